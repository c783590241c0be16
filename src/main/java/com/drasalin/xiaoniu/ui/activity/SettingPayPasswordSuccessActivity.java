package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

/**
 * 支付密码设置成功
 */
public class SettingPayPasswordSuccessActivity extends BaseActivity {
    private ImageView back;
    private Button finishBtn;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_pay_password_success);
        ((TextView) getViewById(R.id.title_middle)).setText("设置支付密码");
        back = (ImageView) getViewById(R.id.title_left);
        finishBtn = (Button) getViewById(R.id.setting_pay_password_success_finish);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
            case R.id.setting_pay_password_success_finish:
                finish();
                break;
        }
    }
}
