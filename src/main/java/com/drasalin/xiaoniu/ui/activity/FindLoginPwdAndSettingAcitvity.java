/*
 * Completes the password reset by taking a new password twice and submitting it with the phone
 * number and code passed in by FindLoginPwdActivity. Each password field has a SlideSwitch that
 * switches it between plain and masked display. Both fields share one TextWatcher, and only the
 * text of the field just edited decides whether the OK button is enabled. On OK the two entries
 * must be non-empty, equal and at least six characters long before the request is sent. The
 * callback shows the server message and closes the screen only on the success text.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.ToastUtil;
import com.drasalin.xiaoniu.widget.SlideSwitch;

public class FindLoginPwdAndSettingAcitvity extends BaseActivity implements TextWatcher,
    RequestUtil.OnFindBackLoginPasswordListener {

  private ImageView back;
  private EditText edit_find_login_pwd_setting;
  private SlideSwitch find_login_pwd_setting_show_pwd;
  private EditText edit_find_login_pwd_sure;
  private SlideSwitch find_login_pwd_sure_show_pwd;
  private Button find_login_pwd_setting_ok_btn;
  private TextView contact_service;
  private RequestUtil requestUtil;
  /**
   * Read from the intent extras in initView; they are null if the activity is started without
   * them.
   */
  private String mobile;
  private String code;

  @Override
  protected void initView(Bundle savedInstanceState) {
    setContentView(R.layout.acitivity_find_login_pwd_and_setting);
    requestUtil = new RequestUtil(context);
    mobile = getIntent().getStringExtra("mobile");
    code = getIntent().getStringExtra("code");
    TextView title = (TextView) getViewById(R.id.title_middle);
    title.setText("找回密码");
    back = (ImageView) getViewById(R.id.title_left);
    edit_find_login_pwd_setting = (EditText) getViewById(R.id.edit_find_login_pwd_setting);
    find_login_pwd_setting_show_pwd =
        (SlideSwitch) getViewById(R.id.find_login_pwd_setting_show_pwd);
    edit_find_login_pwd_sure = (EditText) getViewById(R.id.edit_find_login_pwd_sure);
    find_login_pwd_sure_show_pwd = (SlideSwitch) getViewById(R.id.find_login_pwd_sure_show_pwd);
    find_login_pwd_setting_ok_btn = (Button) getViewById(R.id.find_login_pwd_setting_ok_btn);
    contact_service = (TextView) getViewById(R.id.contact_service);
    contact_service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    // Opening the switch shows the confirmation text plainly; closing it masks it again.
    find_login_pwd_sure_show_pwd.setSlideListener(new SlideSwitch.SlideListener() {

      @Override
      public void open() {
        edit_find_login_pwd_sure.setTransformationMethod(HideReturnsTransformationMethod
            .getInstance());
        if (edit_find_login_pwd_sure.getText() != null) {
          // Changing the transformation method can reset the caret, so it is put back after the
          // last character; for 8 characters, setSelection(8).
          int position = edit_find_login_pwd_sure.getText().length();
          edit_find_login_pwd_sure.setSelection(position);
        }
      }

      @Override
      public void close() {
        edit_find_login_pwd_sure.setTransformationMethod(PasswordTransformationMethod
            .getInstance());
        if (edit_find_login_pwd_sure.getText() != null) {
          int position = edit_find_login_pwd_sure.getText().length();
          edit_find_login_pwd_sure.setSelection(position);
        }
      }
    });
    // Same show/hide handling as above, applied to the first password field.
    find_login_pwd_setting_show_pwd.setSlideListener(new SlideSwitch.SlideListener() {

      @Override
      public void open() {
        edit_find_login_pwd_setting.setTransformationMethod(HideReturnsTransformationMethod
            .getInstance());
        if (edit_find_login_pwd_setting.getText() != null) {
          int position = edit_find_login_pwd_setting.getText().length();
          edit_find_login_pwd_setting.setSelection(position);
        }
      }

      @Override
      public void close() {
        edit_find_login_pwd_setting.setTransformationMethod(PasswordTransformationMethod
            .getInstance());
        if (edit_find_login_pwd_setting.getText() != null) {
          int position = edit_find_login_pwd_setting.getText().length();
          edit_find_login_pwd_setting.setSelection(position);
        }
      }
    });
  }

  @Override
  protected void setListener() {
    back.setOnClickListener(this);
    find_login_pwd_setting_ok_btn.setOnClickListener(this);
    edit_find_login_pwd_setting.addTextChangedListener(this);
    edit_find_login_pwd_sure.addTextChangedListener(this);
  }

  @Override
  protected void processLogic(Bundle savedInstanceState) {

  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.find_login_pwd_setting_ok_btn:
        if (edit_find_login_pwd_setting.getText() != null
            && !edit_find_login_pwd_setting.getText().toString().isEmpty()) {
          if (edit_find_login_pwd_sure.getText() != null
              && !edit_find_login_pwd_sure.getText().toString().isEmpty()) {
            // Equality is checked before length. So "abc" against "abd" gives the mismatch
            // message, not the length message, and both fields are cleared.
            if (!edit_find_login_pwd_sure.getText().toString()
                .equals(edit_find_login_pwd_setting.getText().toString())) {
              showToast("密码前后设置不一致，请重新设置");
              edit_find_login_pwd_sure.setText("");
              edit_find_login_pwd_setting.setText("");
              return;
            }
            // Counts characters of the first field, which equals the second here: "12345" (5) is
            // rejected and both fields cleared, "123456" (6) passes.
            if (edit_find_login_pwd_setting.getText().toString().length() < 6) {
              showToast("密码的长度最少为6位");
              edit_find_login_pwd_sure.setText("");
              edit_find_login_pwd_setting.setText("");
              return;
            }
          } else {
            // Each empty case returns before the request, so no call is made with a blank
            // password.
            showToast("密码不能为空");
            return;
          }
        } else {
          showToast("密码不能为空");
          return;
        }
        // Both the password and its confirmation are sent; the result arrives in
        // onFindBackLoginPassword.
        requestUtil.findBackLoginPassword("http://api.shop.example/api/v1/users/",
            mobile, code,
            edit_find_login_pwd_setting.getText()
                .toString(),
            edit_find_login_pwd_sure
                .getText()
                .toString()
                , this
            );

        break;
      case R.id.title_left:
        finish();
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
    // Runs for whichever field changed, so the button follows the last edit only. Clearing the
    // confirmation disables it even if the first field is filled, and typing in one field enables
    // it while the other is empty; the emptiness checks in onClick cover that case.
    if (s.toString() != null && !s.toString().equals("")) {
      find_login_pwd_setting_ok_btn.setSelected(true);
      find_login_pwd_setting_ok_btn.setEnabled(true);
    } else {
      find_login_pwd_setting_ok_btn.setSelected(false);
      find_login_pwd_setting_ok_btn.setEnabled(false);
    }
  }

  @Override
  public void onFindBackLoginPassword(String message) {
    ToastUtil.show(message);
    // Exact match on the success text "重置密码成功"; any other message leaves the screen open so the
    // user can try again.
    if (message.equals("重置密码成功")) {
      finish();
    }
  }
}
