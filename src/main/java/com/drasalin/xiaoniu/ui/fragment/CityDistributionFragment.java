/*
 * Shows same-city delivery products as a paged grid inside a pull-to-refresh scroll view. request
 * builds a RequestUtil and asks for one page. The success callback parses the "product" array into
 * pdList, and 500 ms later handler message 99 runs showProduct. On page 1, showProduct clears
 * pm_list and swaps the loading placeholder for the content view, then appends the page and stops
 * the indicators. Failures show a retry panel on page 1 and a toast on later pages. Scrolling
 * hides or shows the host activity's navigation bar through the two listener interfaces, and page,
 * pm_list and pdList are shared across these paths.
 */
package com.drasalin.xiaoniu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ProductGridAdapter;
import com.drasalin.xiaoniu.model.ProductListModel;
import com.drasalin.xiaoniu.model.ProductModel;
import com.drasalin.xiaoniu.ui.activity.GoodDetailActivity;
import com.drasalin.xiaoniu.ui.activity.MainActivity;
import com.drasalin.xiaoniu.util.AnimUtil;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.Tool;
import com.drasalin.xiaoniu.widget.ShowAllItemGridView;
import com.drasalin.xiaoniu.widget.XScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同城配送
 *
 */
public class CityDistributionFragment extends BaseFragment implements RequestUtil.OnCityDistributionListener {
	/**
	 * The grid adapter's backing list. It is replaced in processLogic before the adapter is built,
	 * and from then on it is only changed in place (clear, addAll) so the adapter keeps seeing it.
	 */
	private List<ProductModel> pm_list = new ArrayList<ProductModel>(); // 商品集合
	private ProductGridAdapter mAdapter;
	private ShowAllItemGridView mGridview;
	private XScrollView mScroll;
	private RequestUtil requestUtil;
	private ImageView banner_iv;
	private View mContent;
	private ProductListModel productListModel;
	private MainActivity activity;
	/**
	 * One-based number of the page last requested; read by the failure path and showProduct to
	 * tell the first load from load-more.
	 */
	private int page = 1;
	private ImageView title;
	private View connectLayout;
	private ImageView connectIv;
	private TextView connectTv;
	private LinearLayout connectFailure;
	private OnShowMainBarListener onShowMainBarListener;
	private OnHideMainBarListener onHideMainBarListener;
	private List<ProductModel> tempPdList = new ArrayList<ProductModel>();
	/**
	 * Holds the page parsed by the success callback until showProduct copies it into pm_list and
	 * clears it.
	 */
	private List<ProductModel> pdList;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_citydistribution);
		mScroll = getViewById(R.id.citydistribution_product_list_scroll);
		banner_iv = getViewById(R.id.citydistribution_iv);
		title = getViewById(R.id.activity_citydistribution_title);

		// The host must be a MainActivity that implements both listener interfaces, or these casts
		// throw ClassCastException.
		activity = (MainActivity) getActivity();
		onHideMainBarListener = (OnHideMainBarListener) getActivity();
		onShowMainBarListener = (OnShowMainBarListener) getActivity();
		// mContent is inflated off-screen and only becomes visible when showProduct passes it to
		// mScroll.setView. banner_iv is re-bound to the banner inside it, so the sizing below
		// applies to the banner that is actually shown.
		mContent = View.inflate(mActivity, R.layout.content_citydistribution, null);
		banner_iv = (ImageView) mContent.findViewById(R.id.citydistribution_iv);
		ViewGroup.LayoutParams params = banner_iv.getLayoutParams();
		params.width = Tool.getScreenWidth(mActivity);
		// Height is 45% of screen width; a 1080 px wide screen gives a 1080 × 486 banner.
		params.height = (int) (params.width * 0.45);
		banner_iv.setLayoutParams(params);
		mGridview = (ShowAllItemGridView) mContent.findViewById(R.id.gv_citydistribution_product_list);
		mGridview.setFocusable(false);
		mScroll.setSmoothScrollingEnabled(true);
		// connectLayout is the loading/retry placeholder; its loading animation starts here and
		// keeps running until a first-page failure hides connectIv.
		connectLayout = View.inflate(mActivity, R.layout.layout_connect_common, null);
		connectTv = (TextView) connectLayout.findViewById(R.id.connect_layout_tv);
		connectIv = (ImageView) connectLayout.findViewById(R.id.connect_layout_iv);
		connectFailure = (LinearLayout) connectLayout.findViewById(R.id.connect_layout_failure);
		AnimUtil.startLoadingAnim(connectIv, mActivity);
	}

	@Override
	protected void setListener() {
		connectTv.setOnClickListener(this);
		mScroll.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1, which makes showProduct clear the list before adding
				// results.
				page = 1;
				request(page);
			}

			@Override
			public void onLoadMore() {
				// page is increased before the request runs; a failed load-more moves it back.
				page++;
				request(page);
			}

		});
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, GoodDetailActivity.class);
				// The position indexes pm_list directly because the adapter is backed by that
				// list.
				intent.putExtra("product_id", pm_list.get(position).getProductid());
				startActivity(intent);
			}
		});
		mScroll.setOnMscrollListener(new XScrollView.OnMscrollListener() {
			@Override
			public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt, int headerHeight) {
				final View contentView = (View) mScroll.getChildAt(0);
				// Bar toggling only happens while content still extends below the visible bottom.
				// Moving down past 100 px hides the bar, and moving up past 100 px shows it. For
				// example, t = 300 and oldt = 280 give a delta of 20 > 0, so the bar hides if it
				// is not already gone.
				if (contentView.getMeasuredHeight() > mScroll.getHeight() + mScroll.getScrollY()) {
					if (t - oldt > 0 && t > 100) {
						if (activity.main_navigation_bar.getVisibility() != View.GONE) {
							onHideMainBarListener.onHideMainBar();
						}
					} else if (t - oldt < 0 && t > 100) {
						if (activity.main_navigation_bar.getVisibility() != View.VISIBLE) {
							onShowMainBarListener.onShowMainBar();
						}
					}
				}

			}

		});

	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// Starts with the placeholder as content and both pulls disabled; showProduct enables them
		// when a first page arrives.
		mScroll.setView(connectLayout, mActivity);
		mScroll.setPullLoadEnable(false);
		mScroll.setPullRefreshEnable(false);
		pm_list = new ArrayList<ProductModel>();
		mAdapter = new ProductGridAdapter(mActivity, pm_list);
		mGridview.setAdapter(mAdapter);
		request(page);
	}

	@Override
	protected void onUserVisible() {

	}

	@Override
	public void OnCityDitributionsuccess(String str) {
		// Display is not done here: the parsed list is stored and handler message 99 is posted
		// after 500 ms.
		Log.i(TAG, "returnstr:" + str);

		try {
			// An answer without its product list is reported as a failure.
			String result = new JSONObject(str).getJSONArray("product").toString();
			Log.i(TAG, "同城配送:" + result);
			Gson gson = new Gson();
			pdList = gson.fromJson(result, new TypeToken<ArrayList<ProductModel>>() {
			}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
			OnCityDistributionfailure(e.toString());
			return;
		}
		mHandler.sendEmptyMessageDelayed(99, 500);

	}

	@Override
	public void OnCityDistributionfailure(String str) {
		// A first-page failure swaps the spinning image for the retry panel. Later pages only
		// toast and step page back, so the next load-more asks for the same page again.
		if (page == 1) {
			connectIv.setVisibility(View.GONE);
			connectFailure.setVisibility(View.VISIBLE);
		} else {
			showToast("加载失败，请重试");
			page--;
		}
		MyLog.e(TAG, str);
		stopRefresh();
	}

	private void showProduct() {
		// An empty later page ends paging by disabling load-more; an empty first page shows the
		// content with no products.
		if (page > 1 && (pdList == null || pdList.size() == 0)) {
			showToast("没有更多商品啦~");
			mScroll.setPullLoadEnable(false);
			stopRefresh();
		} else {
			// The first page replaces the placeholder with mContent and turns both pulls on, which
			// re-enables load-more after an earlier empty page had disabled it.
			if (page == 1) {
				pm_list.clear();
				mScroll.removeView();
				mScroll.setView(mContent);
				mScroll.setPullRefreshEnable(true);
				mScroll.setPullLoadEnable(true);
				mScroll.setRefreshTime(Tool.getTimeStr());
			}
			Log.i(TAG, "pdstr:" + pdList.toString());
			Log.i(TAG, "pm:" + pm_list.size());
			Log.i(TAG, "pd:" + pdList.size());
			// addAll copies the elements into pm_list, so clearing pdList afterwards leaves the
			// grid's data intact.
			pm_list.addAll(pdList);
			MyLog.d(TAG, pm_list.size() + "<==商品数量");
			mAdapter.notifyDataSetChanged();
			pdList.clear();
			stopRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.connect_layout_tv:
			// Retry hides the failure panel, shows the loading image, and after 500 ms message 7
			// asks for page 1 directly.
			connectFailure.setVisibility(View.GONE);
			connectIv.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessageDelayed(7, 500);
			break;
		}
	}

	/**
	 * Message codes: 99 shows the parsed products, 2 shows the no-network popup and stops refresh,
	 * and 7 re-requests the first page.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 99:
				showProduct();
				break;
			case 2:
				DiaLogUtil.showUnNetWorkPoup(mActivity, title);
				mScroll.stopRefresh();
				break;

			// 重新连接
			case 7:
				request(1);
				break;
			default:
				break;
			}
		};
	};

	public void request(int mPage) {
		// A new RequestUtil is created for every request.
		requestUtil = new RequestUtil(mActivity);

		// When offline, message 2 is posted for the popup; the request below is issued either way.
		if (!HttpUtils.isNetworkConnected(mActivity)) {
			mHandler.sendEmptyMessage(2);
		}

		requestUtil.CityDistribution(mPage, this);
	}

	/**
	 * Ends both pull indicators and stamps the current time on the refresh header.
	 */
	private void stopRefresh() {
		mScroll.stopRefresh();
		mScroll.stopLoadMore();
		mScroll.setRefreshTime(Tool.getTimeStr());
	}

	/**
	 * Implemented by the host activity; the scroll listener calls it to hide the navigation bar.
	 */
	public interface OnHideMainBarListener {
		public void onHideMainBar();
	}

	public interface OnShowMainBarListener {
		public void onShowMainBar();
	}

}
