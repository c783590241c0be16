/*
 * Lists the products of a category, passed in as the "category_id" intent extra, and loads them
 * page by page inside a pull-to-refresh XScrollView. The scroll view first holds a loading and
 * failure placeholder, which the product content replaces once the first page arrives. A
 * RequestUtil fetch reports back through OnPdlSuccess or OnPdlFailure. A successful response is
 * parsed with Gson and handed to showProduct through a delayed handler message, and showProduct
 * appends to one list that both the grid and the list adapter share. The static flag
 * Constants.ProductListIsShowGrid chooses which of the two views is visible. A header row of sort
 * tabs recolours its labels and icons, and the brand tab opens a popup whose grid of choices is
 * confirmed or reset with two buttons.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ProductGridAdapter;
import com.drasalin.xiaoniu.adapter.ProductListAdapter;
import com.drasalin.xiaoniu.adapter.SearchInfoGridAdapter;
import com.drasalin.xiaoniu.model.ProductListModel;
import com.drasalin.xiaoniu.model.ProductModel;
import com.drasalin.xiaoniu.util.AnimUtil;
import com.drasalin.xiaoniu.util.Constants;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.StringUtils;
import com.drasalin.xiaoniu.util.Tool;
import com.drasalin.xiaoniu.widget.ShowAllItemGridView;
import com.drasalin.xiaoniu.widget.ShowAllItemListView;
import com.drasalin.xiaoniu.widget.XScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表页面，包含两种显示方式
 */
public class ProductListActivity extends BaseActivity implements RequestUtil.OnPdlListener {
    private View mContent;
    private EditText mSearch;
    private ImageView mBackIv, mRightIv;
    private ShowAllItemListView mListView;
    private ShowAllItemGridView mGridView;
    /**
     * The grid adapter and the list adapter are both built on this one list, so every change to it
     * must be followed by a notify on both adapters.
     */
    private List<ProductModel> productList;
    private ProductListModel pdlModel;
    private ProductGridAdapter mAdapter;
    private ProductListAdapter mAdapter2;
    private RequestUtil requestUtil;
    /**
     * Holds the next page to request: it starts at 1, is reset to 1 on pull-to-refresh and goes up
     * by one each time showProduct appends a page.
     */
    private int page = 1;
    private XScrollView mScroll;
    private View connectLayout;
    private TextView connectTv;
    private ImageView connectIv;
    private LinearLayout connectFailure;
    private String cateGoryId;//上个界面传递过来的id

    private LinearLayout brand_ll;//品牌布局
    private TextView brand_tv;//品牌文字
    private ImageView brand_iv;//品牌图标
    private LinearLayout comprehensive_ll;//综合布局
    private TextView comprehensive_tv;//综合文字
    private ImageView comprehensive_iv;//综合图标
    private LinearLayout sales_ll;//销量布局
    private TextView sales_tv;//销量文字
    private LinearLayout price_ll;//价格布局
    private TextView price_tv;//价格文字
    private ImageView price_iv;//价格图标
    private List<TextView> tv_list;//文字列表
    /**
     * Flipped on every tap of the price tab before its icon is redrawn, so the first tap (false to
     * true) shows ascending order.
     */
    private boolean sort;//true：升序 false：降序
    private ImageView title_bottom_line;//title下面线的那个图片
    private PopupWindow pw;//弹框
    private TextView ok_tv;//确定按钮
    private TextView reset_tv;//重置按钮
    /**
     * Cleared and refilled on each tap of the brand tab, then handed to a new popup adapter.
     */
    List<String> brand_list = new ArrayList<>(); //假数据

    private GridView productlist_brand_gv;//弹框的品牌gridview
    private SearchInfoGridAdapter searchinfoGridAdapter;
    private Context context;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_productlist);
        context = this;
        mSearch = getViewById(R.id.title_search_et);
        // The cursor stays hidden because touching this field opens SearchActivity rather than
        // editing it here.
        mSearch.setCursorVisible(false);

        mBackIv = getViewById(R.id.title_left);
        mRightIv = getViewById(R.id.title_right);
        mScroll = getViewById(R.id.product_list_scroll);
        //排序的UI
        brand_ll = getViewById(R.id.search_brand_ll);////品牌布局
        brand_tv = getViewById(R.id.search_brand_tv);//品牌文字
        brand_iv = getViewById(R.id.search_brand_iv);//品牌图标
        comprehensive_ll = getViewById(R.id.search_comprehensive_ll);////综合布局
        comprehensive_tv = getViewById(R.id.search_comprehensive_tv);//综合文字
        comprehensive_iv = getViewById(R.id.search_comprehensive_iv);//综合图标
        sales_ll = getViewById(R.id.search_sales_ll);////销量布局
        sales_tv = getViewById(R.id.search_sales_tv);//销量文字
        price_ll = getViewById(R.id.search_price_ll);////价格布局
        price_tv = getViewById(R.id.search_price_tv);//价格文字
        price_iv = getViewById(R.id.search_price_iv);//价格图标
        title_bottom_line = getViewById(R.id.title_bottom_line2);//title下面线的那个图片
        productlist_brand_gv = getViewById(R.id.productlist_brand_gv);//弹框的品牌gridview
        // Inflated with no parent; it goes into the scroll view only when showProduct handles the
        // first page, replacing the placeholder.
        mContent = View.inflate(this, R.layout.content_productlist, null);
        mListView = (ShowAllItemListView) mContent.findViewById(R.id.lv_product_list);
        mGridView = (ShowAllItemGridView) mContent.findViewById(R.id.gv_product_list);

        // The placeholder holds a spinning loading image and a hidden failure panel; OnPdlFailure
        // and the retry tap switch between the two.
        connectLayout = View.inflate(this, R.layout.layout_connect_common, null);
        connectTv = (TextView) connectLayout.findViewById(R.id.connect_layout_tv);
        connectIv = (ImageView) connectLayout.findViewById(R.id.connect_layout_iv);
        connectFailure = (LinearLayout) connectLayout.findViewById(R.id.connect_layout_failure);
        AnimUtil.startLoadingAnim(connectIv, this);
        //弹框控件
        View view = LayoutInflater.from(this).inflate(R.layout.layout_searchinfo_pop, null);
        // The popup is as wide as its parent and as tall as its content, and it is shown under the
        // title line when the brand tab is tapped.
        pw = DiaLogUtil.creatPopupWindow(view, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, (BaseActivity) context);
        // Points the field at the grid inside the popup, so the item listener from setListener and
        // the adapter set on brand taps both act on this grid.
        productlist_brand_gv = (GridView) view.findViewById(R.id.productlist_brand_gv);
        ok_tv = (TextView) view.findViewById(R.id.pop_ok_Tv);
        reset_tv = (TextView) view.findViewById(R.id.pop_reset_Tv);
    }

    @Override
    protected void setListener() {
        brand_ll.setOnClickListener(this);
        comprehensive_ll.setOnClickListener(this);
        sales_ll.setOnClickListener(this);
        price_ll.setOnClickListener(this);
        ok_tv.setOnClickListener(this);
        reset_tv.setOnClickListener(this);

        mRightIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        connectTv.setOnClickListener(this);

        // Each finger-down starts SearchActivity with the "pdlist" extra; returning false leaves
        // the event unconsumed.
        mSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Intent intent = new Intent(ProductListActivity.this, SearchActivity.class);
                        intent.putExtra("pdlist", "pdlist");
                        startActivity(intent);
                        break;
                }
                return false;
            }
        });
        // Refresh resets page to 1 and reloads. Load-more requests the current value of page,
        // which already points one past the last page shown.
        mScroll.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                request(cateGoryId, page);
            }

            @Override
            public void onLoadMore() {
                request(cateGoryId, page);
            }
        });
        // 列表显示下的listview的点击
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProductListActivity.this, GoodDetailActivity.class);
                // The position indexes productList directly; both views are backed by that same
                // list, so the same position gives the same product in the grid and the list.
                intent.putExtra("product_id", productList.get(position).getProductid());
                startActivity(intent);
            }
        });
        // 网格显示下的gridview的点击
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProductListActivity.this, GoodDetailActivity.class);
                intent.putExtra("product_id", productList.get(position).getProductid());
                startActivity(intent);
            }
        });
        productlist_brand_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This adapter only exists after the brand tab has been tapped, and that tap is
                // also the only way the popup holding this grid is shown.
                searchinfoGridAdapter.chooseState(position); //改变状态
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // When the extra is missing or empty, cateGoryId stays null and the request is made with a
        // null category.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("category_id"))) {
            cateGoryId = getIntent().getStringExtra("category_id");
            MyLog.d(TAG, getIntent().getStringExtra("category_id") + "《======传进来的id值");
        }
        // 先加入一个失败布局，如果联网成功，再替换成内容布局
        mScroll.setView(connectLayout, this);
        mScroll.setPullLoadEnable(false);
        mScroll.setPullRefreshEnable(false);
        // listview和gridview的切换
        setNormal();
        request(cateGoryId, page);
    }

    // 初始化适配器，并根据类型选择列表或网格显示
    private void setNormal() {
        // 列表数据集合
        productList = new ArrayList<ProductModel>();
        // 网格适配器
        mAdapter = new ProductGridAdapter(this, productList);
        // 列表适配器
        mAdapter2 = new ProductListAdapter(this, productList);
        // 设置适配器
        mGridView.setAdapter(mAdapter);
        mListView.setAdapter(mAdapter2);
        // 根据类型选择显示
        if (Constants.ProductListIsShowGrid) {
            mGridView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mRightIv.setImageResource(R.mipmap.product_list_list_icon);
        } else {
            mGridView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mRightIv.setImageResource(R.mipmap.product_list_grid_icon);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:     // 返回
                finish();
                break;
            case R.id.title_right:
                // Only visibility and the icon change here; both views already hold the same data,
                // so nothing is reloaded.
                if (Constants.ProductListIsShowGrid) {
                    Constants.ProductListIsShowGrid = false;
                    mGridView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mRightIv.setImageResource(R.mipmap.product_list_grid_icon);
                } else {
                    Constants.ProductListIsShowGrid = true;
                    mGridView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mRightIv.setImageResource(R.mipmap.product_list_list_icon);
                }
                break;
            case R.id.search_comprehensive_ll://综合布局
                setTextColorMethod(comprehensive_tv);
                changeBackgroundImg(comprehensive_tv);
                break;
            case R.id.search_sales_ll://销量布局
                setTextColorMethod(sales_tv);
                changeBackgroundImg(sales_tv);
                break;
            case R.id.search_price_ll://价格布局
                setTextColorMethod(price_tv);
                if (sort != true) {
                    sort = true;
                } else {
                    sort = false;
                }
                changeBackgroundImg(price_tv);
                break;
            case R.id.search_brand_ll://品牌布局
                setTextColorMethod(brand_tv);
                changeBackgroundImg(brand_tv);

                Log.i("qaztr", "点击147852369");
                if (brand_list != null || brand_list.size() != 0) {
                    brand_list.clear();
                }
                // Six passes of three entries each give the popup 18 items.
                for (int i = 0; i < 6; i++) {
                    brand_list.add("茅台");
                    brand_list.add("五粮液");
                    brand_list.add("仰韶");
                }
                // A new adapter is created on every tap, so choices made in an earlier opening of
                // the popup are not kept.
                pw.setFocusable(false);
                pw.showAsDropDown(title_bottom_line, 0, 0);
                searchinfoGridAdapter = new SearchInfoGridAdapter(brand_list, context);
                productlist_brand_gv.setAdapter(searchinfoGridAdapter);
                break;
            case R.id.connect_layout_tv:
                connectFailure.setVisibility(View.GONE);
                connectIv.setVisibility(View.VISIBLE);
                // The retry requests page 1 after 500 ms; page is still 1 at this point because it
                // only advances after a page is shown.
                mHandler.sendEmptyMessageDelayed(7, 500);
                break;
            case R.id.pop_reset_Tv://弹框重置
                searchinfoGridAdapter.reset();
                break;
            case R.id.pop_ok_Tv://弹框确定
                Log.i("qaztr", "选中:" + searchinfoGridAdapter.getChooseBrandList().toString());
                pw.dismiss();
                break;
        }
    }

    // 网络请求
    public void request(String cateId, int mPage) {
        requestUtil = new RequestUtil(this);
        if (!HttpUtils.isNetworkConnected(this)) {
            mHandler.sendEmptyMessage(2);
        }
        MyLog.d(TAG, "列表分类id" + cateId);
        // The page number goes as a string, and the two parameters passed as null are left unset.
        requestUtil.getProductList(null, cateId, null, mPage + "", this);
    }


    @Override
    public void OnPdlSuccess(String response) {
        MyLog.d(TAG, response);
        MyLog.d(TAG, page + " <==当前页");
        Gson gson = new Gson();
        pdlModel = gson.fromJson(response, ProductListModel.class);
        mHandler.sendEmptyMessageDelayed(99,500);
    }

    // 加载数据
    private void showProduct() {
        List<ProductModel> pdList = pdlModel.getPdlist();
        if (page == 1) {
            productList.clear();
            mScroll.removeView();
            mScroll.setView(mContent);
            mScroll.setPullRefreshEnable(true);
            mScroll.setPullLoadEnable(true);
            mScroll.setRefreshTime(Tool.getTimeStr());
        } else if (page > pdlModel.getTotal_page()) {
            showToast("没有更多商品啦~");
            mScroll.setPullLoadEnable(false);
            return;
        }

        // page goes up by one before the items are appended, so the next load-more asks for the
        // following page.
        page++;
        productList.addAll(pdList);
        MyLog.d(TAG, productList.size() + "<==商品数量");
        mAdapter.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();
        stopRefresh();

    }

    /**
     * page only advances after a successful showProduct, so page 1 here means nothing has been
     * shown yet; the failure panel replaces the spinner instead of showing a toast.
     */
    @Override
    public void OnPdlFailure(String message) {
        // 如果第一次加载失败，展示一个失败布局，如果是加载更多失败提示一个toast
        if (page == 1) {
            connectIv.setVisibility(View.GONE);
            connectFailure.setVisibility(View.VISIBLE);
        } else {
            showToast("加载失败，请重试");
        }
        MyLog.e(TAG, message);
        stopRefresh();
    }

    // 收回刷新和加载
    private void stopRefresh() {
        mScroll.stopRefresh();
        mScroll.stopLoadMore();
        mScroll.setRefreshTime(Tool.getTimeStr());
    }

    /**
     * Message 2 shows the offline popup, message 7 reloads page 1 after a retry tap, and message
     * 99 applies the last parsed response through showProduct.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:     // 网络失败
                    DiaLogUtil.showUnNetWorkPoup(ProductListActivity.this, mSearch);
                    mScroll.stopRefresh();
                    break;
                case 7:
                    request(cateGoryId, 1);
                    break;
                case 99:
                    showProduct();
                    break;
            }
        }
    };

    //设置四个tv文字颜色
    public void setTextColorMethod(TextView tv) {
        if (pw.isShowing()) { //弹框收起来
            pw.dismiss();
        }
        if (tv_list == null || tv_list.size() == 0) {
            tv_list = new ArrayList<>();
            tv_list.add(brand_tv);
            tv_list.add(comprehensive_tv);
            tv_list.add(sales_tv);
            tv_list.add(price_tv);
        }
        //全部tv
        for (int j = 0; j < tv_list.size(); j++) {
            tv_list.get(j).setTextColor(getResources().getColor(R.color.black));
        }
        //选择的
        for (int i = 0; i < tv_list.size(); i++) {
            if (tv_list.get(i).getId() == tv.getId()) {
                tv.setTextColor(getResources().getColor(R.color.red));
                break;
            }
        }
    }

    /**
     * Sets the three tab icons for the tapped label: brand or comprehensive gets the red icon,
     * sales leaves all icons un-highlighted, and price picks the ascending or descending icon from
     * sort. A label with any other id changes nothing.
     */
    public void changeBackgroundImg(TextView tv) {
        switch (tv.getId()) {
            case R.id.search_brand_tv://品牌
                comprehensive_iv.setBackgroundResource(R.mipmap.sort_black);
                price_iv.setBackgroundResource(R.mipmap.sort_default);
                brand_iv.setBackgroundResource(R.mipmap.sort_red);
                break;
            case R.id.search_comprehensive_tv://综合
                comprehensive_iv.setBackgroundResource(R.mipmap.sort_red);
                price_iv.setBackgroundResource(R.mipmap.sort_default);
                brand_iv.setBackgroundResource(R.mipmap.sort_black);
                break;
            case R.id.search_sales_tv://销量
                comprehensive_iv.setBackgroundResource(R.mipmap.sort_black);
                price_iv.setBackgroundResource(R.mipmap.sort_default);
                brand_iv.setBackgroundResource(R.mipmap.sort_black);
                break;
            case R.id.search_price_tv://价格
                comprehensive_iv.setBackgroundResource(R.mipmap.sort_black);
                brand_iv.setBackgroundResource(R.mipmap.sort_black);
                if (sort) {
                    price_iv.setBackgroundResource(R.mipmap.sort_ascending);
                    Log.i("qaztr", "升序");
                } else {
                    price_iv.setBackgroundResource(R.mipmap.sort_decline);
                    Log.i("qaztr", "降序");
                }
                break;
        }
    }
}
