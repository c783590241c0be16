/*
 * Loads the seller's orders one page at a time into an XListView and shows a retry layout when
 * there is no network. request checks connectivity and then either swaps in the connect layout or
 * shows a loading dialog and asks RequestUtil for one page. RequestUtil reports back through
 * onGetOrderSuccess or onGetOrderFairsure. The page field is shared by those callbacks, the pull
 * listeners, the retry tap and the adapter's refresh callback: setting it to 1 makes the next
 * response replace the list, and raising it makes the next response append.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.OrderAdapter2;
import com.drasalin.xiaoniu.model.AllOrder;
import com.drasalin.xiaoniu.model.Orders;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.Tool;
import com.drasalin.xiaoniu.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListingActivity extends BaseActivity implements RequestUtil.getGetOrder, OrderAdapter2.Refreshadapter {

    public TextView title;
    private ImageView back;
    private XListView orderListing;
    private List<AllOrder> allOrderdate;
    private RequestUtil requestUtil;
    private OrderAdapter2 allOrderAdapter2;
    private int page = 1;
    private OrderAdapter2 orderAdapter2;
    private ImageView title_right;

    private LinearLayout ll_net;
    private View connectLayout;
    private ImageView connectIv;
    public TextView connectTv;
    private LinearLayout connectFailure;

    public OrderListingActivity() {
        allOrderdate = new ArrayList<AllOrder>();
    }

    private List<AllOrder> tempAllOrderData;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_listing);
        title = getViewById(R.id.title_middle);
        title.setText("订单列表");
        back = getViewById(R.id.title_left);
        orderListing = getViewById(R.id.lv_orderlisting);
        ll_net = getViewById(R.id.ll_net);
        title_right = getViewById(R.id.title_right);
        title_right.setImageResource(R.mipmap.more_point);
        // The adapter is given allOrderdate, the list that responses are merged into, which is why
        // the constructor creates that list before initView runs.
        allOrderAdapter2 = new OrderAdapter2(OrderListingActivity.this, allOrderdate, 15,3);
        orderListing.setAdapter(allOrderAdapter2);
        // Inflated once and reused, so request removes it from ll_net before adding it again,
        // because a view that already has a parent cannot be added a second time.
        connectLayout = View.inflate(this, R.layout.layout_connect_common, null);
        connectFailure = (LinearLayout) connectLayout.findViewById(R.id.connect_layout_failure);
        connectTv = (TextView) connectLayout.findViewById(R.id.connect_layout_tv);
        connectIv = (ImageView) connectLayout.findViewById(R.id.connect_layout_iv);
        request(page);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        connectTv.setOnClickListener(this);
        title_right.setOnClickListener(this);

    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;

            case R.id.title_right:
                DiaLogUtil.showMorePopup((BaseActivity) OrderListingActivity.this, title_right, 2,15);
                break;

            case R.id.connect_layout_tv:
                // Retrying from the offline layout starts again from the first page.
                page = 1;
                request(1);
                break;

        }
    }

    /**
     * The argument only chooses which page is sent to the server; whether the response replaces or
     * extends the list depends on the page field.
     */
    public void request(int page) {
        requestUtil = new RequestUtil(this);
        // When offline, the list is hidden, the connect layout is shown instead and no request is
        // sent.
        if (!HttpUtils.isNetworkConnected(this)){
            ll_net.removeAllViews();
            orderListing.setVisibility(View.GONE);
            ll_net.setVisibility(View.VISIBLE);
            connectFailure.setVisibility(View.VISIBLE);
            ll_net.addView(connectLayout);

        }else {
            showLoadingDialog("努力加载中...");
            ll_net.removeAllViews();
            ll_net.setVisibility(View.GONE);
            orderListing.setVisibility(View.VISIBLE);
            requestUtil.sendGetOrder("http://shop.example/api/v1/orders/search", this, "all", page + "",null, "sell", null);
        }
    }

    @Override
    public void onGetOrderSuccess(Orders orders) {
        dismissLoadingDialog();
        tempAllOrderData = orders.getOrders();
        // On the first page, old orders are dropped before the new ones are added.
        if (page == 1) {
            allOrderdate.clear();
            orderListing.setRefreshTime(Tool.getTimeStr());
        }
        if (tempAllOrderData != null) {
            allOrderdate.addAll(tempAllOrderData);
        }
        // The refresh and load-more listener is installed only once a response has returned at
        // least one order, and it is installed again on each non-empty response.
        if (orders.getOrders() != null && orders.getOrders().size() != 0) {
            allOrderAdapter2.setData(allOrderdate, 15);
            orderListing.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                    request(page);
                    orderListing.stopRefresh();
                }

                @Override
                public void onLoadMore() {
                    page++;
                    request(page);
                    orderListing.stopLoadMore();
                }
            });
            // addAll has already copied the order references into allOrderdate, so clearing the
            // response list does not remove them from allOrderdate.
            tempAllOrderData.clear();
        } else {
            showToast("没有更多数据了");
        }


    }

    @Override
    public void onGetOrderFairsure(String message) {
        dismissLoadingDialog();
        // Undoes the increment made by load more, so the next load asks for the same page again;
        // for example, a failed load of page 3 leaves page at 2, and page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        MyLog.d(TAG, message);
    }

    @Override
    public void refresh(int remove) {
        page = 1;
        request(1);
    }

}
