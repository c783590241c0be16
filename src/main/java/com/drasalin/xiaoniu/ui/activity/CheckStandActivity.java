/*
 * Shows a checkout screen that lists payment methods. initView sets the title and fills the
 * ListView through CheckstandPayAdapter with a fixed list; no listeners or later logic are added.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.CheckstandPayAdapter;
import com.drasalin.xiaoniu.model.CheckstandPay;

import java.util.ArrayList;
import java.util.List;

public class CheckStandActivity extends BaseActivity {

	private ListView lv_pay;
	private List<CheckstandPay>list=new ArrayList<>();
	private CheckstandPay pay;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.item_checksatnd);
		lv_pay=(ListView)findViewById(R.id.lv_payment);
		TextView tvTitleName=(TextView) getViewById(R.id.title_middle);
		tvTitleName.setText("小牛收银台");
		pay=new CheckstandPay();
		pay.setName("微信支付");
		pay.setDiscribe("微信支付");
		pay.setWayimg(getResources().getDrawable(R.mipmap.ic_launcher));
		// The same CheckstandPay instance is added three times, so all three rows share one object
		// and any change to it shows in every row.
		list.add(pay);
		list.add(pay);
		list.add(pay);
		CheckstandPayAdapter cpadapter=new CheckstandPayAdapter(this,list);
		lv_pay.setAdapter(cpadapter);
	}

	@Override
	protected void setListener() {}

	@Override
	protected void processLogic(Bundle savedInstanceState) {}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){

		}

	}
}
