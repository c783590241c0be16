/*
 * Builds a three-tab order screen whose pages are list views inside a ViewPager, filled with
 * generated sample data. initView first calls getDataTab to inflate the pages and capture their
 * lists. It then builds six MySend records, each carrying its own list of Send items, and binds
 * them to the pages. The first two pages share the same records through two adapter modes, and the
 * third shows only the Send items of the last record. Title-bar clicks either close the screen or
 * open PatActivity.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.RelseaseMySendAdapter;
import com.drasalin.xiaoniu.adapter.RelseaseSendAdapter;
import com.drasalin.xiaoniu.model.MySend;
import com.drasalin.xiaoniu.model.Send;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.widget.SelectPicPopupWindow;
import com.drasalin.xiaoniu.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class SendOrderActivity extends BaseActivity {

	private ListView lv_vp1,lv_vp2,lv_vp3;
	private ImageView title_left,title_right;
	private TextView title_middle;
	private MySend send;
	private List<MySend> list = new ArrayList<MySend>();
	public Context context;
	private GridView gv_relsease3;
	private List<Send> list1;
	private Send s;
	private Button btn_mysend;
	private Intent intent;

	/**
	 * 点击菜单按钮后弹出的自定义菜单
	 */
	SelectPicPopupWindow menuWindow;
	
	private View sendorder1,sendorder2,sendorder3;//需要滑动的页卡  
	private TabLayout mTabLayout;  
    private ViewPager vp;  
	private List<View> views;//页卡视图集合  
    private List<String> mTitleList = new ArrayList<>();  
	

	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sendorder);
		title_left = getViewById(R.id.title_left);
		title_middle = getViewById(R.id.title_middle);
		title_middle.setText("发布订单");
		title_right = (ImageView) findViewById(R.id.title_right);
		title_right.setImageResource(R.mipmap.goode_detail_share);
		
		// The three lv_vp lists are assigned only inside getDataTab, so it has to run before the
		// adapters are set below.
		getDataTab();
		
		// For i = 0 to 5 this yields six records. The values are string concatenations, so i = 2
		// gives the title "2茅台" and the price "2220.00", not a numeric price.
		for(int i=0;i<=5;i++){
			send = new MySend();
			send.setTitle(i+"茅台");
			send.setPrice(i+"220.00");
			send.setState(i+"500ml*6");
			send.setName(i+"12xiaoniu");
			send. setTime(ActivityUtil.getDateTime());

			// Each record gets a fresh list holding i + 1 items; for i = 2 the prices read 第2组：0
			// to 第2组：2. After the loop, list1 still refers to the last group, which has six items
			// for i = 5.
			list1 =  new ArrayList<Send>();
			for(int k=0;k<=i;k++){
				Send s = new Send();
				s.setSelected(false);
				s.setPrice("第"+i+"组："+k);
				list1.add(s);
				
			}
			send.setSendList(list1);
			
			list.add(send);
		}
		
		// The trailing 0 and 1 select the adapter mode, and both adapters read the same list of
		// records.
		RelseaseMySendAdapter adapter = new RelseaseMySendAdapter(SendOrderActivity.this, list,0);
		lv_vp1.setAdapter(adapter);
		
		RelseaseMySendAdapter adapter1 = new RelseaseMySendAdapter(SendOrderActivity.this, list,1);
		lv_vp2.setAdapter(adapter1);

		// Uses list1 as the loop left it, so the third page shows only the final record's six Send
		// items.
		RelseaseSendAdapter adapter2 = new RelseaseSendAdapter(SendOrderActivity.this, list1);
		lv_vp3.setAdapter(adapter2);
		
	}
	
	public void getDataTab(){
		
		
		sendorder1 = View.inflate(this, R.layout.vp_sendorder1, null);
		// The cast to XListView, stored in a ListView field, compiles only because XListView is a
		// ListView subtype.
		lv_vp1= (XListView) sendorder1.findViewById(R.id.lv_order1);
		
		sendorder2 = View.inflate(this, R.layout.vp_sendorder2, null);
		lv_vp2= (XListView) sendorder2.findViewById(R.id.lv_order2);
		
		sendorder3 = View.inflate(this, R.layout.vp_sendorder3, null);
		lv_vp3= (XListView) sendorder3.findViewById(R.id.lv_order3);
		
        mTabLayout = (TabLayout) getViewById(R.id.tabs);  
        //添加页卡视图  
        views = new ArrayList<>();  
        views.add(sendorder1);  
        views.add(sendorder2);
        views.add(sendorder3);
      //添加页卡标题  
        mTitleList.add("正在发布");
        mTitleList.add("历史发布");
        mTitleList.add("我要发布");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);  
        //添加tabs选项卡  
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));  
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));  
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));          
        //设置监听  
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {  
            @Override  
  
            public void onTabSelected(TabLayout.Tab tab) {  
                // vp is read when the callback fires, so it resolves to the pager assigned further
                // down.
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
		// Both views are looked up in initView, so this depends on initView having run first.
		title_left.setOnClickListener(this);
		title_right.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		Intent intent;
		
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			intent = new Intent(SendOrderActivity.this,PatActivity.class);
			intent.putExtra("2","2");
			startActivity(intent);
			break;
		default:
			
			break;
		}
		
		
	
	}
	
	/**
	 * ViewPager适配器
	 */
	class MyPagerAdapter extends PagerAdapter {
		private List<View> mViewList;

		public MyPagerAdapter(List<View> viewList) {
			this.mViewList = viewList;
		}

		@Override
		public int getCount() {
			return mViewList.size();//页卡数
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * 从ViewPager中删除
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mViewList.get(position));
			return mViewList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Titles come from the outer mTitleList, which is indexed in the same order as views.
			return mTitleList.get(position);
		}
	}
}
