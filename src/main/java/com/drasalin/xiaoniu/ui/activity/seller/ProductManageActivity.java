/*
 * Shows a product management screen whose back image closes it and whose tv_tuangouprice text
 * opens PriceManageActivity.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;
import com.drasalin.xiaoniu.widget.SlideSwitch;

public class ProductManageActivity extends BaseActivity {

    private ImageView title_left ;
    private TextView tv_tuangouprice;
    private SlideSwitch product_manage_selector6;
    private TextView title_middle;

    /**
     * Views are looked up from activity_productmanage; if an id is missing from that layout,
     * findViewById returns null and the later setText or listener calls fail.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_productmanage);
        title_left = (ImageView) findViewById(R.id.title_left);
        tv_tuangouprice = (TextView) findViewById(R.id.tv_tuangouprice);
        product_manage_selector6 = (SlideSwitch) findViewById(R.id.product_manage_selector6);
        title_middle = (TextView) findViewById(R.id.title_middle);
        title_middle.setText("商品管理");

    }

    @Override
    protected void setListener() {
        title_left.setOnClickListener(this);
        tv_tuangouprice.setOnClickListener(this);


    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Routes taps by view id. The back image finishes the activity, and tv_tuangouprice starts
     * PriceManageActivity with an explicit Intent, which leaves this screen on the back stack so
     * leaving the price screen returns here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_tuangouprice:
                Intent intent=new Intent(this, PriceManageActivity.class);
                startActivity(intent);
                break;
        }

    }
}
