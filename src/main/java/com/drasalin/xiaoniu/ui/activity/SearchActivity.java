/*
 * Runs a keyword search over products or shops and shows the results in a pull-to-refresh scroll
 * view, with recent-keyword and hot-search chips shown while the box is empty. initView binds
 * views and reads an optional shop_id, setListener wires clicks and text changes, and processLogic
 * loads saved history and asks for hot words. The search button and every chip go through
 * getProduct, which updates the history and calls refreshPage; the spinner choice decides between
 * a product-list request and a shop search. Replies come back through OnPdlSuccess or
 * searchShopSuccess, which rebuild the scroll content. The fields page, totalPage and
 * search_Content carry paging state between onRefresh, onLoadMore and showProduct.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ProductGridAdapter;
import com.drasalin.xiaoniu.adapter.SearchShopAdapter;
import com.drasalin.xiaoniu.adapter.SearchTypeAdapter;
import com.drasalin.xiaoniu.adapter.SecrchAdapter;
import com.drasalin.xiaoniu.model.ProductListModel;
import com.drasalin.xiaoniu.model.ProductModel;
import com.drasalin.xiaoniu.model.SearchShop;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.StringUtils;
import com.drasalin.xiaoniu.widget.ShowAllItemGridView;
import com.drasalin.xiaoniu.widget.ShowAllItemListView;
import com.drasalin.xiaoniu.widget.XScrollView;
import com.liangfeizc.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements TextWatcher,RequestUtil.OnPdlListener, XScrollView.IXScrollViewListener,AdapterView.OnItemClickListener,RequestUtil.OnGetSearchHSListener,RequestUtil.OnSearchShopInfoListener{

	private ImageView backIv,iv;
	private EditText  searchEt;
	private TextView searchTv,clear;
	private LinearLayout ll_search_init_info;
	private Spinner choose_search_type;
	//历史记录
	private FlowLayout flow_layout;
	private FlowLayout flow_layout_hs;

	/**
	 * Most recent keyword first; getProduct keeps it at 10 entries at most.
	 */
	private List<String> history = new ArrayList<>();
	boolean isSetTextView = false;
	private XScrollView scroll_view;

	private RequestUtil requestUtil;
	private TextView tv_error;

	private ProductGridAdapter mAdapter;
	private List<ProductModel> productList = new ArrayList<>();
	private List<ProductModel> tempProductList = new ArrayList<>();
	private List<SearchShop> searchShopList = new ArrayList<>();
	private String pd;
	/**
	 * Page number kept as text; "1" makes showProduct replace the grid instead of appending.
	 */
	private String page = "1";
	private ShowAllItemGridView sagv;

	private ProductListModel pdlModel;
	private SecrchAdapter sadapter;
	List<ProductModel> pdmodel;
	/**
	 * Page count from the latest product reply; onLoadMore stops once page passes it.
	 */
	private int totalPage;
	private String shop_id;
	private String search_Content;
	private ShowAllItemListView shop_list;
	private View content;
	private TextView text_hot_search;
	private String[] hotGoods;
	/**
	 * The spinner position indexes this array, so position 0 selects "商品" (products) and 1 selects
	 * "店铺" (shops).
	 */
	String[] chooseType={"商品","店铺"};
	/**
	 * Product search is the default until the spinner reports a selection.
	 */
	private String havechooseedType="商品";
	private View contentView;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
		// A shop_id extra limits product searches to that shop; without it searches cover
		// everything.
		if(getIntent().getStringExtra("shop_id")!=null){
			shop_id=getIntent().getStringExtra("shop_id");
		}else {
			shop_id=null;
		}


		ll_search_init_info=(LinearLayout)getViewById(R.id.ll_search_init_info);
		backIv = (ImageView) getViewById(R.id.title_left);
		clear = (TextView) getViewById(R.id.clear);

		searchEt = (EditText) getViewById(R.id.title_search_et);
		searchEt.setHintTextColor(getResources().getColor(R.color.detail_text_gray));
		iv = (ImageView) getViewById(R.id.title_right);
		this.iv.setVisibility(View.GONE);
		searchTv = (TextView) getViewById(R.id.title_right_tv);
		this.searchTv.setVisibility(View.VISIBLE);
		this.searchTv.setGravity(Gravity.CENTER);
		this.searchTv.setText("搜索");
		text_hot_search=(TextView)getViewById(R.id.text_hot_search);
		choose_search_type=(Spinner)getViewById(R.id.choose_search_type);
		SearchTypeAdapter searchTypeAdapter=new SearchTypeAdapter(context);
		choose_search_type.setAdapter(searchTypeAdapter);
		choose_search_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				havechooseedType=chooseType[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		tv_error = (TextView)getViewById(R.id.tv_error);

		flow_layout = (FlowLayout) getViewById(R.id.flow_layout);
		flow_layout_hs=(FlowLayout)getViewById(R.id.flow_layout_hs);
		scroll_view=(XScrollView)getViewById(R.id.scroll_view);
		scroll_view.setRefreshTime(ActivityUtil.getDateTime3());
		productList=new ArrayList<>();
		requestUtil=new RequestUtil(this);
		pdmodel = new ArrayList<>();
		// Built here so the search button's notifyDataSetChanged has an adapter before any result
		// arrives; showProduct replaces it later.
		mAdapter = new ProductGridAdapter(this,productList);
	}
	/**
	 * On page "1" the grid list is emptied and the refresh time reset; on later pages new items
	 * are appended, e.g. 10 shown plus 10 from page 2 gives 20. Needs sagv, which OnPdlSuccess
	 * inflates first.
	 */
	private void showProduct() {
		tempProductList = pdlModel.getPdlist();
		if (tempProductList == null) {
			tempProductList = new ArrayList<>();
		}
		MyLog.d("size", tempProductList.size() + "");
		if (page.equals("1")) {
			productList.clear();
			scroll_view.setRefreshTime(ActivityUtil.getDateTime3());
		}
		productList.addAll(tempProductList);
		// Clears the reply's list only after its items have been copied into productList.
		tempProductList.clear();
		startScroll();
		MyLog.d("size", productList.size() + "productList");
		 

		mAdapter = new ProductGridAdapter(this,productList);

		sagv.setAdapter(mAdapter);
		stopScroll();

	}
	
	/**
	 * Wipes saved and in-memory history plus its chips; the hot-search chips stay.
	 */
	void onClear(){
		
		SpUtils.clearSearchHistory(context);
		history.clear();
		flow_layout.removeAllViews();
	}
	/**
	 * An empty or blank keyword only shows a toast and sends nothing; otherwise the search starts
	 * from page 1 and the view scrolls back to the top.
	 */
	private void enterSearch(){
		pdmodel.clear();
		page = "1";
		if(StringUtils.isEmpty(searchEt.getText().toString().trim())){
			
			showToast("请输入关键词");
		}else{
			getProduct(searchEt.getText().toString().trim());
			scroll_view.scrollTo(0, 0);
		}
	
	}
	/**
	 * A keyword already in history moves to the front. A new one goes in front, and when 10 are
	 * already held the oldest is dropped first, e.g. 10 entries plus "x" gives 10 with "x" at
	 * index 0. History is saved before the emptiness check, so callers test for an empty word
	 * first.
	 */
	private void getProduct(String word) {
		search_Content=word;
		MyLog.d(TAG, "searchActivity:getproduct begin");
		if(history.contains(word)){
			history.remove(word);
			history.add(0, word);
		}else{
			if (history.size() <= 9) {
				history.add(0, word);

			} else {
				history.remove(history.size() - 1);
				history.add(0, word);

			}
		}
		SpUtils.setSearchHistory(context, history);
		if(StringUtils.isEmpty(word)){
			showToast("请输入关键词");
		}else{
			SpUtils.hideIputMethord(this);
			refreshPage(word);
		}
	}

	/**
	 * Rebuilds the history chips from the list. With an empty list the existing chips are left as
	 * they are, so onClear removes them itself.
	 */
	private void initHistory() {
		if(!(history==null || history.size() <=0)){
			MyLog.d(TAG, "searchActivity:begin for");
			flow_layout.removeAllViews();
			for (String str :history) {
				// Tapping a chip fills the box with its text, puts the cursor at the end and
				// searches again from page 1.
				final TextView tv =(TextView)View.inflate(context, R.layout.textview_half, null);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!StringUtils.isEmpty(tv.getText().toString())) {
							isSetTextView = true;
							searchEt.setText(tv.getText().toString());
							searchEt.setSelection(tv.getText().toString().length());
							page = "1";
							getProduct(tv.getText().toString());
						}
					}
				});
				MyLog.d(TAG, "searchActivity:historystr" + str);
				tv.setText(str);
				flow_layout.addView(tv);
			}
		}
	}
 

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		searchEt.addTextChangedListener(this);
		searchTv.setOnClickListener(this);
		
		clear.setOnClickListener(this);
		scroll_view.setIXScrollViewListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		String searchHistory = SpUtils.getSearchHistoty(context);
		// An empty stored string means no history; otherwise the entries are split on commas and
		// added in stored order.
		if(searchHistory.equals("")){
			history = new ArrayList<>();

		}else{
			String[] searchHistorys = searchHistory.split(",");

			for (String str : searchHistorys) {
				history.add(str);
			}
		}


		initHistory();

		// Either hot-search callback closes this dialog.
		showLoadingDialog(null);
		requestUtil.getSearchHS(this);
		// Focuses the box and opens the keyboard so typing can start right away.
		InputMethodManager imm =
				(InputMethodManager) this.getSystemService(
						Context.INPUT_METHOD_SERVICE);
		if(imm!=null) {
			searchEt.requestFocus();
			imm.showSoftInput(searchEt, 0);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			/* 隐藏键盘 */
			InputMethodManager imm =
					(InputMethodManager) this.getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if(imm!=null) {
				imm.hideSoftInputFromWindow(
						searchEt.getWindowToken(),
						0);
			}
			finish();
			break;
		case R.id.clear:
			onClear();
			break;
		case R.id.title_right_tv:
			// Empties the grid before the new search; enterSearch then resets page to "1".
			productList.clear();
			mAdapter.notifyDataSetChanged();
			enterSearch();
			break;
		default:
			break;
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		

	}
	@Override
	public void afterTextChanged(Editable s) {
		// Only an emptied box reacts: results are hidden and the history panel returns. Typed text
		// waits for the search button.
		if(s.toString()==null||s.toString().length()==0){

			ll_search_init_info.setVisibility(View.VISIBLE);


			scroll_view.removeView();
			scroll_view.setVisibility(View.GONE);

			initHistory();

		}
		
	}

	/**
	 * Each product reply, load-more pages included, inflates a fresh grid. showProduct then fills
	 * it with the accumulated productList, so earlier pages stay visible.
	 */
	@Override
	public void OnPdlSuccess(String str) {
		dismissLoadingDialog();

		ll_search_init_info.setVisibility(View.GONE);
		scroll_view.setVisibility(View.VISIBLE);

		scroll_view.removeView();
		contentView = View.inflate(this, R.layout.item_searchot, null);
		sagv = (ShowAllItemGridView)contentView.findViewById(R.id.search_gv);
		shop_list=(ShowAllItemListView)contentView.findViewById(R.id.shop_listview);
		sagv.setVisibility(View.VISIBLE);
		shop_list.setVisibility(View.GONE);
		ShowAllItemListView view=(ShowAllItemListView)contentView.findViewById(R.id.shop_listview);
		scroll_view.setView(contentView);
		sagv.setOnItemClickListener(this);
		tv_error.setVisibility(View.GONE);
		Gson gson = new Gson();
		pdlModel = gson.fromJson(str, ProductListModel.class);
		// An empty reply shows the "not found" message and history, but still passes through
		// showProduct, which on page 1 clears the old items.
		if(pdlModel.getPdlist()==null||pdlModel.getPdlist().size()==0){
			scroll_view.setVisibility(View.GONE);
			ll_search_init_info.setVisibility(View.VISIBLE);
			tv_error.setVisibility(View.VISIBLE);
			tv_error.setText("");
			tv_error.setText("没有找到\""+searchEt.getText().toString().trim()+"\"相关商品");
			initHistory();
		}
		totalPage = pdlModel.getTotal_page();
		showProduct();
	}

	@Override
	public void OnPdlFailure(String str) {
		dismissLoadingDialog();
		scroll_view.setVisibility(View.GONE);
		ll_search_init_info.setVisibility(View.VISIBLE);
		tv_error.setVisibility(View.VISIBLE);
		tv_error.setText("");
		tv_error.setText("没有找到\""+searchEt.getText().toString().trim()+"\"相关商品");
		initHistory();
	}
	/**
	 * Reuses the last searched keyword, with whatever type the spinner holds now.
	 */
	@Override
	public void onRefresh() {
		// 从第一页重新请求
		startScroll();
		page = "1";
		refreshPage(search_Content);
	}
	/**
	 * Four branches: product searches pass shop_id (or null) and the current page, while shop
	 * searches ignore both. A type other than the two known ones sends nothing.
	 */
	private void refreshPage(String content){
		if(shop_id==null){
			if(havechooseedType.equals("商品")){
				showLoadingDialog(null);
				requestUtil.getProductList(null, null, content, page, this);
			}else if(havechooseedType.equals("店铺")){
				showLoadingDialog(null);
				requestUtil.searchShop(content,this);
			}
		}else{
			if(havechooseedType.equals("商品")){
				showLoadingDialog(null);
				requestUtil.getProductList(shop_id, null, content, page, this);
			}else if(havechooseedType.equals("店铺")){
				showLoadingDialog(null);
				requestUtil.searchShop(content,this);
			}
		}
	}
	/**
	 * Unscoped product request for the current page; onLoadMore uses it when there is no shop_id.
	 */
	private void request() {
		showLoadingDialog(null);
		requestUtil.getProductList(null, null,search_Content, page, this);

	}

	@Override
	public void onLoadMore() {
		startScroll();
		// page is bumped before the bound check. Example: with totalPage 3, moving from page 3 to
		// 4 shows "no more" and turns off pull-to-load. page stays "4" until a refresh or a new
		// search resets it to "1".
		int pageInt = Integer.parseInt(page);
		pageInt++;
		page = pageInt + "";
		if(pageInt > totalPage) {
			showToast("没有更多数据啦");
			stopScroll();
			scroll_view.setPullLoadEnable(false);
		} else {
			// Shop-scoped paging sends shop_id; otherwise request() sends an unscoped one.
			if(shop_id==null) {
				request();
			}else{
				showLoadingDialog(null);
				requestUtil.getProductList(shop_id, null,search_Content, page, this);
			}
		}
	}

	public void stopScroll() {
		scroll_view.stopRefresh();
		scroll_view.stopLoadMore();
	}

	public void startScroll() {
		scroll_view.setPullLoadEnable(true);
		scroll_view.setPullRefreshEnable(true);
	}
	/**
	 * position indexes productList, the same list the grid adapter was built from in showProduct.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it= new Intent(this,GoodDetailActivity.class);
		it.putExtra("product_id",productList.get(position).getProductid());
		startActivity(it);

	}

	/**
	 * Shop results are not paged, so pull-to-load is turned off and the product grid is hidden in
	 * favour of the shop list.
	 */
	@Override
	public void searchShopSuccess(List<SearchShop> shopInfos) {
		dismissLoadingDialog();
		// An empty or null list shows the "no shops" message and returns to the history panel.
		if(shopInfos==null||shopInfos.size()==0){
			ll_search_init_info.setVisibility(View.VISIBLE);
			scroll_view.setVisibility(View.GONE);
			scroll_view.removeView();
			tv_error.setVisibility(View.VISIBLE);
			tv_error.setText("");
			tv_error.setText("没有找到\"" + searchEt.getText().toString().trim() + "\"相关店铺");
			initHistory();

		}else{
			tv_error.setVisibility(View.GONE);
			ll_search_init_info.setVisibility(View.GONE);
			scroll_view.setVisibility(View.VISIBLE);
			scroll_view.removeView();
			contentView = View.inflate(this, R.layout.item_searchot, null);
			sagv = (ShowAllItemGridView)contentView.findViewById(R.id.search_gv);
			shop_list=(ShowAllItemListView)contentView.findViewById(R.id.shop_listview);
			sagv.setVisibility(View.GONE);
			shop_list.setVisibility(View.VISIBLE);
			scroll_view.setView(contentView);
			scroll_view.setPullLoadEnable(false);
			searchShopList=shopInfos;
			SearchShopAdapter searchShopAdapter=new SearchShopAdapter(context,searchShopList);
			shop_list.setAdapter(searchShopAdapter);
		}
	}

	@Override
	public void searchShopFailure(String message) {
		dismissLoadingDialog();
	}

	@Override
	public void getSearchHSSuccess(String goods) {
		dismissLoadingDialog();
		// goods is the raw reply text. The two-character literal "" means there are no hot words,
		// and both hot-search widgets are hidden.
		if(goods.equals("\"\"")){
			MyLog.d("798",goods.length()+"长度");
			text_hot_search.setVisibility(View.GONE);
			flow_layout_hs.setVisibility(View.GONE);
		}else{
			text_hot_search.setVisibility(View.VISIBLE);
			flow_layout_hs.setVisibility(View.VISIBLE);

			// Drops the first and last characters (the quotes) and splits on commas, e.g. "a,b"
			// gives chips a and b. Chips are appended without clearing, since this runs once from
			// processLogic.
			hotGoods=goods.substring(1,goods.length()-1).split(",");

			for (String str:hotGoods) {
				final TextView tv =(TextView)View.inflate(context, R.layout.textview_half, null);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!StringUtils.isEmpty(tv.getText().toString())) {
							isSetTextView = true;
							searchEt.setText(tv.getText().toString());
							searchEt.setSelection(tv.getText().toString().length());
							page = "1";
							getProduct(tv.getText().toString());
						}
					}
				});
				MyLog.d(TAG, "searchActivity:historystr" + str);
				tv.setText(str);
				flow_layout_hs.addView(tv);
			}
		}
	}

	@Override
	public void getSearchHSFailure(String message) {
		dismissLoadingDialog();
	}
}
