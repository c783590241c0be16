/*
 * Presents the identity-verification menu. initView inflates the layout, sets the title and looks
 * up the back arrow, one button and four row layouts. setListener routes clicks from all six views
 * to this activity's onClick. For the back arrow, onClick closes the screen. For each other view
 * it starts a different activity with a plain intent, leaving this screen underneath on the back
 * stack.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;

public class CreditIdentificationActivity extends BaseActivity{
	private ImageView back;
	private Button atonceTestify;
	private LinearLayout ll_credit_tong;
	private LinearLayout ll_phone_identification;
	private LinearLayout ll_deliver_ensure;
	private LinearLayout ll_business_bao;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_credit_identification);
		((TextView)getViewById(R.id.title_middle)).setText("身份认证");
		back = (ImageView)getViewById(R.id.title_left);
		atonceTestify = (Button) getViewById(R.id.atonce_testify_btn);
		ll_credit_tong = (LinearLayout) getViewById(R.id.ll_credit_tong);
		ll_phone_identification = (LinearLayout) getViewById(R.id.ll_phone_identification);
		ll_deliver_ensure = (LinearLayout) getViewById(R.id.ll_deliver_ensure);
		ll_business_bao = (LinearLayout) getViewById(R.id.ll_business_bao);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		atonceTestify.setOnClickListener(this);
		ll_credit_tong.setOnClickListener(this);
		ll_phone_identification.setOnClickListener(this);
		ll_deliver_ensure.setOnClickListener(this);
		ll_business_bao.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		// Clicks are dispatched by view id, so a new entry needs both a registration in
		// setListener and a case here. An id with no case falls to default and does nothing. No
		// extras are put on the intents, so each target screen starts without data from this one.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.atonce_testify_btn:
			intent = new Intent(this, AtonceTestifyByPhotoActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_credit_tong:
			intent = new Intent(this, CreditTongActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_phone_identification:
			intent = new Intent(this, PhoneTestifyActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_deliver_ensure:
			intent = new Intent(this, DeliverEnsureActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_business_bao:
			intent = new Intent(this, BusinessBaoActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	
}
