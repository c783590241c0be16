/*
 * Shows a four-page swipeable screen where each page is a grid of sample order cards. Tapping the
 * title opens the checkout-stand screen. initView first calls getDataTab, which inflates the four
 * page layouts, captures their grids and wires a TabLayout to a ViewPager through the inner
 * adapter. Only after that are the grids given data. All four grids share one adapter over one
 * list, and that list holds repeated references to a single sample RelseaseOrder.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.RelseaseOrderAdapter;
import com.drasalin.xiaoniu.model.RelseaseOrder;
import com.drasalin.xiaoniu.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class SendOdActivity extends BaseActivity{

	private TextView title_middle;
	private GridView gv_sendod1,gv_sendod2,gv_sendod3,gv_sendod4;
	private RelseaseOrderAdapter adapter;
	private List<RelseaseOrder> list = new ArrayList<RelseaseOrder>();
	private RelseaseOrder ro;
	public Context context;
	
	private View sendod1,sendod2,sendod3,sendod4;//需要滑动的页卡  
	private TabLayout mTabLayout;  
    private ViewPager vp;  
	private List<View> views;//页卡视图集合  
    private List<String> mTitleList = new ArrayList<>();  
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sendod);
		
		title_middle = getViewById(R.id.title_middle);
		title_middle.setText("发布订单");
		title_middle.setOnClickListener(this);
		
		// Must run before the loop below, because the four gv_sendod grids are only assigned
		// inside getDataTab; otherwise setAdapter would be called on null fields.
		getDataTab();
		
		ro = new RelseaseOrder();
		ro.setImageView(getResources().getDrawable(R.mipmap.xiaoniu_default_img));
		ro.setState("福临门酒家");
		ro.setPrice("55.00");
		ro.setSum("2");
		ro.setTime(ActivityUtil.getDateTime());
		ro.setType("100ml*6整箱");
		ro.setDistance("5");
		ro.setName("南阳");	
		adapter = new RelseaseOrderAdapter(SendOdActivity.this, list);
		// Runs for i = 0 through 10, so the list ends with 11 entries that are all the same ro
		// object, and a change to one card's fields shows on every card.
		for(int i=0;i<=10;i++){
			list.add(ro);
			gv_sendod1.setAdapter(adapter);
			gv_sendod2.setAdapter(adapter);
			gv_sendod3.setAdapter(adapter);
			gv_sendod4.setAdapter(adapter);

		}
		
		
	}

	public void getDataTab(){
		// Pages are inflated with no parent because MyPagerAdapter attaches and detaches them
		// itself in instantiateItem and destroyItem.
		sendod1 = View.inflate(this, R.layout.vp_sendod1, null);
		gv_sendod1= (GridView) sendod1.findViewById(R.id.gv_sendod1);
		
		sendod2 = View.inflate(this, R.layout.vp_sendod2, null);
		gv_sendod2= (GridView) sendod2.findViewById(R.id.gv_sendod2);
		
		sendod3 = View.inflate(this, R.layout.vp_sendod3, null);
		gv_sendod3= (GridView) sendod3.findViewById(R.id.gv_sendod3);
		
		sendod4 = View.inflate(this, R.layout.vp_sendod4, null);
		gv_sendod4= (GridView) sendod4.findViewById(R.id.gv_sendod4);
		
        mTabLayout = (TabLayout) getViewById(R.id.tabs);  
        //添加页卡视图  
        views = new ArrayList<>();  
        views.add(sendod1);  
        views.add(sendod2);
        views.add(sendod3);
        views.add(sendod4);
      //添加页卡标题  
        mTitleList.add("中外名酒"); 
        mTitleList.add("中外名酒"); 
        mTitleList.add("中外名酒"); 
        mTitleList.add("中外名酒"); 
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);  
        //添加tabs选项卡  
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));  
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));  
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));         
        //设置监听  
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {  
            @Override  
  
            public void onTabSelected(TabLayout.Tab tab) {  
                vp.setCurrentItem(tab.getPosition());
            }  
  
            @Override  
            public void onTabUnselected(TabLayout.Tab tab) {  
  
            }  
  
            @Override  
            public void onTabReselected(TabLayout.Tab tab) {  
  
            }  
        });  
        //设置适配器  
        MyPagerAdapter mAdapter=new MyPagerAdapter(views);   
        vp= (ViewPager) getViewById(R.id.vp_send);  
        vp.setAdapter(mAdapter); 
        
        //关联ViewPager和TabLayout  
        mTabLayout.setupWithViewPager(vp);  
        mTabLayout.setTabsFromPagerAdapter(mAdapter);  
	}
	@Override
	protected void setListener() {
		
		
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.title_middle:
			intent = new Intent(SendOdActivity.this,CheckStandActivity.class);
			startActivity(intent);
			break;
		
		default:
			break;
		}
	}

	/**
	 * Serves a fixed list of already-inflated pages. instantiateItem adds the view at that index
	 * and returns the view itself as the page key, which is why isViewFromObject compares by
	 * identity.
	 */
	class MyPagerAdapter extends PagerAdapter{  
		private List<View> mViewList;  

		public MyPagerAdapter(List<View> mViewList) {  
			this.mViewList = mViewList;  
		}  

		@Override  
		public int getCount() {  
			return mViewList.size();  
		}  

		@Override  
		public boolean isViewFromObject(View view, Object object) {  
			return view==object;  
		}  

		@Override  
		public Object instantiateItem(ViewGroup container, int position) {  
			container.addView(mViewList.get(position));  
			return mViewList.get(position);  
		}  

		@Override  
		public void destroyItem(ViewGroup container, int position, Object object) {  
			container.removeView(mViewList.get(position));  
		}  

		@Override  
		public CharSequence getPageTitle(int position) {  

			return mTitleList.get(position);  
		}  
	}
}
