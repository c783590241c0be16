/*
 * Shows the account security screen with the current user's mobile number masked, and opens the
 * login-password change screen. initView reads the user through SpUtils, saves the unmasked number
 * in loginName, and then replaces the visible text with the masked form. The password screen
 * receives loginName, not the masked text.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.User;
import com.drasalin.xiaoniu.util.SpUtils;

public class AccountSafeActivity extends BaseActivity {
	private ImageView back;
	private TextView title;
	private RelativeLayout account_modify_login_password;
	private RelativeLayout accountLoginName;
	private TextView account_login_name_text;
	private User user;
	private SpUtils spUtils;
    private String loginName;
    @Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_account_safe);
        spUtils = new SpUtils(getApplicationContext());
        user = spUtils.getCurrentUser();
		title = (TextView) getViewById(R.id.title_middle);
		title.setText("账户安全");
		back = (ImageView) getViewById(R.id.title_left);
		account_login_name_text = (TextView) getViewById(R.id.account_login_name_text);
        account_login_name_text.setText(user.getMobile());
		accountLoginName = (RelativeLayout) getViewById(R.id.account_login_name);
		account_modify_login_password = (RelativeLayout) getViewById(R.id.account_modify_login_password);
        // This is read before masking, so loginName keeps the full number that is later sent as
        // "loginname".
        loginName = account_login_name_text.getText().toString();
        // mask the middle digits of the mobile number
        StringBuffer sb = new StringBuffer(loginName);
        // Indices 3 to 7 become five asterisks, so 13812345678 becomes 138*****678. An end past
        // the length is clamped, but the text needs at least three characters or replace throws
        // StringIndexOutOfBoundsException.
        sb.replace(3,8,"*****");
        account_login_name_text.setText(sb.toString());
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		account_modify_login_password.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.account_modify_login_password:// 修改登录密码
			Intent intent3 = new Intent(AccountSafeActivity.this, ModifyLoginPasswordActivity1.class);
            // Carries the unmasked number saved earlier, not what the text view now shows.
            intent3.putExtra("loginname", loginName);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
}
