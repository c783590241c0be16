/*
 * Shows the registration-success screen with the member-registration title, and closes with
 * RESULT_OK whether the user taps the title-bar back image or presses the system back key.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

/**
 * @Description: 注册成功页面
 */

public class RegisterSuccessActivity extends BaseActivity {
    private ImageView back;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_success);

        TextView t = (TextView) getViewById(R.id.title_middle);
        t.setText("会员注册");
        // Must be found here before setListener attaches the click handler to it.
        back = (ImageView) getViewById(R.id.title_left);

    }

    @Override
    protected void setListener() {

        back.setOnClickListener(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Skips super so the activity finishes with RESULT_OK rather than the default canceled
        // result.
        setResult(RESULT_OK);
        finish();
    }
}
