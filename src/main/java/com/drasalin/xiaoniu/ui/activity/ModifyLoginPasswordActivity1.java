/*
 * Lets the signed-in user change the login password. The login name comes from the "loginname"
 * extra and is shown read-only, and three fields collect the current, new and confirmation
 * passwords. A text watcher on the current-password field enables or disables the finish button.
 * onClick validates the fields and sends the request through RequestUtil, using the user id from
 * SpUtils. onAgainSettingLoginPwd receives the server message, hides the loading dialog and closes
 * the screen only on success.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;

public class ModifyLoginPasswordActivity1 extends BaseActivity implements TextWatcher, RequestUtil.OnAgainSettingLoginPwdListener {
    private TextView title;
    private EditText loginName;//这个应该是登录名称
    private EditText currentLoginPassword;//原登录密码
    private EditText settingLoginPassword;//新登录密码
    private EditText sureLoginPassword;//确认登录密码
    private Button ModifyLoginPasswordFinish;
    private ImageView back;

    private RequestUtil requestUtil;
    private SpUtils spUtils;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_login_password1);
        requestUtil = new RequestUtil(context);
        spUtils = new SpUtils(context);


        title = (TextView) getViewById(R.id.title_middle);
        title.setText("修改登录密码");
        loginName = (EditText)getViewById(R.id.login_name_modify_login_password);
        loginName.setText(getIntent().getStringExtra("loginname"));
        // Not focusable, so the user cannot edit the prefilled name.
        loginName.setFocusable(false);
        currentLoginPassword = (EditText)getViewById(R.id.current_login_password);
        settingLoginPassword = (EditText)getViewById(R.id.setting_login_password);
        sureLoginPassword = (EditText)getViewById(R.id.sure_login_password);
        back = (ImageView)getViewById(R.id.title_left);
        ModifyLoginPasswordFinish=(Button)getViewById(R.id.modify_login_password_finish);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        ModifyLoginPasswordFinish.setOnClickListener(this);
        // Only the current-password field is watched, so the button state depends on that field
        // alone. The new and confirmation fields are checked in onClick instead.
        currentLoginPassword.addTextChangedListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.modify_login_password_finish:
                //确认修改登录密码
                if(currentLoginPassword.getText()!=null && !currentLoginPassword.getText().toString().isEmpty() && settingLoginPassword.getText() != null && sureLoginPassword.getText() != null && !settingLoginPassword.getText().toString().isEmpty() && !sureLoginPassword.getText().toString().isEmpty()){
                    // The checks run in this order: empty fields first, then mismatch, then
                    // length. A mismatch or a too-short password clears both new fields, so the
                    // user must retype both.
                    if(!settingLoginPassword.getText().toString().equals(sureLoginPassword.getText().toString())){
                        settingLoginPassword.setText("");
                        sureLoginPassword.setText("");
                        Toast.makeText(getApplicationContext(),"前后密码不一致，请重新设置",Toast.LENGTH_SHORT).show();
                    }else{
                        // Length is counted in chars: "abc12" (5) is rejected and "abc123" (6)
                        // passes. The confirmation field equals this one here, so it needs no
                        // separate check.
                        if(settingLoginPassword.getText().toString().length()<6){
                            settingLoginPassword.setText("");
                            sureLoginPassword.setText("");
                            showToast("设置密码不少于6位，请重新设置");
                        }else{
                            //链接数据
                            showLoadingDialog(null);
                            // The loading dialog shown just before stays up until
                            // onAgainSettingLoginPwd dismisses it. All three typed passwords are
                            // sent, together with the current user's id.
                            requestUtil.againSettingLoginPwd("https://www.mall.example/api/v1/users/",spUtils.getCurrentUser().get_id(),currentLoginPassword.getText().toString(),settingLoginPassword.getText().toString(),sureLoginPassword.getText().toString(),this);
                        }
                    }
                }else{
                    showToast("密码不能为空");
                }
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
        // Non-empty text enables and selects the button and paints its text opaque white. Clearing
        // the field disables it and uses black with alpha 0x22, so the text turns faint.
        if(s.toString()!=null && !s.toString().equals("")){
            ModifyLoginPasswordFinish.setSelected(true);
            ModifyLoginPasswordFinish.setEnabled(true);
            ModifyLoginPasswordFinish.setTextColor(0xffFFFFFF);
        }else {
            ModifyLoginPasswordFinish.setSelected(false);
            ModifyLoginPasswordFinish.setEnabled(false);
            ModifyLoginPasswordFinish.setTextColor(0x22000000);
        }
    }

    @Override
    public void onAgainSettingLoginPwd(String message) {
        dismissLoadingDialog();
        // Success is recognised only by this exact message text. Any other message, including
        // server errors, is shown as a toast and the screen stays open for another try.
        if(message.equals("修改密码成功")){
            showToast(message);
            finish();
        }else{
            showToast(message);
        }
    }
}
