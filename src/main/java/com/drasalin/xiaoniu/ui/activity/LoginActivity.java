/*
 * Presents a phone-number and password login form and signs the user in with two requests in
 * sequence. The login click checks the input, then asks the server whether the number exists
 * (getFindUser, answered in onSuccess or onFairsure), and only a found number triggers the sign-in
 * request (userLogin, answered in onUserLogin). bottomNum carries a value from the lookup reply
 * until a successful sign-in stores it in SpUtils. The text watchers and focus listeners keep the
 * two clear icons and the login button's look in step with the fields. A successful sign-in
 * returns result code 100 to the caller and closes the screen.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.ToastUtil;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements TextWatcher,
        RequestUtil.OnUserLoginListener, RequestUtil.OnFindUserListener, View.OnFocusChangeListener {
    private static final int EDITDETAILSREQUESTCODE = 0x10;
    private ImageView login_title_left;
    private Button login_btn;
    private EditText edit_login_account, edit_login_account_pwd;
    private TextView login_register, login_find_psd;
    private ImageView login_account_clear;
    private RequestUtil requestUtil;
    private SpUtils spUtils;
    /**
     * Taken from the lookup reply in onSuccess and saved under "bottomnum" only when onUserLogin
     * reports success; it is null until a lookup has succeeded.
     */
    private String bottomNum;
    private ImageView login_show_pwd, login_pwd_clear;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before any getViewById call, or the lookups below find nothing.
        setContentView(R.layout.activity_login);
        // Both helpers are built from the inherited context; requestUtil sends both login requests
        // and spUtils stores the result.
        spUtils = new SpUtils(context);
        requestUtil = new RequestUtil(context);
        login_title_left = (ImageView) getViewById(R.id.login_title_left);
        edit_login_account = (EditText) getViewById(R.id.edit_login_account);
        edit_login_account_pwd = (EditText) getViewById(R.id.edit_login_account_pwd);
        login_btn = (Button) getViewById(R.id.buyer_sure_login_btn);
        login_register = (TextView) getViewById(R.id.login_register);
        login_find_psd = (TextView) getViewById(R.id.login_find_psd);
        // 输入框清除
        login_account_clear = (ImageView) getViewById(R.id.login_account_clear);
        // 显示密码
        login_show_pwd = (ImageView) getViewById(R.id.login_show_pwd_img);
        // 清除密码框
        login_pwd_clear = (ImageView) getViewById(R.id.login_pwd_clear);
    }

    @Override
    protected void setListener() {
        // Every click lands in this activity's onClick, which picks the action by view id.
        login_title_left.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        login_register.setOnClickListener(this);
        login_find_psd.setOnClickListener(this);
        login_show_pwd.setOnClickListener(this);
        // The account field uses this activity's afterTextChanged, which also restyles the login
        // button, while the password field gets its own watcher that only toggles its clear icon.
        edit_login_account.addTextChangedListener(this);
        login_account_clear.setOnClickListener(this);
        login_pwd_clear.setOnClickListener(this);

        // Focus changes also drive the clear icons, so an icon hides when its field loses focus
        // even if the field still holds text.
        edit_login_account.setOnFocusChangeListener(this);
        edit_login_account_pwd.setOnFocusChangeListener(this);

        edit_login_account_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
                // as text appears or disappears.
                if (s.toString().length() > 0) {
                    // 有文本
                    login_pwd_clear.setVisibility(View.VISIBLE);

                } else {
                    // 没有文本
                    login_pwd_clear.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first, before the id switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_title_left:
                // 点击返回
                finish();
                break;
            case R.id.login_account_clear:
                // 清空账号
                edit_login_account.setText("");
                break;
            case R.id.login_pwd_clear:
                edit_login_account_pwd.setText("");
                break;
            // The eye icon's selected state is the only record of whether the password is
            // currently shown.
            case R.id.login_show_pwd_img:
                // 显示密码
                if (login_show_pwd.isSelected()) {
                    // 隐藏
                    login_show_pwd.setSelected(false);
                    edit_login_account_pwd
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    // After the transformation changes, the cursor is moved to the end of the
                    // text; for an 8-character password this calls setSelection(8). An empty field
                    // is skipped.
                    if (edit_login_account_pwd.getText() != null
                            && !edit_login_account_pwd.getText().toString()
                            .equals("")) {
                        int pwdLength = edit_login_account_pwd.getText()
                                .toString().length();
                        edit_login_account_pwd.setSelection(pwdLength);

                    }

                } else {
                    // 显示
                    login_show_pwd.setSelected(true);
                    // HideReturnsTransformationMethod displays the password as plain text.
                    edit_login_account_pwd
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    if (edit_login_account_pwd.getText() != null
                            && !edit_login_account_pwd.getText().toString()
                            .equals("")) {
                        int pwdLength = edit_login_account_pwd.getText()
                                .toString().length();
                        edit_login_account_pwd.setSelection(pwdLength);
                    }

                }

                break;
            case R.id.buyer_sure_login_btn:
                // 点击登录
                if (edit_login_account.getText() == null
                        || edit_login_account.getText().toString().equals("")) {
                    // 没有输入账号
                    showToast("请输入登录账号");
                    return;
                }
                if (edit_login_account_pwd.getText() == null
                        || edit_login_account_pwd.getText().toString()
                        .equals("")) {
                    // 没有输入密码
                    showToast("请输入登录密码");
                    return;
                }
                if (edit_login_account.getText().toString().length() < 11) {
                    // 账号长度小于11位
                    showToast("手机号码不足11位");
                    return;
                }

                // The sign-in is not sent here; this lookup only checks that the number exists,
                // and onSuccess starts the sign-in.
                requestUtil.getFindUser(
                        "https://www.shop-service.example/api/v1/users/search", edit_login_account
                                .getText().toString(), this);

                break;
            case R.id.login_register:
                // 注册
                Intent registerIntent = new Intent(this,
                        RegisterChooseAccountActivity.class);
                startActivity(registerIntent);
                break;
            case R.id.login_find_psd:
                // 找回密码
                Intent intent = new Intent(this, FindLoginPwdActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button's colour and selected state follow the account field alone; the password
        // field does not affect them.
        if (s.toString().length() > 0) {
            // 有文本
            login_account_clear.setVisibility(View.VISIBLE);
            // Opaque white as an ARGB int.
            login_btn.setTextColor(0xFFFFFFFF);
            login_btn.setSelected(true);

        } else {
            // 没有文本
            login_account_clear.setVisibility(View.INVISIBLE);
            login_btn.setTextColor(getResources().getColor(R.color.gray_line));
            login_btn.setSelected(false);
        }

    }

    /**
     * user is a status string. Three fixed values and the success value are handled by name, and
     * any other text is shown to the user as the error message.
     */
    @Override
    public void onUserLogin(String user, String audit_desc) {
        dismissLoadingDialog();
        if (user.equals("registrationsuccess")) {
            ToastUtil.show("登录成功");
            // bottomNum is saved only here, after a successful sign-in, not when the lookup
            // answers.
            spUtils.addMess("bottomnum", bottomNum);
            MyLog.d(TAG, spUtils.getCurrentUser().toString());
            // The caller tells a successful login apart by result code 100.
            setResult(100);
            finish();
            // 隐藏键盘
            close(context, edit_login_account);
            close(context, edit_login_account_pwd);

        } else if (user.equals("nullify")) {
            // 未通过审核，需完善资料
            ToastUtil.show("此号未通过审核，请完善资料");
            // This screen stays open, and RegisterDetailsActivity gets type 1 plus the audit note
            // when one is present.
            Intent intent = new Intent(this, RegisterDetailsActivity.class);
            if (audit_desc != null) {
                intent.putExtra("audit_desc", audit_desc);
            }
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (user.equals("waiting")) {
            // 等待审核
            ToastUtil.show("信息正在审核，请耐心等待");
        } else if (user.equals("auditing")) {
            // 审核中
            ToastUtil.show("信息正在审核，请耐心等待");
        } else {
            showToast(user);
        }

    }

    /**
     * Lookup reply: the exact text "手机号未注册!" means the number is not registered. Any other reply
     * is treated as found, and its characters from index 7 onward become bottomNum; for example,
     * "abcdefg123" yields "123".
     */
    @Override
    public void onSuccess(String str) {
        if (str.equals("手机号未注册!")) {
            showToast("此手机号还没有注册");
        } else {
            bottomNum = str.substring(7);
            // The loading dialog shown here is dismissed at the start of onUserLogin.
            showLoadingDialog("正在登录...");
            // The password is trimmed before sending, but the account text is sent as typed.
            requestUtil.userLogin(
                    "https://www.shop-service.example/users/mobile_sign_in.json",
                    edit_login_account.getText().toString(),
                    edit_login_account_pwd.getText()
                            .toString().trim(), this);

        }

    }

    @Override
    public void onFairsure(String str) {
        // Failure path: the button is deselected and the server's message is shown.
        login_btn.setSelected(false);
        showToast(str);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edit_login_account:

                // A clear icon shows only while its field both has focus and holds text.
                if (edit_login_account.getText() != null
                        && !edit_login_account.getText().toString().isEmpty()
                        && hasFocus) {
                    // 有文本
                    login_account_clear.setVisibility(View.VISIBLE);
                } else {
                    login_account_clear.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.edit_login_account_pwd:
                if (edit_login_account_pwd.getText() != null
                        && !edit_login_account_pwd.getText().toString()
                        .isEmpty()
                        && hasFocus) {
                    // 有文本
                    login_pwd_clear.setVisibility(View.VISIBLE);
                } else {
                    login_pwd_clear.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 软键盘隐藏
     */
    private void close(Context mContext, View editText) {
        // Hides the keyboard by passing the field's window token to InputMethodManager.
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
