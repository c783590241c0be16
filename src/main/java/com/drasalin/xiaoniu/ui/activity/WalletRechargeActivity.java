/*
 * Lets the user choose a recharge amount in 牛币 and a payment channel, then hands the amount to
 * PayMentActivity. A nine-cell grid built from two parallel arrays shows preset money and coin
 * pairs; tapping one copies its coin count, minus the unit suffix, into the amount field, which
 * the user may also type into directly. The two payment icons form an exclusive pair through their
 * selected state, with Alipay selected at start, while only the coin count is put into the intent.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.widget.ShowAllItemGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 钱包充值
 */
public class WalletRechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView back;
    private ShowAllItemGridView rechargeTabulationGridView;
    private EditText edit_rechange_money;
    private Button recharge_next;
    /**
     * These keys tie each grid map entry to a text view in the item layout through SimpleAdapter's
     * from and to arrays.
     */
    private String MONEYTEXT = "moneyText";
    private String NIUCOINTEXT = "niuCoinText";
    private ImageView alipaySelecte;
    private ImageView weipaySelecte;
    /**
     * Parallel to niuCoinText: index i of each array forms one grid cell, and both need at least
     * nine entries for getGridViewData.
     */
    private String moneyText[] = {"10元", "20元", "50元", "100元", "200元", "300元", "500元", "1000元", "2000元"};
    private String niuCoinText[] = {"1000牛币", "2000牛币", "5000牛币", "10000牛币", "20000牛币", "30000牛币", "50000牛币", "100000牛币", "200000牛币"};

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wallet_recharge);
        ((TextView) getViewById(R.id.title_middle)).setText("钱包充值");
        back = getViewById(R.id.title_left);
        rechargeTabulationGridView = getViewById(R.id.recharge_tabulation);
        recharge_next = getViewById(R.id.recharge_next);
        edit_rechange_money = getViewById(R.id.edit_rechange_money);
        alipaySelecte = getViewById(R.id.alipay_selecte);
        weipaySelecte = getViewById(R.id.weipay_selecte);

        alipaySelecte.setSelected(true);
        // 添加Item到网格中
        SimpleAdapter saImageItems = new SimpleAdapter(this, getGridViewData(),
                R.layout.item_recharge_tabulation,
                new String[]{MONEYTEXT, NIUCOINTEXT},
                new int[]{R.id.text_money, R.id.text_niu_coin});

        rechargeTabulationGridView.setAdapter(saImageItems);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        alipaySelecte.setOnClickListener(this);
        weipaySelecte.setOnClickListener(this);
        recharge_next.setOnClickListener(this);
        rechargeTabulationGridView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                WalletRechargeActivity.this.finish();
                break;
            case R.id.alipay_selecte:
                alipaySelecte.setSelected(true);
                weipaySelecte.setSelected(false);
                break;
            case R.id.weipay_selecte:
                alipaySelecte.setSelected(false);
                weipaySelecte.setSelected(true);
                break;
            case R.id.recharge_next:
                // Only an empty field or the exact text 0 is rejected here; any other text must
                // parse as an int in the next branch.
                if (edit_rechange_money.getText() == null || edit_rechange_money.getText().toString().equals("") || edit_rechange_money.getText().toString().equals("0")) {
                    showToast("请填写充值的牛币数量");
                } else {
                    Intent intent = new Intent(this, PayMentActivity.class);
                    // The amount travels as an int extra, so the receiver has to read it with
                    // getIntExtra.
                    intent.putExtra("niuCoinCount", Integer.parseInt(edit_rechange_money.getText().toString()));
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private List<HashMap<String, Object>> getGridViewData() {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        // The count 9 matches the array lengths; a longer array would show only its first nine
        // entries.
        for (int i = 0; i < 9; i++) {

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(MONEYTEXT, moneyText[i]);// 添加文字
            map.put(NIUCOINTEXT, niuCoinText[i]);// 添加文字
            list.add(map);
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String niuCoinCount = niuCoinText[position];
        // Drops the two-character unit suffix, so "5000牛币" becomes "5000".
        niuCoinCount = niuCoinCount.substring(0, niuCoinCount.length() - 2);
        MyLog.d(TAG, niuCoinCount);
        edit_rechange_money.setText(niuCoinCount);
        int index = niuCoinCount.length();
        // Puts the cursor after the inserted digits so further typing appends to them.
        edit_rechange_money.setSelection(index);
    }
}
