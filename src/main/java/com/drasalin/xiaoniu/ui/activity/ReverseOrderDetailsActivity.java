/*
 * Shows the details of a reverse order passed in the intent as a "backOrder" extra, first behind a
 * loading placeholder and then as a filled content view. initView inflates both the placeholder
 * and the content layout. processLogic puts the placeholder in the container and queues a delayed
 * handler message; the handler then fills the title, price, image banner and description web view
 * before swapping the content in. A retry button repeats the fill when the network was down. The
 * snatch button asks the server to take the order, and leaving the screen reports RESULT_OK only
 * when the button label shows the order was taken.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.Backorder;
import com.drasalin.xiaoniu.model.ProductDetailModel;
import com.drasalin.xiaoniu.ui.fragment.BannerContentFragment;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.AnimUtil;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.Tool;
import com.drasalin.xiaoniu.widget.CustomSwipeToRefresh;
import com.drasalin.xiaoniu.widget.ParallaxScrollView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own page listener to keep the banner counter in step, and as the request callback
 * for the snatch call.
 */
public class ReverseOrderDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RequestUtil.OnCreateReverseOrderListener{

	private ImageView back;
	private ParallaxScrollView mScroll;
	private CustomSwipeToRefresh mRefresh;
	private RequestUtil requestUtil;
	private ViewPager mViewPager;    
	private RelativeLayout pagerParent;  
	private TextView currentCount,totalCount;
	private WebView  goodImg;
	private List<String> pagerList = new ArrayList<String>();
	private List<Fragment> mFragments;
	private GoodDetailActivity.BannerPageAdapter mPageAdapter;
	private ProductDetailModel detailModel;

	private TextView product_title;
	private TextView price;
	private TextView goods_count;
	private TextView goods_size;
	private TextView pay_type;
	private TextView publish_address;
	private TextView snatch_now;

	private Backorder backorder;
	private FrameLayout container;
	private RelativeLayout content;
	private View connectLayout;
	private TextView connectTv;
	private ImageView connectIv;
	private LinearLayout connectFailure;

	private String productId;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reverse_order_details);

		TextView title_middle = (TextView) getViewById(R.id.title_middle);
		title_middle.setText("发布详情");
		back = (ImageView) getViewById(R.id.title_left);

		requestUtil = new RequestUtil(context);
		container = (FrameLayout) getViewById(R.id.reverse_order_details_container);

		// Inflated without a parent, so it stays off screen until message 99 adds it to the
		// container.
		content = (RelativeLayout) View.inflate(context, R.layout.layout_good_detail_content, null);
		mRefresh = (CustomSwipeToRefresh) content.findViewById(R.id.good_detail_refresh);
		// Pull-to-refresh is turned off, so the screen reloads only through the retry button.
		mRefresh.setRefreshing(false);
		mRefresh.setEnabled(false);
		mScroll = (ParallaxScrollView) content.findViewById(R.id.good_detail_scroll);

		pagerParent = (RelativeLayout) content.findViewById(R.id.good_detail_pager_parent);
		int width = Tool.getScreenWidth(ReverseOrderDetailsActivity.this);
		ViewGroup.LayoutParams params = pagerParent.getLayoutParams();
		// Setting the pager height to the screen width makes the banner square, e.g. 1080 by 1080
		// pixels.
		params.height = width;
		pagerParent.setLayoutParams(params);
		mViewPager = (ViewPager) content.findViewById(R.id.good_detail_viewpager);
		currentCount = (TextView) content.findViewById(R.id.good_detail_pager_current_count);
		totalCount = (TextView) content.findViewById(R.id.good_detail_pager_total_count);
		goodImg = (WebView) content.findViewById(R.id.good_detail_iv);
		LinearLayout ll_content_good_details = (LinearLayout) content.findViewById(R.id.ll_content_good_details);
		// The inflated layout carries both a goods-detail section and a reverse-order section;
		// only the reverse-order one is shown here, and the shop bar further down is hidden too.
		ll_content_good_details.setVisibility(View.GONE);
		LinearLayout ll_reverse_order_details_content = (LinearLayout) content.findViewById(R.id.ll_reverse_order_details_content);
		ll_reverse_order_details_content.setVisibility(View.VISIBLE);
		product_title = (TextView) content.findViewById(R.id.reverse_order_details_goods_title);
		price = (TextView) content.findViewById(R.id.reverse_order_details_goods_price);
		goods_count = (TextView) content.findViewById(R.id.reverse_order_details_goods_count);
		goods_size = (TextView) content.findViewById(R.id.reverse_order_details_goods_size);
		pay_type = (TextView) content.findViewById(R.id.reverse_order_details_goods_pay_way);
		publish_address = (TextView) content.findViewById(R.id.reverse_order_details_publish_address);
		RelativeLayout image_divider = (RelativeLayout) content.findViewById(R.id.good_detail_bottom_shop_layout);
		image_divider.setVisibility(View.GONE);
		snatch_now = (TextView) content.findViewById(R.id.reverse_order_details_snatch_now_tv);

		connectLayout = View.inflate(this, R.layout.layout_connect_common, null);
		connectTv = (TextView) connectLayout.findViewById(R.id.connect_layout_tv);
		connectIv = (ImageView) connectLayout.findViewById(R.id.connect_layout_iv);
		connectFailure = (LinearLayout) connectLayout.findViewById(R.id.connect_layout_failure);
		// The spinner runs from the start, so the placeholder animates until the content replaces
		// it or the failure view shows.
		AnimUtil.startLoadingAnim(connectIv , this);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		connectTv.setOnClickListener(this);
		snatch_now.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState)
			throws ParseException {
		container.addView(connectLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

		// Without the extra no message is queued, so the placeholder keeps spinning and the fields
		// stay empty.
		if (getIntent().getSerializableExtra("backOrder")!=null) {
			backorder = (Backorder) getIntent().getSerializableExtra("backOrder");
			// Message 10 binds the data after half a second, but only when the network is
			// connected; otherwise it shows the failure view and the no-network popup.
			mHandler.sendEmptyMessageDelayed(10, 500);
		}
	}

	/**
	 * Message codes: 10 is the first load and checks the network, 7 is the retry load and skips
	 * the check because the click already made it, 2 shows the no-network popup, and 99 swaps the
	 * placeholder for the content. Each load queues 99 half a second later so the views are filled
	 * before they appear. It is built during construction on the main thread with no looper given,
	 * so it runs on the main looper.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 7:
				initPublish();
				setBanner();
				setDataFromServer();
				mHandler.sendEmptyMessageDelayed(99, 500);
				break;
			case 2:
				DiaLogUtil.showUnNetWorkPoup(ReverseOrderDetailsActivity.this, back);
				break;
			case 10://页面数据
				if (ActivityUtil.isNetworkConnected(context)) {
					initPublish();
					setBanner();
					setDataFromServer();
					mHandler.sendEmptyMessageDelayed(99, 500);
				} else {
					connectIv.setVisibility(View.GONE);
					connectFailure.setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessage(2);
				}
				break;
			case 99:
				container.removeAllViews();
				container.addView(content,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Copies each main image URL of the product into pagerList in order, then builds one fragment
	 * per entry, wires the pager and sets the counter; all three later steps read pagerList, so it
	 * must be filled first.
	 */
	public void setBanner(){
		String [] mains = backorder.getBackroduct().getMains();
		for (int i = 0; i < mains.length; i++) {
			pagerList.add(mains[i]);
		}
		initFragments();
		configViews();
		setBannerCount();
	}

	private void initPublish(){
		product_title.setText(backorder.getBackroduct().getTitle());		
		price.setText(backorder.getHopeprice());		
		// Appends a unit suffix to the needed quantity.
		goods_count.setText(backorder.getNeednumber()+"箱");
		goods_size.setText(backorder.getBackroduct().getSpecification());
		pay_type.setText(backorder.getPaytype());
		publish_address.setText(backorder.getAddr());
	}

	/**
	 * 轮播View 1.首先将页面转化为Fragment,然后显示相应的图片
	 */
	private void initFragments() {
		mFragments = new ArrayList<Fragment>();
		// Each fragment gets its image URL under the "imgUrl" argument key, at the same index as
		// in pagerList.
		for (int i = 0; i < pagerList.size(); i++) {
			Bundle mBundle=new Bundle();
			mBundle.putString("imgUrl",pagerList.get(i));
			BannerContentFragment  mFragment=new BannerContentFragment();
			mFragment.setArguments(mBundle);
			mFragments.add(i, mFragment);
		}
	}
	/**
	 * 2.轮播View 配置
	 */
	private void configViews() {
		BannerPageReverseAdapter mViewPagerAdapter=new BannerPageReverseAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mViewPagerAdapter);
		// Keeping as many off-screen pages as there are images means no banner fragment is
		// destroyed while swiping.
		mViewPager.setOffscreenPageLimit(pagerList.size());
		mViewPager.addOnPageChangeListener(this);
	}
	/**
	 * 轮播,Adapter
	 */
	public class BannerPageReverseAdapter extends FragmentStatePagerAdapter{

		private List<Fragment> mFragments;
		public BannerPageReverseAdapter(FragmentManager fm, List<Fragment> mFragments) {
			super(fm);
			this.mFragments=mFragments;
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
	private void setBannerCount(){
		// With e.g. four images the counter reads "1" and "/4"; with none it is left as the layout
		// set it.
		if (pagerList!=null && pagerList.size()>0) {
			currentCount.setText("1");
			totalCount.setText("/"+pagerList.size());
		}
	}
	private void setDataFromServer() {
		WebSettings mWebSettings = goodImg.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		// Cached content is used when present, otherwise the network; with zoom off, the wide
		// viewport and overview mode fit the page to the screen width.
		mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebSettings.setSupportZoom(false);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setBuiltInZoomControls(false);
		// The description value becomes the src of a single full-width image; htmlEncode escapes
		// quotes and angle brackets so the value stays inside the src attribute, and
		// String.valueOf turns a null value into the text "null".
		String url="<html><body width=\"100%\"><img height=\"auto\" width=\"100%\" src=\""+TextUtils.htmlEncode(String.valueOf(backorder.getBackroduct().getDesc()))+"\"></body></html>";
		goodImg.loadData(url, "text/html","UTF-8");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			// The title back button repeats onBackPressed: -1 is Activity.RESULT_OK, returned only
			// after a successful snatch changed the label.
			if (snatch_now.getText().toString().trim().equals("已抢单，去发货")) {
				setResult(-1);
				MyLog.d("qxb", snatch_now.getText().toString().trim());
			}
			finish();
			break;
		case R.id.connect_layout_tv://重新请求后台数据
			// Retry shows the spinner again and queues message 7; with no network it only toasts
			// and keeps the failure view.
			if (ActivityUtil.isNetworkConnected(context)) {
				connectIv.setVisibility(View.VISIBLE);
				connectFailure.setVisibility(View.GONE);
				mHandler.sendEmptyMessageDelayed(7, 500);
			}else {
				showToast("没有网络连接");
			}
			break;
		case R.id.reverse_order_details_snatch_now_tv://立即发货
			// The label changes once the server takes the snatch; both back paths read this exact
			// text to pick the result, so the strings must stay identical.
			requestUtil.createReverseOrder(backorder.getBackorderid(), this);
			break;
		default:
			break;
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		// Positions start at zero, so selecting the third page (position 2) shows "3".
		currentCount.setText((position+1)+"");
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void createReverseOrderSuccess(String message) {
		snatch_now.setText("已抢单，去发货");
	}
	@Override
	public void createReverseOrderFailure(String message) {
		// On failure the label stays as it was and the server message is toasted.
		showToast(message);
	}
	@Override
	public void onBackPressed() {
		// Same check as the title back button, so the hardware back key reports the snatch the
		// same way.
		if (snatch_now.getText().toString().trim().equals("已抢单，去发货")) {
			setResult(-1);
			MyLog.d("qxb", snatch_now.getText().toString().trim());
		}
		finish();
	}
}
