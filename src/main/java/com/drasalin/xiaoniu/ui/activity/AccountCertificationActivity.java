/*
 * Identity check for the account's bound phone: the number arrives in the "mobile" extra and is
 * shown masked, and the user can ask for an SMS code through RequestUtil. onSendVerification keeps
 * the code the server reports, and the next button compares the typed code with it; a match moves
 * on to TrueNameCertificationActivity and closes this screen. The text watcher switches the next
 * button between an active and an inactive look, and turns its clickability on or off, as the
 * field fills and empties.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.RequestUtil;

/**
 * 帐户绑定的手机的
 * 身份验证
 */
public class AccountCertificationActivity extends BaseActivity implements TextWatcher,
        RequestUtil.OnSendVerificationListener {
    private String inputMobile;
    private TextView title;
    private ImageView back;
    private TextView mobile;
    private EditText verificationCode;
    private TextView againGet;
    private Button next;
    // 发送成功的验证码
    private String sendCode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_certification);
        title = (TextView) getViewById(R.id.title_middle);
        title.setText("身份验证");
        back = (ImageView) getViewById(R.id.title_left);
        inputMobile = getIntent().getStringExtra("mobile");
        mobile = (TextView) getViewById(R.id.account_bind_mobile_certification);
        verificationCode = (EditText) getViewById(R.id.verification_code);
        againGet = (TextView) getViewById(R.id.again_get_verification_code);
        next = (Button) getViewById(R.id.next_btn);

        // Replaces indices 3 to 7 with five stars, so "12345678901" shows as "123*****901"; the
        // extra must be non-null and at least three characters long, or the StringBuffer
        // constructor or replace throws.
        StringBuffer mobileBuffer = new StringBuffer(inputMobile);
        mobileBuffer.replace(3,8,"*****");
        mobile.setText(mobileBuffer.toString());

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        verificationCode.addTextChangedListener(this);
        againGet.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.again_get_verification_code:
                new RequestUtil(this).sendVerificaion("https://www.shop.example/api/v1/users/verifycode", inputMobile, "sms", this);
                break;
            // Goes on to the real-name step once the entered code is the one sent.
            case R.id.next_btn:
                // sendCode stays null until a code is received, and equals(null) is false, so
                // pressing next before any code arrives always shows the error toast.
                if (!verificationCode.getText().toString().trim().equals(sendCode)) {
                    showToast("请输入正确的验证码");
                    break;
                }
                Intent intent = new Intent(this, TrueNameCertificationActivity.class);
                startActivity(intent);
                // finish removes this screen, so going back from the next step does not return
                // here.
                finish();
                break;
            case R.id.title_left:
                finish();
                break;
        }
    }

    @Override
    public void onSendVerification(String message, String code) {
        showToast(message);
        // code must be non-null; an empty code leaves any earlier sendCode in place, so that
        // earlier code still passes the check.
        if (!code.equals("")) {
            sendCode = code;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Fires on every edit, so any change turns the button on; afterTextChanged runs next and
        // turns it back off when the field has become empty.
        next.setBackgroundColor(0XFFC92481);
        next.setTextColor(0XFFFFFFFF);
        next.setClickable(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString() == null || s.toString().equals("")) {
            next.setBackgroundColor(0XFFEFEFEF);
            next.setTextColor(0XFF575757);
            next.setClickable(false);
        }
    }
}
