/*
 * Shows an order-review screen with three tabs in a ViewPager, each tab holding its own XListView
 * inflated from one layout, and all of them backed by the single list allOrderdate. initView
 * builds the pages, binds the adapters and asks RequestUtil for page 1 of "waitcomment" orders of
 * type "buy". RequestUtil answers through onGetOrderSuccess or onGetOrderFairsure. On success the
 * rows are merged into the shared list, pushed to the adapters, and pull-to-refresh and load-more
 * listeners are attached that call request() with the one shared page counter. getDataTab must run
 * before the adapters are bound, since it creates the list views.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ServiceCommentAdapter;
import com.drasalin.xiaoniu.adapter.WaitCommentAdapter;
import com.drasalin.xiaoniu.model.AllOrder;
import com.drasalin.xiaoniu.model.Orders;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.Tool;
import com.drasalin.xiaoniu.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to RequestUtil as the callback, so order responses come back to onGetOrderSuccess
 * or onGetOrderFairsure below.
 */
public class WaitCommentActivity extends BaseActivity implements RequestUtil.getGetOrder {

    private TextView title;
    private ImageView back;
    private TabLayout mTabLayout;
    private List<View> views;
    private List show_picture_finishData = new ArrayList();
    private List<String> mTitleList = new ArrayList<String>();
    private View goods_wait_comment;
    private XListView goods_wait_comment_listview;
    private List<AllOrder> goods_wait_commentData;
    private View goods_service_comment;
    private XListView goods_service_comment_listview;
    private List<AllOrder> goods_service_commentData;
    private View show_picture_finish;
    private XListView show_picture_finish_listview;
    int[] ints;
    private List<Integer> every_coupon_count;
    private ViewPager vp;
    private List<AllOrder> tempAllOrderData;
    private List<AllOrder> list2;
    /**
     * One page counter serves all three tabs: refresh sets it to 1, load-more raises it, and a
     * failure lowers it only while it is above 1.
     */
    private int page = 1;
    private WaitCommentAdapter adapter;
    private ServiceCommentAdapter adapter1;
    private RequestUtil requestUtil;
    private int i = 0;
    private int j = 0;
    /**
     * Both adapters are handed this same list; it is cleared only when a page-1 response arrives.
     */
    private List<AllOrder> allOrderdate = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private LinearLayout no_waitcomment_view;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout has to be set before any getViewById lookup below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_wait_comment);

        title = (TextView) getViewById(R.id.title_middle);
        title.setText("评价中心");
        back=(ImageView) getViewById(R.id.title_left);
        ImageView tltle_img = (ImageView) getViewById(R.id.title_right);
        tltle_img.setImageResource(R.mipmap.comment_help);
        mTabLayout = (TabLayout) getViewById(R.id.tabs);
        vp = (ViewPager) getViewById(R.id.vp_send);

        goods_wait_commentData = new ArrayList<>();
        goods_service_commentData = new ArrayList<>();
        every_coupon_count = new ArrayList<>();

        // Must come before the setAdapter calls below, because it is what assigns the three list
        // view fields.
        getDataTab();
        adapter1 = new ServiceCommentAdapter(context,getLayoutInflater(), allOrderdate);
        goods_service_comment_listview.setAdapter(adapter1);

        // The first two tabs share this one adapter instance, so both show the same rows.
        adapter = new WaitCommentAdapter(getLayoutInflater(), context, allOrderdate);
        goods_wait_comment_listview.setAdapter(adapter);
        show_picture_finish_listview.setAdapter(adapter);

        requestUtil=new RequestUtil(this);
        // Page 1 is sent as the string "1", built by concatenating page with an empty string.
        requestUtil.sendGetOrder("http://api.shop.example/api/v1/orders/search",this,"waitcomment",page+"",null, "buy", null);

    }

    private void getDataTab() {
        // Each page inflates its own copy of one layout, so each findViewById below finds a
        // separate list view inside its own root.
        goods_wait_comment = View.inflate(this, R.layout.vp_wait_comment, null);
        goods_service_comment = View.inflate(this, R.layout.vp_wait_comment, null);
        show_picture_finish = View.inflate(this, R.layout.vp_wait_comment, null);
        goods_wait_comment_listview = (XListView) goods_wait_comment.findViewById(R.id.wait_comment_list);
        goods_service_comment_listview = (XListView) goods_service_comment.findViewById(R.id.wait_comment_list);
        show_picture_finish_listview = (XListView) show_picture_finish.findViewById(R.id.wait_comment_list);
        views = new ArrayList<>();
        // Tab order is set by this list (index 0, 1, 2) and has to line up with the title order
        // added just below.
        views.add(goods_wait_comment);
        views.add(show_picture_finish);
        views.add(goods_service_comment);


        mTitleList.add("商品评价");
        mTitleList.add("晒单完成");
        mTitleList.add("服务评价");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mAdapter = new MyPagerAdapter(views);
        vp = (ViewPager) getViewById(R.id.vp_send);
        vp.setAdapter(mAdapter);
        // setupWithViewPager takes its tab labels from getPageTitle of the adapter;
        // setTabsFromPagerAdapter then builds tabs from the same adapter again.
        mTabLayout.setupWithViewPager(vp);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);

    }


    @Override
    protected void setListener() {
        // Only the back button gets a click handler here; the right-hand title image has none.
        back.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
        }
    }


    @Override
    public void onGetOrderSuccess(Orders orders) {

        dismissLoadingDialog();
            tempAllOrderData = orders.getOrders();

            // Page 1 means a first load or a refresh, so the old rows are dropped and the new page
            // replaces them instead of being appended.
            if(page == 1) {
                allOrderdate.clear();
                goods_service_comment_listview.setRefreshTime(Tool.getTimeStr());
                goods_wait_comment_listview.setRefreshTime(Tool.getTimeStr());
                show_picture_finish_listview.setRefreshTime(Tool.getTimeStr());
            }

            if (tempAllOrderData != null) {
                // One list backs all three tabs, so every tab requests the "waitcomment" filter to
                // keep the shared rows consistent.
                allOrderdate.addAll(tempAllOrderData);
            }
            // Adapter data and listeners are set only when the page has at least one order. For
            // example, an empty page 3 leaves the rows from pages 1 and 2 on screen.
            if (orders.getOrders()!=null&&orders.getOrders().size() != 0) {
                adapter1.setData(allOrderdate);
                adapter.setData(allOrderdate);


            // These listeners are set again on every non-empty response.
            goods_wait_comment_listview.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    // Because the counter is shared, refreshing any one tab restarts paging for
                    // all three.
                    page = 1;
                    request(page, 0);
                    // stopRefresh is called right after request() returns, not from the response
                    // callback.
                    goods_wait_comment_listview.stopRefresh();
                }

                @Override
                public void onLoadMore() {
                    // The page is advanced before the request; a failed load-more moves it back.
                    page++;
                    request(page, 0);
                    goods_wait_comment_listview.stopLoadMore();
                }
            });
            show_picture_finish_listview.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                    request(page, 0);
                    show_picture_finish_listview.stopRefresh();
                }

                @Override
                public void onLoadMore() {
                    page++;
                    request(page, 0);
                    show_picture_finish_listview.stopLoadMore();
                }
            });
            goods_service_comment_listview.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                    request(page, 0);
                    goods_service_comment_listview.stopRefresh();
                }

                @Override
                public void onLoadMore() {
                    page++;
                    request(page, 0);
                    goods_service_comment_listview.stopLoadMore();
                }
            });
            // Empties the list returned by orders.getOrders(). Its rows were already copied into
            // allOrderdate by addAll above, so the shared list keeps them.
            tempAllOrderData.clear();
        }else {
                // Reached when the response list is null or empty; only the service-comment
                // adapter is given the data here.
                adapter1.setData(allOrderdate);
                if (tempAllOrderData != null) {
                    tempAllOrderData.clear();
                }
            }
    }

        /**
         * The i argument picks the filter: 0 sends "waitcomment" and any other value sends "all".
         * Every caller in this class passes 0. A new RequestUtil is made on each call.
         */
        public void request(int page,int i){

        requestUtil=new RequestUtil(this);
        // When there is no network, only a toast is shown, and execution goes on to send the
        // request.
        if (!HttpUtils.isNetworkConnected(this)) {
                    showToast("您的网络未连接，请检查后重试");
                }
                // The loading dialog is closed in onGetOrderSuccess and in onGetOrderFairsure.
                showLoadingDialog("努力加载中...");
                if (i==0){
                    requestUtil.sendGetOrder("http://api.shop.example/api/v1/orders/search",this,"waitcomment",page+"",null, "buy", null);
                }
                else {
                    requestUtil.sendGetOrder("http://api.shop.example/api/v1/orders/search", this, "all", page + "", null, "buy", null);
                }
    }

    @Override
    public void onGetOrderFairsure(String str) {
        MyLog.d(TAG, str);
        dismissLoadingDialog();
        // The guard keeps page at 1 or above. A failed load from page 2 to 3 returns it to 2,
        // while a failure on page 1 leaves it at 1.
        if (page > 1) {
            page--;
        }
        showToast("加载失败，请稍后重试");

    }

    /**
     * A non-static inner class, so getPageTitle can read the activity's mTitleList.
     */
    class MyPagerAdapter extends PagerAdapter {

        //界面列表
        private List<View> mViewList;
        /**
         * Stores the caller's list as given, so the page count follows that list's size.
         */
        public MyPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            //viewpager中的组件数量
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            //固定写法
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //将当前view添加到ViewGroup容器中
            View view = mViewList.get(position);
            // The views stay in mViewList after destroyItem removes them, so the same instance is
            // added back when the page is instantiated again.
            container.addView(view);
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //从当前container中删除指定位置（position）的View;
            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            //设置标签的名称（可以不设置）
            StringBuffer stringBuffer = new StringBuffer(mTitleList.get(position));
            stringBuffer.append("(");
            stringBuffer.append(position);
            stringBuffer.append(")");
            return stringBuffer;

        }
    }
}
