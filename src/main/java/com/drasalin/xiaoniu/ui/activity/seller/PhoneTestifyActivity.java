/*
 * Runs a phone verification screen. Tapping the code button starts a countdown on that button. The
 * input's watcher enables or disables the submit button as the field becomes non-empty or empty.
 * Submit compares the entered text with a fixed code and closes the screen on a match.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;
import com.drasalin.xiaoniu.util.CountDownButtonHelper;
import com.drasalin.xiaoniu.util.ToastUtil;

/**
 * The activity acts as its own TextWatcher and is registered on the code field in setListener.
 */
public class PhoneTestifyActivity extends BaseActivity implements TextWatcher {
    private ImageView back;
    private TextView title;

    private EditText phone_testifty_verification;
    private TextView getVerificationCode;
    private Button gotoPhoneTestify;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_testify);
        title = getViewById(R.id.title_middle);
        title.setText("手机认证");
        back = getViewById(R.id.title_left);

        phone_testifty_verification = getViewById(R.id.phone_testifty_verification);
        getVerificationCode = getViewById(R.id.phone_testifty_get_verification_code);
        gotoPhoneTestify = getViewById(R.id.phone_testifty_btn);


    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        getVerificationCode.setOnClickListener(this);
        gotoPhoneTestify.setOnClickListener(this);
        phone_testifty_verification.addTextChangedListener(this);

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
            case R.id.phone_testifty_get_verification_code:
                // Each tap builds a new helper around the code button, with its label and the
                // numbers 60 and 1, and starts it immediately.
                CountDownButtonHelper countDownButtonHelper = new CountDownButtonHelper(getVerificationCode, "获取验证码", 60, 1);
                countDownButtonHelper.start();
                break;
            case R.id.phone_testifty_btn:
                // On a match the screen finishes and a toast is shown; otherwise the field is
                // cleared, which fires the watcher and disables the submit button again.
                if (phone_testifty_verification.getText().toString().equals("123456")) {
                    finish();
                    ToastUtil.show("绑定成功");
                } else {
                    phone_testifty_verification.setText("");
                    ToastUtil.show("验证码不正确，请重新输入");
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the empty case is handled here: the button becomes unclickable and unselected and
        // its label is reset. Non-empty text is handled in afterTextChanged.
        String temp = phone_testifty_verification.getText().toString();
        if (temp == null || temp.equals("")) {
            gotoPhoneTestify.setClickable(false);
            gotoPhoneTestify.setSelected(false);
            gotoPhoneTestify.setText("进行验证");
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Together with onTextChanged, this keeps the button in step with the field: any non-empty
        // text makes the button clickable and selected and changes its label.
        if (s.toString() == null || s.toString().equals("")) {

        } else {
            gotoPhoneTestify.setClickable(true);
            gotoPhoneTestify.setSelected(true);
            gotoPhoneTestify.setText("验证成功");
        }


    }





}
