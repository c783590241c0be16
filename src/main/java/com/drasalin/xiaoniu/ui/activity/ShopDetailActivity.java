/*
 * Shows a shop's detail page. initView inflates the layout and binds the title bar and action
 * rows, and setListener sends all of their clicks to onClick. onClick then, by view id, finishes
 * the screen, opens a share popup, changes the follow label, shows a call dialog or starts another
 * screen. processLogic loads nothing, so the page shows only what the layout holds.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.DiaLogUtil;

/**
 * 
 * 小店详情
 *
 */
public class ShopDetailActivity extends BaseActivity {

	private final String TAG = getClass().getSimpleName();

	private TextView mTitle;
	private ImageView mBackIv;
	private ImageView mShareIv;

	private LinearLayout mFocusBtn;
	private TextView mFocusTv;

	private RelativeLayout mPhoneBtn;
	private RelativeLayout qrCodeBtn;
	private RelativeLayout signQueryBtn;
	private RelativeLayout companyBtn1;
	private LinearLayout comPanyBtn2;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_detail);
		mBackIv = (ImageView) getViewById(R.id.title_left);
		mShareIv = (ImageView) getViewById(R.id.title_right);
		// The right title icon is swapped for a share image, and clicking it opens the share popup
		// anchored to this same view.
		mShareIv.setImageResource(R.mipmap.goode_detail_share);
		mTitle = (TextView) getViewById(R.id.title_middle);
		mTitle.setText("店铺详情");

		mFocusBtn = (LinearLayout) getViewById(R.id.shop_detail_focus);
		mFocusTv = (TextView) getViewById(R.id.shop_detail_focus_tv);

		mPhoneBtn = (RelativeLayout) getViewById(R.id.shop_detail_phone_layout);
		qrCodeBtn = (RelativeLayout) getViewById(R.id.shop_detail_qr_code_layout);
		signQueryBtn = (RelativeLayout) getViewById(R.id.shop_detail_sign_query_layout);
		companyBtn1 = (RelativeLayout) getViewById(R.id.shop_detail_company_enter_layout);
		comPanyBtn2 = (LinearLayout) getViewById(R.id.shop_detail_comany_enter1);
	}

	@Override
	protected void setListener() {
		mBackIv.setOnClickListener(this);
		mShareIv.setOnClickListener(this);
		mFocusBtn.setOnClickListener(this);
		mPhoneBtn.setOnClickListener(this);
		qrCodeBtn.setOnClickListener(this);
		signQueryBtn.setOnClickListener(this);
		companyBtn1.setOnClickListener(this);
		comPanyBtn2.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the cases below then act on the view's id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			DiaLogUtil.showSharePopup(ShopDetailActivity.this, mShareIv);
			break;
		case R.id.shop_detail_focus:
			// Following only changes the label text and stores no state, so a recreated screen
			// shows the layout's own text again.
			mFocusTv.setText("已关注");
			break;
		case R.id.shop_detail_phone_layout:
			// Opens a two-button dialog with a fixed number string as its message and cancel and
			// call labels; 10 and 11 are passed on as they stand.
			DiaLogUtil.createAlterDialog(ShopDetailActivity.this, "13333333333", null, "取消", "呼叫", null, 10, 11);
			break;
		case R.id.shop_detail_qr_code_layout:
			Intent qrcodeIntent = new Intent(ShopDetailActivity.this, ShopCardActivity.class);
			startActivity(qrcodeIntent);
			break;
		case R.id.shop_detail_sign_query_layout:
			Intent signIntent = new Intent(ShopDetailActivity.this, ShopCardActivity.class);
			// The QR row sends no extra, so the extra type set to 1 is the only difference between
			// these two launches of ShopCardActivity.
			signIntent.putExtra("type", 1);
			startActivity(signIntent);
			break;
		// Both company views fall through to the same launch of CompanyInfoActivity.
		case R.id.shop_detail_company_enter_layout:
		case R.id.shop_detail_comany_enter1:
			startActivity(new Intent(ShopDetailActivity.this, CompanyInfoActivity.class));
			break;
		}
	}
}
