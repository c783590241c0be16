/*
 * Shows a shipping-address list filled with locally built sample entries rather than server data.
 * The bottom bar opens AdressEditActivity in new-address mode. processLogic builds the adapter
 * from initTestData and sets it on the list view that initView looks up.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.AdressListAdapter;
import com.drasalin.xiaoniu.model.AdressListModel;

import java.util.ArrayList;
import java.util.List;

public class AdressActivity extends BaseActivity {
	private final String TAG = getClass().getSimpleName();
	private ImageView mBackIv;
	private ListView mLv;
	private AdressListAdapter mAdapter;
	private TextView mTitleTv;
	private List<AdressListModel> modelList;
	//新建
	private RelativeLayout createAdress;

	@Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adress);
		mTitleTv = (TextView) getViewById(R.id.title_middle);
		mTitleTv.setText("收货地址");
		mBackIv = (ImageView) getViewById(R.id.title_left);
		mLv = (ListView) getViewById(R.id.adress_list_view);
		createAdress = (RelativeLayout) getViewById(R.id.adress_bottom_layout);
    }

	@Override
    protected void setListener() {
        mBackIv.setOnClickListener(this);
		createAdress.setOnClickListener(this);
    }

	@Override
    protected void processLogic(Bundle savedInstanceState) {
		mAdapter = new AdressListAdapter(this, initTestData());
		mLv.setAdapter(mAdapter);
    }

	@Override
    public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_left:
				AdressActivity.this.finish();
				break;
			case R.id.adress_bottom_layout:
				Intent intent = new Intent();
				// type 0 is the same new-address flag AddressManageActivity passes; the screen is
				// started without a result, so this list is not rebuilt afterward.
				intent.putExtra("type",0);
				intent.setClass(AdressActivity.this,AdressEditActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
    }
	/**
	 * Returns 16 entries, one default first and then 15 non-default, with no other fields set;
	 * each call replaces modelList with a new list.
	 */
	public List<AdressListModel> initTestData(){
		modelList = new ArrayList<AdressListModel>();
		AdressListModel model0 = new AdressListModel();
		model0.setIsDefault(true);
		modelList.add(model0);

		for(int i=0;i<15;i++){
			AdressListModel model = new AdressListModel();
			model.setIsDefault(false);
			modelList.add(model);
		}
		return modelList;
	}
}
