/*
 * Offers a picker of six deposit amounts: a grid shows the tiers, a tap on one marks it with a
 * check and selects the confirm button, and that button closes the screen with a toast. A
 * SimpleAdapter fills the grid, mapping two keys of each row map onto two text views of the item
 * layout.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;
import com.drasalin.xiaoniu.util.ToastUtil;
import com.drasalin.xiaoniu.widget.ShowAllItemGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessBaoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView back;
    private Button business_bao_btn;
    private ShowAllItemGridView baoDeliverTimeTabulationGridView;

    /**
     * Check-mark view of the currently chosen grid item, null before the first tap; onItemClick
     * uses it to clear the previous choice.
     */
    private ImageView deliver_ensure_check;
    private String BUSINESSBAOMONEY = "businessbaomoney";
    private String BAOTEXT = "baotext";
    /**
     * Parallel arrays: entry i of deliverText and entry i of timeText form grid item i, so each
     * array needs at least six entries for getGridViewData.
     */
    private String deliverText[] = {
            "1000(元)", "2000(元)", "3000(元)",
            "5000(元)", "10000(元)", "20000(元)"
    };
    private String timeText[] = {
            "买卖保保证金", "买卖保保证金", "买卖保保证金",
            "买卖保保证金", "买卖保保证金", "买卖保保证金"
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_business_bao);

        TextView titleMiddle = (TextView) getViewById(R.id.title_middle);
        titleMiddle.setText("买卖保");
        back = (ImageView) getViewById(R.id.title_left);
        business_bao_btn = (Button) getViewById(R.id.business_bao_btn);
        baoDeliverTimeTabulationGridView = (ShowAllItemGridView) getViewById(R.id.bao_deliver_time_tabulation);
        // The two key and id arrays pair up by position: the BUSINESSBAOMONEY value goes to
        // time_deliver and the BAOTEXT value to day_deliver in each item.
        SimpleAdapter saImageItems = new SimpleAdapter(this,
                getGridViewData(),
                R.layout.item_deliver_ensure,
                new String[]{BUSINESSBAOMONEY, BAOTEXT},

                new int[]{R.id.time_deliver, R.id.day_deliver});
        baoDeliverTimeTabulationGridView.setAdapter(saImageItems);
    }

    private List<HashMap<String, Object>> getGridViewData() {
        List<HashMap<String, Object>> list = new ArrayList<>();
        // Builds one map per tier; the bound 6 is fixed and not taken from the arrays' lengths.
        for (int i = 0; i < 6; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(BUSINESSBAOMONEY, deliverText[i]);
            map.put(BAOTEXT, timeText[i]);
            list.add(map);
        }
        return list;
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        business_bao_btn.setOnClickListener(this);
        baoDeliverTimeTabulationGridView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only one check mark is visible at a time: the previous item's mark is hidden before the
        // tapped item's mark is shown and remembered.
        if (null != deliver_ensure_check) {
            deliver_ensure_check.setVisibility(View.INVISIBLE);
        }
        deliver_ensure_check = (ImageView) view.findViewById(R.id.deliver_ensure_check);
        deliver_ensure_check.setVisibility(View.VISIBLE);

        // Selecting the button shows that a tier has been picked; no shown code clears this state
        // again.
        business_bao_btn.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.business_bao_btn:
                // The confirm button closes the screen and shows a toast; the chosen tier is not
                // read or passed on here.
                finish();
                ToastUtil.show("开通买卖保服务");
                break;
        }
    }
}
