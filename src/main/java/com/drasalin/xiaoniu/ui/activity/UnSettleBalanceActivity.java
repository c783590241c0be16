/*
 * Displays the unsettled balance handed over by the caller and restyles the first eight characters
 * of a layout-provided explanation text, with a back button that closes the screen. The
 * account-details link has a click route to AccountDetailsActivity, but initView makes that view
 * invisible.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

/**
 * 未结算余额
 */
public class UnSettleBalanceActivity extends BaseActivity {


    private LinearLayout back;
    private TextView title;
    private TextView account_details;
    private String outstanding_balance;
    private TextView account_balance_count_tv;
    private TextView unsettle_balance_explain;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_unsettle_balance);
        back = getViewById(R.id.back_account_balance);
        title = getViewById(R.id.title_text);
        title.setText("未结算余额");
        account_details = getViewById(R.id.account_details);
        account_details.setVisibility(View.INVISIBLE);

        //获取未结算金额
        outstanding_balance = getIntent().getStringExtra("outstanding_balance");


        //下面是未结算余额的界面，其中这个数字是动态获取的

        account_balance_count_tv = getViewById(R.id.account_balance_count_tv);
        account_balance_count_tv.setText("¥ "+outstanding_balance);


        unsettle_balance_explain = getViewById(R.id.unsettle_balance_explain);

        // The spans cover characters 0 up to 8 exclusive, so the layout's explanation string must
        // be at least 8 characters long or setSpan throws.
        String strr = unsettle_balance_explain.getText().toString();
        Spannable span = new SpannableString(strr);
        // The single-argument constructor takes the size in pixels, not scaled units.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(34);
        span.setSpan(absoluteSizeSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置前景色
        span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //内容
        unsettle_balance_explain.setText(span);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        account_details.setOnClickListener(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_account_balance:
                UnSettleBalanceActivity.this.finish();
                break;
            // An invisible view receives no clicks, so this branch runs only if account_details is
            // made visible again.
            case R.id.account_details:
                //账户明细，显示明细界面
                Intent intent = new Intent(UnSettleBalanceActivity.this, AccountDetailsActivity.class);
                startActivity(intent);
                break;
        }
    }
}
