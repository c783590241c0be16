/*
 * Shows how much was paid and by what means, then sends the user onward. processLogic fills both
 * labels only when both the "payway" and "paycost" extras are non-empty; otherwise the layout's
 * own text stays. The back icon, the home button and the system back key all start MainActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and "go_home" set to true, then finish.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.StringUtils;

public class PaySuccessActivity extends BaseActivity {

    private ImageView mBackIv;
    private TextView mTitleTv;
    private TextView payWay;
    private TextView payCost;

    private String payway;
    private String paycost;

    private Button goHomeBtn;
    private Button goOrderBtn;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_sucess);

        mBackIv = (ImageView) getViewById(R.id.title_left);
        mTitleTv = (TextView) getViewById(R.id.title_middle);
        payWay = (TextView) getViewById(R.id.pay_suc_pay_way);
        payCost = (TextView) getViewById(R.id.pay_suc_pay_cost);
        goOrderBtn = (Button) getViewById(R.id.pay_suc_order);
        goHomeBtn = (Button) getViewById(R.id.pay_suc_home);


    }

    @Override
    protected void setListener() {
        mBackIv.setOnClickListener(this);
        goOrderBtn.setOnClickListener(this);
        goHomeBtn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        payway = getIntent().getStringExtra("payway");
        paycost = getIntent().getStringExtra("paycost");

        // If only one extra is present, neither label is set.
        if (!StringUtils.isEmpty(payway) && !StringUtils.isEmpty(paycost)) {
            payWay.setText(payway);
            payCost.setText(paycost);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.title_left:
                Intent i = new Intent(this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("go_home", true);
                startActivity(i);
                finish();
                break;
            case R.id.pay_suc_order:
                Intent intent = new Intent(this, AllOrderActivity.class);
                // The order list opens with type 7 and CLEAR_TOP, and this screen finishes, so
                // back from the list does not return here.
                intent.putExtra("type", 7);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.pay_suc_home:
                Intent j = new Intent(PaySuccessActivity.this, MainActivity.class);
                j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                j.putExtra("go_home", true);
                startActivity(j);
                finish();
                break;

            default:
                break;

        }

    }

    /**
     * Overridden so back goes to the home page the same way the home button does, rather than just
     * popping this activity.
     */
    @Override
    public void onBackPressed() {
        Intent j = new Intent(PaySuccessActivity.this, MainActivity.class);
        j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        j.putExtra("go_home", true);
        startActivity(j);
        finish();
    }
}
