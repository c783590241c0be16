/*
 * Asks for a mobile number and passes it to the next step. The type extra chooses the target: 1
 * opens AccountCertificationActivity and 2 opens SettingPayPasswordActivity, each with the number
 * as the mobile extra. The TextWatcher keeps the Next button grey and unclickable until at least
 * 11 characters are entered.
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

public class InputMobileActivity extends BaseActivity implements TextWatcher {

	private EditText inputMobile;
	private TextView title;
	private ImageView back;
	private Button inputMobileNext;
	private int type;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_input_mobile);
		title = (TextView) getViewById(R.id.title_middle);
		title.setText("身份验证");
		inputMobile = (EditText) getViewById(R.id.input_mobile);
		back = (ImageView) getViewById(R.id.title_left);
		inputMobileNext = (Button) getViewById(R.id.input_mobile_next_btn);
		// Defaults to 0. With that value, Next opens no other screen and only closes this one.
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		inputMobileNext.setOnClickListener(this);
		inputMobile.addTextChangedListener(this);
		// Runs the check once by hand so that the button starts in the right state before any
		// typing.
		afterTextChanged(inputMobile.getText());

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
		case R.id.input_mobile_next_btn:
			if (type == 1) {
				Intent intent = new Intent(this,
						AccountCertificationActivity.class);
				intent.putExtra("mobile", inputMobile.getText().toString());
				startActivity(intent);
			} else if (type == 2) {
				Intent intent = new Intent(this,
						SettingPayPasswordActivity.class);
				intent.putExtra("mobile", inputMobile.getText().toString());
				startActivity(intent);
			}
			// Closes this screen after Next for every type, so going back from the next page skips
			// it.
			finish();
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
		if (inputMobile.getText().toString() != null
				&& !inputMobile.getText().toString().equals("")) {
			// Eleven or more characters make the button active. For example, 10 digits leave it
			// grey and unclickable.
			if (inputMobile.length() >= 11) {

				inputMobileNext.setBackgroundColor(0xFFC92481);
				inputMobileNext.setTextColor(0xFFFFFFFF);
				inputMobileNext.setClickable(true);
			} else if(inputMobile.length() < 11 && inputMobile.length() > 0) {

				inputMobileNext.setBackgroundColor(0xFFEFEFEF);
				inputMobileNext.setTextColor(0xFF575757);
				inputMobileNext.setClickable(false);
			}
		} else {

			inputMobileNext.setBackgroundColor(0xFFEFEFEF);
			inputMobileNext.setTextColor(0xFF575757);
			inputMobileNext.setClickable(false);
		}
	}
}
