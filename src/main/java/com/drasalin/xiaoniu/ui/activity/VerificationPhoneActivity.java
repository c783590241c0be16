/*
 * Shows the caller-supplied phone number with its middle digits masked, starts a 60-step countdown
 * on the get-code text each time it is tapped, and on next returns RESULT_OK to the caller and
 * closes.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.CountDownButtonHelper;

/**
 * 验证手机号
 */
public class VerificationPhoneActivity extends BaseActivity {
    private ImageView back;
    private TextView title;
    private String phoneNum;
    private TextView verification_phone, verificatephone_get_verification_code;
    private EditText verification_phone_code;
    private Button verification_phone_next_btn;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verification_phone);
        title = getViewById(R.id.title_middle);
        title.setText("验证手机号");
        back = getViewById(R.id.title_left);

        //通过意图获取手机号
        phoneNum = getIntent().getStringExtra("phone");
        //获取phone的id
        verification_phone = getViewById(R.id.verification_phone);
        verification_phone_code = getViewById(R.id.verification_phone_code);
        verification_phone_next_btn = getViewById(R.id.verification_phone_next_btn);
        verificatephone_get_verification_code = getViewById(R.id.verificatephone_get_verification_code);

        StringBuffer mobileBuffer = new StringBuffer(phoneNum);  //转化为stringbuffer
        // Characters 3 to 7 become five asterisks, so 12345678901 shows as 123*****901; an end
        // index past the length is clamped, so shorter numbers lose everything after the third
        // character.
        mobileBuffer.replace(3, 8, "*****");

        verification_phone.setText(mobileBuffer.toString());


    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        verification_phone_next_btn.setOnClickListener(this);
        verificatephone_get_verification_code.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.verificatephone_get_verification_code:
                // A new helper is created on each tap with the view, its label text, 60 and 1.
                CountDownButtonHelper countDownButtonHelper = new CountDownButtonHelper(verificatephone_get_verification_code,
                        "获取验证码", 60, 1);
                countDownButtonHelper.start();
                break;
            case R.id.verification_phone_next_btn:
                // The launching screen receives RESULT_OK; the code field's text is not read
                // anywhere in this class.
                setResult(RESULT_OK);
                finish();
                break;

        }
    }
}
