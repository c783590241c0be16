/*
 * Shows a form with four numeric fields, each adjusted by its own minus and plus buttons, under a
 * square image pager. Other controls open the address screen and the order screen. initView binds
 * views and sizes the pager, setListener sends every button to onClick, and processLogic builds
 * the pager. onClick maps each button to getdate with its field and direction. getdate keeps its
 * working values in the shared fields a and b. setBanner must run initFragments before
 * configViews, because the adapter is built from mFragments.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.fragment.BannerContentFragment;
import com.drasalin.xiaoniu.util.ToastUtil;
import com.drasalin.xiaoniu.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class SendInfoActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {


    private ImageView title_left;
    private TextView title_middle;
    private LinearLayout ll_adress;
    private TextView tv_oksend;
	private EditText et_1,et_2,et_3,et_4;
	private TextView tv_jian1,tv_jian2,tv_jian3,tv_jian4,tv_add1,tv_add2,tv_add3,tv_add4;
	/**
	 * Result of the last plus or minus step; the four fields share it.
	 */
	double a = 0;

private RelativeLayout pagerParent;
private ViewPager mViewPager;
private TextView currentCount;
private TextView totalCount;
private ImageView goodIv;

private List<Fragment> mFragments;
private List<String> pagerList;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.sendinfo);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_middle = (TextView) findViewById(R.id.title_middle);
		tv_oksend = (TextView) findViewById(R.id.tv_oksend);
        ll_adress = (LinearLayout) findViewById(R.id.ll_adress);

		tv_jian1 = (TextView) findViewById(R.id.tv_jian1);
		tv_jian2 = (TextView) findViewById(R.id.tv_jian2);
		tv_jian3 = (TextView) findViewById(R.id.tv_jian3);
		tv_jian4 = (TextView) findViewById(R.id.tv_jian4);
		tv_add1 = (TextView) findViewById(R.id.tv_add1);
		tv_add2 = (TextView) findViewById(R.id.tv_add2);
		tv_add3 = (TextView) findViewById(R.id.tv_add3);
		tv_add4 = (TextView) findViewById(R.id.tv_add4);
		et_1 = (EditText) findViewById(R.id.et_1);
		et_2 = (EditText) findViewById(R.id.et_2);
		et_3 = (EditText) findViewById(R.id.et_3);
		et_4 = (EditText) findViewById(R.id.et_4);
		title_middle.setText("填写发布信息");
		
		pagerParent = (RelativeLayout) getViewById(R.id.send_info_pager_parent);
		int width = Tool.getScreenWidth(this);
		ViewGroup.LayoutParams params = pagerParent.getLayoutParams();
		// Height is set to the screen width so the pager area is square.
		params.height = width;
		pagerParent.setLayoutParams(params);

		mViewPager = (ViewPager) getViewById(R.id.send_info_viewpager);
		currentCount = (TextView) getViewById(R.id.send_info_pager_current_count);
		totalCount = (TextView) getViewById(R.id.send_info_pager_total_count);
	}
	
	@Override
	protected void setListener() {

		title_left.setOnClickListener(this);
		tv_oksend.setOnClickListener(this);
		tv_jian1.setOnClickListener(this);
		tv_jian2.setOnClickListener(this);
		tv_jian3.setOnClickListener(this);
		tv_jian4.setOnClickListener(this);
		tv_add1.setOnClickListener(this);
		tv_add2.setOnClickListener(this);
		tv_add3.setOnClickListener(this);
		tv_add4.setOnClickListener(this);
        ll_adress.setOnClickListener(this);
	}

    /**
     * Value parsed from the field being adjusted.
     */
    double b;
	/**
	 * i == 1 adds one and any other value subtracts one. The result is written back through
	 * double-to-text, so "2" becomes "3.0" after plus.
	 */
	public void getdate(EditText et,int i){
		if(i==1){
			// Text that is not a number makes parseDouble throw. When the field is empty, plus
			// writes 1.
			if(!et.getText().toString().isEmpty()){
				b = Double.parseDouble(et.getText().toString().trim());
				a = b+1;
				et.setText(a+"");
			}else {
				a = 1;
				et.setText(a+"");
			}

		}else{
			if(!et.getText().toString().isEmpty()){
				b = Double.parseDouble(et.getText().toString().trim());
				// At 0 the minus button does not go negative. It keeps the field at 0. Values
				// between 0 and 1 can still drop below zero.
				if(b==0){
					et.setText(b+"");
					
				}else{
					a = b-1;
					et.setText(a+"");
				}

			}else{
				// Minus on an empty field leaves it empty and only shows a toast.
				ToastUtil.show("请输入金额");
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
        case R.id.ll_adress:
            Intent intent1=new Intent(SendInfoActivity.this,AddressManageActivity.class);
            startActivity(intent1);
            break;
		case R.id.tv_jian1:
			getdate(et_1, 0);
			break;
		case R.id.tv_add1:
			getdate(et_1, 1);
			break;
		case R.id.tv_jian2:
			getdate(et_2, 0);
			break;
		case R.id.tv_add2:
			getdate(et_2, 1);
			break;
		case R.id.tv_jian3:
			getdate(et_3, 0);
			break;
		case R.id.tv_add3:
			getdate(et_3, 1);
			break;
		case R.id.tv_jian4:
			getdate(et_4, 0);
			break;
		case R.id.tv_add4:
			getdate(et_4, 1);
			break;
		case R.id.tv_oksend:
            Intent intent=new Intent(SendInfoActivity.this,SendOrderActivity.class);
            startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	
	@Override
	protected void processLogic(Bundle savedInstanceState) {
		setBanner();
	}
	
	/**
	 * Uses three fixed image addresses, then builds the fragments, the adapter and the page
	 * counter in that order.
	 */
	public void setBanner() {
		pagerList = new ArrayList<>();

		pagerList.add("http://www.shop.example:4000//system/carousels/avatars/567c/ec11/c366/6e25/f700/0004/original/56cc3a0ac3666e3f0e000007.png?1460012400_720x300");
		pagerList.add("http://www.shop.example:4000//system/carousels/avatars/567c/ec11/c366/6e25/f700/0004/original/56cc3a0ac3666e3f0e000007.png?1460012400_720x300");
		pagerList.add("http://www.shop.example:4000//system/carousels/avatars/567c/ec11/c366/6e25/f700/0004/original/56cc3a0ac3666e3f0e000007.png?1460012400_720x300");
		
		initFragments();
		configViews();
		setBannerCount();
	}


	/**
	 * 初始化fragments
	 */
	private void initFragments() {
		mFragments = new ArrayList<Fragment>();
		for(int i=0;i<pagerList.size();i++) {
			Bundle mBundle = new Bundle();
			mBundle.putString("imgUrl",pagerList.get(i));
			BannerContentFragment mFragment = new BannerContentFragment();
			mFragment.setArguments(mBundle);
			
			mFragments.add(i,mFragment);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Pages count from zero, so the counter adds one.
		currentCount.setText(""+(position+1));
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	private void configViews() {
		BannerPageAdapter mViewPagerAdapter = new BannerPageAdapter(this
				.getSupportFragmentManager(),mFragments);
		mViewPager.setAdapter(mViewPagerAdapter);
		// An offscreen limit equal to the page count keeps every banner page alive.
		mViewPager.setOffscreenPageLimit(pagerList.size());
		mViewPager.addOnPageChangeListener(this);
	}
	/**
	 * 设置图片数量
	 */
	private void setBannerCount() {
		// With three images the counter starts as "1" and "/3"; with an empty list it is left
		// unset.
		if(pagerList!=null&&pagerList.size()>0) {
			currentCount.setText("1");
			totalCount.setText("/"+pagerList.size());
		}
	}
	/**
	 * Serves fragments straight from the list it is given. Its count is that list's size, so the
	 * list must be filled before setAdapter.
	 */
	public class BannerPageAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> mFragments;
		
		public BannerPageAdapter(FragmentManager fm, List<Fragment> mFragments) {
			super(fm);
			this.mFragments = mFragments;
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	}
}
