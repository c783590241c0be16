/*
 * Lets the seller pick a scope for 信用通 and go on to payment. The two image toggles set cType to
 * "province" or "china". The open button sends that value through RequestUtil.createCreditTong,
 * with this activity as the listener, and shows a loading dialog. On success the dialog is
 * dismissed and PayMentActivity starts with the returned id, a price chosen from cType and the
 * type itself, and then this screen closes. On failure the dialog is dismissed and the message is
 * shown as a toast.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.CreditTongPrivilegeAdapter;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;
import com.drasalin.xiaoniu.ui.activity.PayMentActivity;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.widget.ShowAllItemListView;

public class CreditTongActivity extends BaseActivity implements RequestUtil.OnCreateCreditTongListener{
	private ImageView back;
	private ImageView all_province_selecte;
	private ImageView all_country_selecte;
	private ShowAllItemListView credit_tong_privilege_list;
	private Button open_credit_tong_btn;
	
	private RequestUtil requestUtil;
	/**
	 * Null until a toggle is tapped. It holds the scope key sent with the request and is read
	 * again in the success callback to choose the price.
	 */
	private String cType;
	private SpUtils spUtils;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activiy_credit_tong);
		requestUtil = new RequestUtil(context);
		spUtils = new SpUtils(context);
		((TextView)getViewById(R.id.title_middle)).setText("信用通");
		back = (ImageView)getViewById(R.id.title_left);
		all_province_selecte = (ImageView) getViewById(R.id.all_province_selecte);
		all_country_selecte = (ImageView) getViewById(R.id.all_country_selecte);
		open_credit_tong_btn = (Button) getViewById(R.id.open_credit_tong_btn);
		credit_tong_privilege_list = (ShowAllItemListView) getViewById(R.id.credit_tong_privilege_list);
		CreditTongPrivilegeAdapter adapter = new CreditTongPrivilegeAdapter(context);
		credit_tong_privilege_list.setAdapter(adapter);
		// Keeps the list from taking focus.
		credit_tong_privilege_list.setFocusable(false);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		all_country_selecte.setOnClickListener(this);
		all_province_selecte.setOnClickListener(this);
		open_credit_tong_btn.setOnClickListener(this);
		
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
		case R.id.all_country_selecte:
			// Clearing the other toggle first keeps at most one of them selected, matching the
			// single value held in cType.
			all_province_selecte.setSelected(false);
			all_country_selecte.setSelected(true);
			cType = "china";
			break;
		case R.id.all_province_selecte:
			all_country_selecte.setSelected(false);
			all_province_selecte.setSelected(true);
			cType = "province";
			break;
		case R.id.open_credit_tong_btn:
			// Blocks the request until a scope has been chosen, so the first tap with neither
			// toggle touched only shows a toast.
			if(cType!=null && !cType.isEmpty()){
				requestUtil.createCreditTong(cType,this);
				showLoadingDialog("请等待");
			}else{
				showToast("请选择开通信用通的类型");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void createCreditTongSuccess(String creditid) {
		dismissLoadingDialog();
		Intent intent = new Intent(this, PayMentActivity.class);
		intent.putExtra("id", creditid);
		// cType is read when the callback arrives, not when the request was sent. With "province"
		// the extra is 698.0 and with "china" it is 1980.0, both as doubles. Any other value would
		// leave totalcost out entirely.
		if(cType.equals("province")){
			intent.putExtra("totalcost",698d);
		}else if(cType.equals("china")){
			intent.putExtra("totalcost",1980d);
		}
		intent.putExtra("creditType", cType);
		startActivity(intent);
		// Because this screen is finished, going back from the payment screen skips it.
		finish();
	}

	@Override
	public void createCreditTongFailure(String message) {
		dismissLoadingDialog();
		showToast(message);
	}
}
