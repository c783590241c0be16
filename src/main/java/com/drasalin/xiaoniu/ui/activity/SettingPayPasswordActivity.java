/*
 * Collects a verification code, a new payment password and its confirmation, and opens the success
 * screen only when the two passwords match. initView reads the intent extras "type" and "mobile":
 * a given mobile number is shown with five characters masked, and type 1 hides a layout and
 * changes the prompt text. The finish button's colours and clickability follow the first password
 * field through the TextWatcher callbacks. The verification-code link only runs a
 * CountDownButtonHelper countdown on itself.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.CountDownButtonHelper;

public class SettingPayPasswordActivity extends BaseActivity implements TextWatcher{
	
	private ImageView back;
	
	private TextView title; 
	
	private TextView mobile;
	
	private EditText setting_pay_password_verification;
	
	private EditText setting_pay_password;
	
	private EditText sure_pay_password;
	
	private TextView getVerificationCode;
	
	private Button setting_pay_password_finish;
	
	private int type;
	
	private String inputMobile;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting_pay_password);
		title = (TextView) getViewById(R.id.title_middle);
		title.setText("设置支付密码");
		back = (ImageView) getViewById(R.id.title_left);
		
		mobile = (TextView) getViewById(R.id.setting_login_password_mobile);
		// An absent extra gives 0, so every type other than 1 takes the else branch below and
		// shows the wallet layout.
		type = getIntent().getIntExtra("type", 0);
		
		//隐藏手机号中间五位
		if(getIntent().getStringExtra("mobile")!=null){
			inputMobile = getIntent().getStringExtra("mobile");
			StringBuffer mobileBuffer = new StringBuffer(inputMobile);
			// Replaces indices 3 to 7, keeping the first three and the rest, e.g. "12345678901"
			// becomes "123*****901"; StringBuffer.replace clamps the end to the length but needs
			// the number to be at least three characters long.
			mobileBuffer.replace(3, 8, "*****");
			mobile.setText(mobileBuffer.toString());
		}
		
		setting_pay_password_verification = (EditText) getViewById(R.id.setting_pay_password_verification);
		getVerificationCode = (TextView) getViewById(R.id.settingpsd_get_verification_code);
		setting_pay_password = (EditText) getViewById(R.id.setting_pay_password);
		sure_pay_password = (EditText) getViewById(R.id.sure_pay_password);
		
		setting_pay_password_finish = (Button) getViewById(R.id.setting_pay_password_finish);
		
		LinearLayout ll_wallet_setting_paypassword = (LinearLayout) getViewById(R.id.ll_wallet_setting_paypassword);
		
		TextView wallet_setting_paypassword_text = (TextView) getViewById(R.id.wallet_setting_paypassword_text);
		
		if(type == 1){
			ll_wallet_setting_paypassword.setVisibility(View.GONE);
			wallet_setting_paypassword_text.setText("设置支付密码可以保障您的账户安全");
			
		}else{
			ll_wallet_setting_paypassword.setVisibility(View.VISIBLE);
			wallet_setting_paypassword_text.setText("请设置你的钱包支付密码");
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		getVerificationCode.setOnClickListener(this);
		setting_pay_password_finish.setOnClickListener(this);
		// Only the first password field is watched, so the confirmation field never changes the
		// button state.
		setting_pay_password.addTextChangedListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.title_left:
				finish();
				break;
				
			case R.id.settingpsd_get_verification_code:
				CountDownButtonHelper countDownButtonHelper = new CountDownButtonHelper(getVerificationCode,"获取验证码",60, 1);
				countDownButtonHelper.start();
				break;
				
			case R.id.setting_pay_password_finish:
				// On a mismatch both fields are cleared; clearing setting_pay_password fires
				// afterTextChanged with empty text, which greys out and disables the button again.
				if(!setting_pay_password.getText().toString().equals(sure_pay_password.getText().toString())){
					setting_pay_password.setText("");
					sure_pay_password.setText("");
					Toast.makeText(getApplicationContext(), "前后密码不一致，请重新设置", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(SettingPayPasswordActivity.this,SettingPayPasswordSuccessActivity.class);
					startActivity(intent);
					finish();
				}
				break;
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit, deletions included, so the button is re-enabled first and
		// afterTextChanged then disables it if the field ended up empty.
		setting_pay_password_finish.setBackgroundColor(0xffc92481);
		setting_pay_password_finish.setTextColor(0xffffffff);
		setting_pay_password_finish.setClickable(true);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reached after onTextChanged for the same edit, so an empty field always ends with the
		// button grey and unclickable.
		if(s.toString()==null||s.toString().equals("")){
			setting_pay_password_finish.setBackgroundColor(0xffefefef);
			setting_pay_password_finish.setTextColor(0xff575757);
			setting_pay_password_finish.setClickable(false);
		}
	}

}
