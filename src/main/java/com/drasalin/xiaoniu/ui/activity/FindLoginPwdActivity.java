/*
 * Starts a login password reset: the user enters a registered phone number and an SMS code. Typing
 * exactly 11 characters runs a user lookup, and its callback enables or disables both buttons. The
 * code button asks the server to send an SMS code. Its callback starts a countdown on that button
 * and stores the returned code in sendCode. The next button compares the typed code with sendCode
 * and hands the number and code to FindLoginPwdAndSettingAcitvity. A code must be sent first,
 * because sendCode stays null until onSendVerification runs.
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
import com.drasalin.xiaoniu.util.CountDownButtonHelper;
import com.drasalin.xiaoniu.util.RequestUtil;

public class FindLoginPwdActivity extends BaseActivity implements TextWatcher,
    RequestUtil.OnFindUserListener, RequestUtil.OnSendVerificationListener {

  private ImageView back;
  private EditText edit_find_account_name;
  private Button find_login_pwd_verification_btn;
  private Button find_login_pwd_next;
  private EditText edit_find_erification;
  private RequestUtil requestUtil;
  /**
   * Holds the code from the most recent send callback, and each callback overwrites it, even with
   * an empty string; the next button compares the typed code against it.
   */
  private String sendCode;

  @Override
  protected void initView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_find_login_pwd);
    TextView title = (TextView) getViewById(R.id.title_middle);
    requestUtil = new RequestUtil(context);
    title.setText("找回密码");
    back = (ImageView) getViewById(R.id.title_left);
    edit_find_account_name = (EditText) getViewById(R.id.edit_find_account_name);
    find_login_pwd_verification_btn = (Button) getViewById(R.id.find_login_pwd_verification_btn);
    find_login_pwd_next = (Button) getViewById(R.id.find_login_pwd_next);
    edit_find_erification = (EditText) getViewById(R.id.edit_find_erification);

  }

  @Override
  protected void setListener() {
    back.setOnClickListener(this);
    edit_find_account_name.addTextChangedListener(this);
    find_login_pwd_verification_btn.setOnClickListener(this);
    find_login_pwd_next.setOnClickListener(this);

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
      case R.id.find_login_pwd_verification_btn:
        showLoadingDialog(null);
        // Sends the phone field's text as typed, with "sms" as the channel; the loading dialog
        // shown above is dismissed in onSendVerification.
        requestUtil.sendVerificaion("http://api.shop.example/api/v1/users/verifycode",
            edit_find_account_name.getText().toString(), "sms", this);
        break;
      case R.id.find_login_pwd_next:
        if (edit_find_account_name.getText() != null
            && !edit_find_account_name.getText().toString().isEmpty()) {
          if (edit_find_erification.getText() != null
              && !edit_find_erification.getText().toString().isEmpty()) {
            // A mismatch clears only the code field and returns, so the phone number stays filled
            // in and the user stays on this screen.
            if (!edit_find_erification.getText().toString().equals(sendCode)) {
              showToast("验证码不正确，请重新输入");
              edit_find_erification.setText("");
              return;
            }
            // The "mobile" and "code" extras are read by the next screen's initView; finish()
            // removes this screen so back does not return to it.
            Intent intent = new Intent(this, FindLoginPwdAndSettingAcitvity.class);
            intent.putExtra("mobile", edit_find_account_name.getText().toString());
            intent.putExtra("code", edit_find_erification.getText().toString());
            startActivity(intent);
            finish();
          } else {
            showToast("请输入验证码");
          }
        } else {
          showToast("请输入注册的手机号");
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

  }

  @Override
  public void afterTextChanged(Editable s) {
    // Any length other than 11 disables both buttons at once. For example, deleting one digit from
    // 11 to 10 disables them, and only a later lookup result can enable them again.
    if (s.toString().length() == 11) {
      requestUtil.getFindUser("http://api.shop.example/api/v1/users/search", edit_find_account_name
          .getText().toString(), this);
    } else {
      find_login_pwd_verification_btn.setSelected(false);
      find_login_pwd_verification_btn.setEnabled(false);
      find_login_pwd_next.setSelected(false);
      find_login_pwd_next.setEnabled(false);
    }
  }

  @Override
  public void onSuccess(String str) {
    // Exact match on the server's "not registered" text; any other success string is treated as a
    // registered number and enables both buttons.
    if (str.equals("手机号未注册!")) {
      find_login_pwd_verification_btn.setSelected(false);
      find_login_pwd_verification_btn.setEnabled(false);
      find_login_pwd_next.setSelected(false);
      find_login_pwd_next.setEnabled(false);
      showToast("此手机号还没有注册");
    } else {
      find_login_pwd_verification_btn.setSelected(true);
      find_login_pwd_verification_btn.setEnabled(true);
      find_login_pwd_next.setSelected(true);
      find_login_pwd_next.setEnabled(true);
    }

  }

  @Override
  public void onFairsure(String str) {
    showToast(str);
    find_login_pwd_verification_btn.setSelected(false);
    find_login_pwd_verification_btn.setEnabled(false);
    find_login_pwd_next.setSelected(false);
    find_login_pwd_next.setEnabled(false);

  }

  @Override
  public void onSendVerification(String str, String code) {
    dismissLoadingDialog();
    showToast(str);
    // An empty code skips the countdown, so the button is not locked; the code, empty or not, is
    // still stored below.
    if (!code.equals("")) {
      CountDownButtonHelper countDownButtonHelper =
          new CountDownButtonHelper(find_login_pwd_verification_btn, "获取验证码", 60, 1);
      countDownButtonHelper.start();
    }
    sendCode = code;
  }

}
