/*
 * Shows a titled list screen backed by a BrowseAmountAdapter, plus a check image that switches its
 * selected state on each tap. initView looks up the views and builds the adapter, setListener
 * sends back and check taps to onClick, and processLogic attaches the adapter to the list, so the
 * adapter has to exist before processLogic runs.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.seller.BrowseAmountAdapter;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyBrowseActivity extends BaseActivity {
    private ImageView title_left;
    //初始化listview里面的数据
    private List list=new ArrayList();
    //定义listview的适配器
    private BrowseAmountAdapter adapter;
    // 定义listview的对象
    private ListView lv_mybrowse_lv;
    private TextView title_middle;
    private ImageView tv_mybrowse_check;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_browse);
        title_left = (ImageView) findViewById(R.id.title_left);
        tv_mybrowse_check = (ImageView) findViewById(R.id.tv_mybrowse_check);
        title_middle = (TextView) findViewById(R.id.title_middle);
        title_middle.setText("我的浏览");
        lv_mybrowse_lv = (ListView) findViewById(R.id.lv_mybrowse_lv);
        // The adapter receives the same list object held in the list field, along with the extra
        // argument 1, so changes to that field's contents are what the adapter sees.
        adapter = new BrowseAmountAdapter(this, list, 1);

    }

    @Override
    protected void setListener() {
        title_left.setOnClickListener(this);
        tv_mybrowse_check.setOnClickListener(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        lv_mybrowse_lv.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_mybrowse_check:
                // Flips the selected flag, so two taps return the image to its starting state.
                if (tv_mybrowse_check.isSelected()) {
                    tv_mybrowse_check.setSelected(false);
                } else {
                    tv_mybrowse_check.setSelected(true);
                }
                break;
        }
    }
}
