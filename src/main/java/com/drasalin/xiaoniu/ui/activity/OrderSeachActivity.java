/*
 * Searches orders by keyword, and an integer `type` from the launching intent picks the order
 * status and buy or sell side of the query. The search button leads through `enterSearch` to
 * `getProduct`. That call updates a most-recent-first keyword history of at most ten entries,
 * saves it, hides the keyboard, redraws the history chips and calls `request` for page 1.
 * `request` shows a loading dialog and hands the query to `RequestUtil` with this activity as
 * callback. `onGetOrderSuccess` or `onGetOrderFairsure` then dismisses the dialog and either shows
 * a no-result message or feeds the orders to `OrderAdapter2`. `processLogic` loads the saved
 * history as a comma-separated string, and tapping a chip reruns `getProduct` with that word.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.OrderAdapter2;
import com.drasalin.xiaoniu.model.AllOrder;
import com.drasalin.xiaoniu.model.Orders;
import com.drasalin.xiaoniu.model.ProductModel;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.StringUtils;
import com.drasalin.xiaoniu.widget.XScrollView;
import com.liangfeizc.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单搜索界面，按订单类型搜索采购单或销售单
 * 
 */
public class OrderSeachActivity extends BaseActivity implements RequestUtil.getGetOrder, OrderAdapter2.Refreshadapter {
	private ListView waitDeliverList;
	private OrderAdapter2 allOrderAdapter2;
	private EditText title_search_et;
	private TextView tv_error;
	private LinearLayout ll_clean;
	private ImageView title_left, title_right;
	private Button clear;
	private TextView searchTv;
	private FlowLayout flow_layout;// 流布局
	private XScrollView scroll_view;// 滚动控件
	private String seach;
	private RequestUtil requestUtil;
	private List<AllOrder> tempAllOrderData;
	private int page;
	private List<AllOrder> allOrderdate = new ArrayList<AllOrder>();
	List<ProductModel> pdmodel;
	private List<ProductModel> productList = new ArrayList<ProductModel>();
	// 订单类型，决定搜索的订单状态以及采购单或销售单
	private int type = 7;
	// 记录是否点击了搜索历史中的TextView
	boolean isSetTextView = false;
	// 搜索记录
	private List<String> history = new ArrayList<String>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_orderseach);
		title_search_et = getViewById(R.id.title_search_et);
		flow_layout = getViewById(R.id.flow_layout);
		scroll_view = getViewById(R.id.scroll_view);
		clear = getViewById(R.id.clear);
		tv_error = getViewById(R.id.tv_error);
		title_left = getViewById(R.id.title_left);
		ll_clean = getViewById(R.id.ll_clean);
		seach = title_search_et.getText().toString();
		searchTv = getViewById(R.id.title_right_tv);

		// 右边的iMageview设置不可见
		title_right = getViewById(R.id.title_right);
		title_right.setVisibility(View.GONE);
		// 右边textview设置可见
		searchTv.setVisibility(View.VISIBLE);
		searchTv.setGravity(Gravity.CENTER);
		searchTv.setText("搜索");

		// A missing extra yields 0, which `request` treats the same as 7: all buy-side orders.
		type = getIntent().getIntExtra("type", 0);
		MyLog.d("info", "type======" + type);
		waitDeliverList = getViewById(R.id.lv_orderseach);
		// The adapter starts over the empty `allOrderdate` list; results arrive later through
		// `setData` in `onGetOrderSuccess`.
		allOrderAdapter2 = new OrderAdapter2(this, allOrderdate, type, 2);
		waitDeliverList.setAdapter(allOrderAdapter2);
		pdmodel = new ArrayList<ProductModel>();

		requestUtil = new RequestUtil(this);
	}

	// 搜索按钮处理
	private void enterSearch() {
		pdmodel.clear();
		// Input is trimmed, so whitespace-only text only shows the prompt and leaves the history
		// untouched.
		if (StringUtils.isEmpty(title_search_et.getText().toString().trim())) {
			// 输入的词是空 提示用户输入
			showToast("请输入关键词");
		} else {
			// 搜索列表
			getProduct(title_search_et.getText().toString().trim());
			// Resets the scroll position so the fresh results and chips are seen from the top.
			scroll_view.scrollTo(0, 0);
		}
	}

	private void getProduct(String word) {
		// A repeated word moves to the front, e.g. ["a","b"] searching "b" gives ["b","a"]. A new
		// word is prepended while the size is at most 9, so the list tops out at 10. At 10, the
		// oldest (last) entry is dropped before prepending.
		if (history.contains(word)) {
			history.remove(word);
			history.add(0, word);
		} else {
			if (history.size() <= 9) {
				history.add(0, word);
			} else {
				history.remove(history.size() - 1);
				history.add(0, word);
			}
		}
		// The history is saved before the empty check below, so it is persisted on every call to
		// this method.
		SpUtils.setSearchHistory(context, history);// 保存记录
		if (StringUtils.isEmpty(word)) {
			// 输入的词是空 提示用户输入
			showToast("请输入订单号");
		} else {
			SpUtils.hideIputMethord(this);

			initHistory();
			// Each new keyword search always asks for page 1.
			request(1, word);
		}
	}

	public void request(int page, String seach) {
		// A fresh `RequestUtil` replaces the one built in `initView` on every request.
		requestUtil = new RequestUtil(this);
		// Being offline only shows a toast; execution continues and the request is still
		// attempted.
		if (!HttpUtils.isNetworkConnected(this)) {
			showToast("您的网络未连接，请检查后重试");
		}
		showLoadingDialog("努力加载中...");
		// Types 1–10 query the buy side and 11–18 the sell side, with the status string chosen per
		// type. Type 9 passes null for the side, and 0 duplicates 7. Any other value sends no
		// request.
		if (type == 1) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "generation", page + "", null, "buy", seach);
		} else if (type == 2) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "uncomplete", page + "", null, "buy", seach);
		} else if (type == 3) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "waitcomment", page + "", null, "buy", seach);
		} else if (type == 4) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "undistribution", page + "", null, "buy", seach);
		} else if (type == 5) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "distribution", page + "", null, "buy", seach);
		} else if (type == 6) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "receive", page + "", null, "buy", seach);
		} else if (type == 7) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "all", page + "", null, "buy", seach);
		} else if (type == 8) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "completed", page + "", null, "buy", seach);
		} else if (type == 9) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "cancelled", page + "", null, null, seach);
		} else if (type == 10) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "freezing", page + "", null, "buy", seach);
		} else if (type == 11) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "generation", page + "", null, "sell", seach);
		} else if (type == 12) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "paid", page + "", null, "sell", seach);
		} else if (type == 13) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "uncomplete", page + "", null, "sell", seach);
		} else if (type == 14) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "freezing", page + "", null, "sell", seach);
		} else if (type == 15) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "all", page + "", null, "sell", seach);
		} else if (type == 16) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "undistribution", page + "", null, "sell", seach);
		} else if (type == 17) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "distribution", page + "", null, "sell", seach);
		} else if (type == 18) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "receive", page + "", null, "sell", seach);
		} else if (type == 0) {
			requestUtil.sendGetOrder("http://www.shop.example/api/v1/orders/search", this, "all", page + "", null, "buy", seach);
		}
	}

	@Override
	protected void setListener() {
		title_left.setOnClickListener(this);
		searchTv.setOnClickListener(this);
		clear.setOnClickListener(this);
		// 点击回退
		title_left.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// The stored history is one comma-joined string, e.g. "a,b" splits into ["a","b"]. An
		// empty stored value leaves the history empty.
		String searchHistory = SpUtils.getSearchHistoty(context);
		if (searchHistory.equals("")) {// 从sp拉取历史记录
			history = new ArrayList<String>();
		} else {
			String[] searchHistorys = searchHistory.split(",");
			for (String str : searchHistorys) {
				history.add(str);
			}
		}
		initHistory();
	}

	@Override
	public void onGetOrderSuccess(Orders getOrders) {
		dismissLoadingDialog();
		MyLog.d(TAG, "ksaldkglsag");
		// A null or empty order list shows a message quoting the current search box text and hides
		// both the result list and `ll_clean`.
		if (getOrders.getOrders() == null || getOrders.getOrders().size() == 0) {
			tv_error.setVisibility(View.VISIBLE);
			tv_error.setText("没有找到\"" + title_search_et.getText().toString().trim() + "\"相关商品");
			ll_clean.setVisibility(View.GONE);
			waitDeliverList.setVisibility(View.GONE);
		} else {
			ll_clean.setVisibility(View.VISIBLE);
			tv_error.setVisibility(View.GONE);
			waitDeliverList.setVisibility(View.VISIBLE);
			// Results replace rather than append: the backing list is cleared before the adapter
			// receives the new orders and the current type.
			allOrderdate.clear();
			allOrderAdapter2.setData(getOrders.getOrders(), type);
		}
	}

	@Override
	public void onGetOrderFairsure(String message) {
		dismissLoadingDialog();
		// A failure only logs the message, so the list and error views keep whatever they showed
		// before.
		MyLog.d(TAG, message);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 退出该界面
		case R.id.title_left:
			finish();
			break;
		// 清空历史记录
		case R.id.clear:
			onClear();
			break;
		// 搜索订单
		case R.id.title_right_tv:
			productList.clear();
			enterSearch();
			break;

		default:
			break;
		}
	}

	// 清空搜索历史
	void onClear() {
		// Clears the saved history, the in-memory list and the drawn chips together, so
		// `initHistory`, which skips drawing when the list is empty, has nothing stale to show.
		SpUtils.clearSearchHistory(context);
		history.clear();
		flow_layout.removeAllViews();
	}

	// 显示历史记录
	private void initHistory() {
		if (history != null && history.size() > 0) {
			// Chips are rebuilt from scratch on each call so their order matches the reordered
			// history.
			flow_layout.removeAllViews();
			for (String str : history) {
				final TextView tv = (TextView) View.inflate(context, R.layout.textview_half, null);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Tapping a chip fills the search box, moves the cursor to the end and
						// calls `getProduct` directly. This skips `enterSearch`, so the scroll
						// position is not reset on this path.
						if (!StringUtils.isEmpty(tv.getText().toString())) {
							isSetTextView = true;
							// 点击的话进行搜索
							title_search_et.setText(tv.getText().toString());
							title_search_et.setSelection(tv.getText().toString().length());
							getProduct(tv.getText().toString());
						}
					}

				});
				tv.setText(str);
				flow_layout.addView(tv);
			}
		}
	}

	@Override
	public void refresh(int posion) {
	}
}
