/*
 * Shows a shop's header and a paged grid of its products inside an XScrollView. processLogic takes
 * the shop id from the "shop_id" extra, or from an "id" query parameter of the launch Uri, which
 * also marks the visit as coming from a share, and then calls request. The shop-info success
 * callback fills the header, swaps the loading layout for the content and then asks for the
 * current product page; the failure callback puts the retry layout back. Pull-to-refresh resets
 * page to "1" and repeats request through mHandler after 500 ms, while load-more raises page until
 * it passes totalPage. page, totalPage and productFromShops are shared by these callbacks.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ProductFromShopGridAdapter;
import com.drasalin.xiaoniu.callback.ShareListener;
import com.drasalin.xiaoniu.model.ProductFromShop;
import com.drasalin.xiaoniu.model.ProductModel;
import com.drasalin.xiaoniu.model.ShopInfo;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.AnimUtil;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.StringUtils;
import com.drasalin.xiaoniu.widget.ShowAllItemGridView;
import com.drasalin.xiaoniu.widget.XScrollView;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends ShareActivity implements
		RequestUtil.OnGetShopInfoListener, RequestUtil.OnGetProductFromShopListener,
		XScrollView.IXScrollViewListener, AdapterView.OnItemClickListener, ShareListener {
	private ImageView mBackIv;// 返回
	private ImageView mMoreIv;// 更多
	private XScrollView mScrollView;// scrollView
	private View mContent;// scrollView里面的内容View
	private LinearLayout mFocusBtn;// 关注
	private TextView mFocusTv;// 关注tv
	private TextView shop_name, shop_credit_age, shopDetailTv;// 店铺名称
	private EditText mSearch;// 商品搜索
	private TextView rightTv;
	private List<ProductModel> mShopList2;
	/**
	 * The adapter's backing list; it accumulates every loaded page and is indexed by onItemClick.
	 */
	List<ProductFromShop> productFromShops = new ArrayList<ProductFromShop>();
	/**
	 * Holds the most recently received page only until it has been appended to productFromShops.
	 */
	List<ProductFromShop> tempProductFromShops = new ArrayList<ProductFromShop>();
	private ShowAllItemGridView mGrid;// 店铺商品
	private ProductFromShopGridAdapter mAdapter;
	private boolean isSearch;
	private LinearLayout ll_is_credit_tong, ll_shopName;
	private View connectLayout;
	private TextView connectTv;
	private ImageView connectIv;
	private LinearLayout connectFailure;
	private RequestUtil requestUtil;
	private ShopInfo shopInfo;// 店铺对象
	private String shop_id;// 店铺id
	/**
	 * Kept as a string and parsed in onLoadMore; "1" means the next product result replaces the
	 * list instead of appending to it.
	 */
	private String page = "1";// 商品页数
	private String totalPage;// 商品总页数
	private TextView releaseTv;
	/**
	 * Set only when the launch Uri carries an "id"; goHome uses it to decide whether to reopen
	 * MainActivity.
	 */
	private Boolean isFromShare = false;// 是否从分享界面进来

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_home_page);
		mBackIv = (ImageView) getViewById(R.id.title_left);
		mMoreIv = (ImageView) getViewById(R.id.title_right);
		mMoreIv.setImageResource(R.mipmap.more_point);

		mSearch = (EditText) getViewById(R.id.title_search_et);
		mSearch.setHint("搜索店铺内商品");

		rightTv = (TextView) getViewById(R.id.title_right_tv);
		rightTv.setText("搜索");

		mScrollView = (XScrollView) getViewById(R.id.shop_home_scroll);
		mContent = View.inflate(this, R.layout.content_shop_home_scroll, null);
		mGrid = (ShowAllItemGridView) mContent
				.findViewById(R.id.shop_home_good_grid);
		shop_name = (TextView) mContent.findViewById(R.id.shop_name);

		// Loading/retry layout shown inside the scroll view until shop info arrives, and again
		// after a failure.
		connectLayout = View.inflate(this, R.layout.layout_connect_common, null);
		connectTv = (TextView) connectLayout
				.findViewById(R.id.connect_layout_tv);
		connectIv = (ImageView) connectLayout
				.findViewById(R.id.connect_layout_iv);
		shop_credit_age = (TextView) mContent.findViewById(R.id.shop_credit_age);

		connectFailure = (LinearLayout) connectLayout
				.findViewById(R.id.connect_layout_failure);
		AnimUtil.startLoadingAnim(connectIv, this);

		mFocusBtn = (LinearLayout) mContent.findViewById(R.id.shop_home_focus);
		mFocusTv = (TextView) mContent.findViewById(R.id.shop_home_focus_tv);

		ll_is_credit_tong = (LinearLayout) mContent.findViewById(R.id.ll_is_credit_tong);
		ll_shopName = (LinearLayout) mContent.findViewById(R.id.shop_home_shop_name_layout);
	}

	@Override
	protected void setListener() {
		mBackIv.setOnClickListener(this);
		mMoreIv.setOnClickListener(this);
		mFocusBtn.setOnClickListener(this);
		ll_shopName.setOnClickListener(this);
		rightTv.setOnClickListener(this);

		mScrollView.setIXScrollViewListener(this);
		mGrid.setOnItemClickListener(this);
		// Touching the search box opens SearchActivity with this shop's id; returning false leaves
		// the touch for the EditText as well.
		mSearch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Intent intent = new Intent(context, SearchActivity.class);
					intent.putExtra("shop_id", shop_id);
					startActivity(intent);
					break;

				default:
					break;
				}
				return false;
			}
		});
		connectTv.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		requestUtil = new RequestUtil(context);

		shop_id = getIntent().getStringExtra("shop_id");
		Uri data = getIntent().getData();

		// An "id" in the launch Uri overrides any "shop_id" extra.
		if (data != null) {
			MyLog.e(TAG, "分享进来的data:" + data);
			if (!StringUtils.isEmpty(data.getQueryParameter("id"))) {
				shop_id = data.getQueryParameter("id");
				isFromShare = true;
			}
		}

		MyLog.d(TAG, shop_id);

		// Both pulls stay off until a shop-info success calls startScroll.
		mScrollView.setPullRefreshEnable(false);
		mScrollView.setPullLoadEnable(false);

		mScrollView.setView(connectLayout, this);
		mAdapter = new ProductFromShopGridAdapter(this, productFromShops);
		mGrid.setAdapter(mAdapter);
		request();
	}

	private void request() {
		// Without a network only a popup is shown; the shop-info request is still sent.
		if (!HttpUtils.isNetworkConnected(this)) {
			DiaLogUtil.showUnNetWorkPoup(this, mBackIv);
		}
		requestUtil.getShopInfo(shop_id, this);
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			goHome();
			finish();
			break;
		case R.id.title_right:
			DiaLogUtil.showMorePopup(this, mMoreIv, 1, 0);
			break;

		case R.id.shop_home_focus:
			mFocusTv.setText("已关注");
			break;
		case R.id.shop_home_shop_name_layout:
			startActivity(new Intent(this, ShopDetailActivity.class));
			break;
		case R.id.connect_layout_tv:
			// 再次请求
			connectIv.setVisibility(View.VISIBLE);
			connectFailure.setVisibility(View.GONE);
			mHandler.sendEmptyMessageDelayed(0, 500);
			break;
		default:
			break;
		}
	}

	/**
	 * Messages 0 (retry) and 10 (refresh) both lead to request; other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				request();
				break;
			case 10:
				request();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 获取店铺数据成功
	 */
	@Override
	public void getShopInfoSuccess(ShopInfo shopInfo) {
		// Enables both pull directions now that content exists to refresh or extend.
		startScroll();
		mScrollView.removeView();
		mScrollView.setView(mContent);
		mScrollView.setRefreshTime(ActivityUtil.getDateTime3());
		// A null result becomes an empty ShopInfo, so the getters below and showShare have an
		// object to read.
		if (shopInfo == null) {
			this.shopInfo = new ShopInfo();
		} else {
			this.shopInfo = shopInfo;
		}

		shop_name.setText(this.shopInfo.getShopname());

	
		// A null credit hides both credit views with INVISIBLE, which keeps their space in the
		// layout.
		if (this.shopInfo.getCredit() == null) {
			ll_is_credit_tong.setVisibility(View.INVISIBLE);
			shop_credit_age.setVisibility(View.INVISIBLE);
		} else {
			ll_is_credit_tong.setVisibility(View.VISIBLE);
			shop_credit_age.setVisibility(View.VISIBLE);
			shop_credit_age.setText(this.shopInfo.getCredit_year() + "年");
		}

		// Products are requested only after the shop info succeeds, using the current page, which
		// is "1" after a refresh.
		requestUtil.getProductFromShop(shop_id, page, this);
	}

	/**
	 * 获取店铺数据失败
	 */
	@Override
	public void getShopInfoFailure(String messaage) {
		showToast("店铺请求失败");
		stopScroll();
		mScrollView.removeView();
		mScrollView.setView(connectLayout, this);
		connectFailure.setVisibility(View.VISIBLE);
		connectIv.setVisibility(View.GONE);
	}

	/**
	 * 获取店铺商品成功
	 */
	@Override
	public void getProductFromShopSuccess(List<ProductFromShop> productFromShops,String total_page) {
		showProducts(productFromShops,total_page);
	}

	/**
	 * 展示数据
	 */
	private void showProducts(List<ProductFromShop> productFromShops, String total_page) {
		// totalPage is set here only, so load-more does nothing until the first product page has
		// arrived.
		totalPage = total_page;
		if (productFromShops == null) {
			tempProductFromShops = new ArrayList<ProductFromShop>();
		} else {
			tempProductFromShops = productFromShops;
		}

		// On page "1" the old items are dropped, so refresh replaces the grid while later pages
		// append to it.
		if (page.equals("1")) {
			this.productFromShops.clear();
			mScrollView.setRefreshTime(ActivityUtil.getDateTime3());
		}
		this.productFromShops.addAll(tempProductFromShops);
		mAdapter.setData(this.productFromShops);
		// Clears the list the callback passed in, once its items have been copied into
		// productFromShops.
		tempProductFromShops.clear();
		stopScroll();

	}

	/**
	 * 获取店铺商品失败
	 */
	@Override
	public void getProductFromShopFailure(String message) {

		dismissLoadingDialog();
		stopScroll();
		// The message "404" is shown as an empty shop; any other message is shown as it is.
		// Load-more is then turned off either way.
		if (message.equals("404")) {
			showToast("该店没有商品");
		} else {
			showToast(message);
		}
		mScrollView.setPullLoadEnable(false);

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		startScroll();
		page = "1";
		mHandler.sendEmptyMessageDelayed(10, 500);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		startScroll();
		// With no total page count yet there is nothing to page through, so the indicator is
		// simply stopped.
		if (totalPage == null) {
			stopScroll();
			return;
		}
		// page is raised before the bound check: with page "2" and totalPage "2", page becomes
		// "3", 3 > 2 shows the toast and disables load-more, and page stays "3" until a refresh
		// resets it.
		int pageInt = Integer.parseInt(page);
		pageInt++;
		page = pageInt + "";
		if (pageInt > Integer.parseInt(totalPage)) {
			showToast("没有更多数据啦");
			stopScroll();
			mScrollView.setPullLoadEnable(false);
			return;
		}
		requestUtil.getProductFromShop(shop_id, page, this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, GoodDetailActivity.class);
		// position indexes productFromShops, the same list the adapter shows.
		String product_id = productFromShops.get(position).getId();
		intent.putExtra("product_id", product_id);
		startActivity(intent);
	}

	/**
	 * Ends both the refresh and the load-more indicators, whichever is running.
	 */
	public void stopScroll() {
		mScrollView.stopRefresh();
		mScrollView.stopLoadMore();
	}

	public void startScroll() {
		mScrollView.setPullLoadEnable(true);
		mScrollView.setPullRefreshEnable(true);
	}

	@Override
	public void showShare() {
		// Reads shopInfo, so it relies on getShopInfoSuccess having run first.
		String title = shopInfo.getShopname();
		String share_url = shopInfo.getShare_url();
		DiaLogUtil.showShare(this, mBackIv, title, share_url, null, title);
	}

	public void goHome() {
		// Only a share launch reopens MainActivity, with FLAG_ACTIVITY_CLEAR_TOP and "go_home";
		// the back button finishes this activity in either case.
		if (isFromShare) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("go_home", true);
			startActivity(intent);
		}

	}
}
