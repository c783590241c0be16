/*
 * Shows a list of orders, as buyer or as seller, and lets the user switch the filter from a
 * dropdown under the title. An integer type, first read from the launching intent, picks both the
 * title text and the status and role that request(page) sends to the order search endpoint through
 * RequestUtil. Results come back through onGetOrderSuccess or onGetOrderFairsure, which merge
 * pages into allOrderdate (the list the adapter draws) and keep the page counter in step.
 * Pull-to-refresh, load-more, the adapter's refresh callback, the retry text and onResume all lead
 * back to request or to a local row removal.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.OrderAdapter2;
import com.drasalin.xiaoniu.model.AllOrder;
import com.drasalin.xiaoniu.model.Orders;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.Constants;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.Tool;
import com.drasalin.xiaoniu.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the RequestUtil order callback, receiving success and failure, and as the adapter's
 * refresh callback. Each popup choice, scroll gesture and resume therefore ends in request(page),
 * and the answer arrives in one of the two callbacks below.
 */
public class AllOrderActivity extends BaseActivity implements RequestUtil.getGetOrder, OrderAdapter2.Refreshadapter {
    /**
     * 1-based page number of the last page requested. It is shared by request, both callbacks and
     * the list listeners, so the success handler can tell a first page (replace the list) from a
     * later one (append).
     */
    private int page = 1;
    private ImageView back, title_right2, title_right;
    public TextView title, connectTv;
    private TextView popup_wait_pay, popup_wait_regetion, popup_wait_distribution, popup_wait_distribution2, popup_distributioncompleted, popup_wait_comment, popup_success, popup_trade_close, popup_freezing, popup_all_order;
    /**
     * These fields are all looked up by the one id R.id.lv_order. request toggles visibility
     * through waitPayList while the adapter, selection and scroll listener go through
     * waitDeliverList, and both names come from that single id.
     */
    private XListView tradeSuccessList, tradeCloseList, refundList, refundReturnList, waitPayList, waitDeliverList, waitReceiveGoodsList, allOrderList;
    /**
     * Holds the orders of the last response only. Its items are appended to allOrderdate and it is
     * then cleared, so it never carries data into the next callback.
     */
    private List<AllOrder> tempAllOrderData;
    /**
     * Accumulated orders across all loaded pages. The adapter receives this same list at
     * construction and again through setData. Clearing it (popup choices, first page) empties what
     * the adapter will draw on its next redraw.
     */
    private List<AllOrder> allOrderdate = new ArrayList<>();
    private PopupWindow titlePopuWindow;
    private View layout_popuWindow;
    /**
     * Filter code. 1 to 10 and 19 are buyer filters; 11 to 18 and 20 to 22 are seller filters. It
     * decides the title in processLogic, the query in request, and whether refresh removes a row
     * or refetches.
     */
    private int type;
    private OrderAdapter2 allOrderAdapter2;
    private int totalPage;
    private RequestUtil requestUtil;
    private LinearLayout view_net, connectFailure;
    private View connectLayout;
    private int remove;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_order);
        title = (TextView) getViewById(R.id.title_middle);
        back = (ImageView) getViewById(R.id.title_left);
        waitPayList = (XListView) getViewById(R.id.lv_order);
        waitDeliverList = (XListView) getViewById(R.id.lv_order);
        waitReceiveGoodsList = (XListView) getViewById(R.id.lv_order);
        refundReturnList = (XListView) getViewById(R.id.lv_order);
        tradeSuccessList = (XListView) getViewById(R.id.lv_order);
        tradeCloseList = (XListView) getViewById(R.id.lv_order);
        allOrderList = (XListView) getViewById(R.id.lv_order);
        refundList = (XListView) getViewById(R.id.lv_order);
        view_net = (LinearLayout) getViewById(R.id.view_net);
        title_right2 = (ImageView) getViewById(R.id.title_right2);
        title_right = (ImageView) getViewById(R.id.title_right);
        title_right.setImageResource(R.mipmap.more_point);
        // A missing extra gives 0. No branch in processLogic or request handles 0, so the title
        // keeps its layout text.
        type = getIntent().getIntExtra("type", 0);
        //二级弹出菜单的相关设置
        layout_popuWindow = getLayoutInflater().inflate(R.layout.layout_popupwindow, null);
        popup_wait_pay = (TextView) layout_popuWindow.findViewById(R.id.popup_wait_pay);
        popup_wait_regetion = (TextView) layout_popuWindow.findViewById(R.id.popup_wait_regetion);
        popup_wait_distribution = (TextView) layout_popuWindow.findViewById(R.id.popup_wait_distribution);
        popup_wait_distribution2 = (TextView) layout_popuWindow.findViewById(R.id.popup_wait_distribution2);
        popup_distributioncompleted = (TextView) layout_popuWindow.findViewById(R.id.popup_distributioncompleted);
        popup_wait_comment = (TextView) layout_popuWindow.findViewById(R.id.popup_wait_comment);
        popup_success = (TextView) layout_popuWindow.findViewById(R.id.popup_success);
        popup_trade_close = (TextView) layout_popuWindow.findViewById(R.id.popup_trade_close);
        popup_freezing = (TextView) layout_popuWindow.findViewById(R.id.popup_freezing);
        popup_all_order = (TextView) layout_popuWindow.findViewById(R.id.popup_all_order);
        // The width is 200 dp converted to pixels and the height wraps the items. The last
        // argument makes the popup focusable, so it takes key and touch input while shown.
        titlePopuWindow = new PopupWindow(layout_popuWindow, ActivityUtil.dip2px(this, 200), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        titlePopuWindow.setTouchable(true);
        titlePopuWindow.setOutsideTouchable(true);
        // A background drawable is set, even though it wraps no bitmap. On older platform versions
        // a PopupWindow only dismisses on outside touches when it has a background.
        titlePopuWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        //监听PopuWindow消失的时候，让背景回来
        titlePopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming applied when the popup is shown. Because it runs on every
                // dismissal (item tap, outside tap or back), the window never stays dimmed.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // The adapter shares allOrderdate, so later changes to that list show after setData or
        // notifyDataSetChanged. It also starts with the type from the intent, which setData
        // updates whenever new data arrives.
        allOrderAdapter2 = new OrderAdapter2(this, allOrderdate, type, 0);
        waitDeliverList.setAdapter(allOrderAdapter2);
        //没网的情况
        view_net = (LinearLayout) getViewById(R.id.view_net);
        connectFailure = (LinearLayout) getViewById(R.id.connect_layout_failure);
        connectTv = (TextView) getViewById(R.id.connect_layout_tv);
        ImageView connectLayoutIv = (ImageView) getViewById(R.id.connect_layout_iv);
        // Loads the first page as soon as the views exist. onResume also resets page to 1 and
        // requests again whenever the activity comes to the front.
        request(page);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        title.setOnClickListener(this);
        title_right.setOnClickListener(this);
        connectTv.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // Maps the intent type to a title. Buyer and seller codes can share a title: 1 and 11 both
        // read 待付款, and 12 and 19 both read 待接单. Codes 16 to 18 and 20 to 22 are reached only from
        // the popup, which sets its own title.
        if (type == 1) {
            title.setText("待付款");
        } else if (type == 2) {
            title.setText("待收货");
        } else if (type == 3) {
            title.setText("待评价");
        } else if (type == 4) {
            title.setText("待配送");
        } else if (type == 5) {
            title.setText("配送中");
        } else if (type == 6) {
            title.setText("配送完成");
        } else if (type == 7) {
            title.setText("全部订单");
        } else if (type == 8) {
            title.setText("已完成");
        } else if (type == 9) {
            title.setText("已取消");
        } else if (type == 10) {
            title.setText("退款中");
        } else if (type == 11) {
            title.setText("待付款");
        } else if (type == 12) {
            title.setText("待接单");
        } else if (type == 13) {
            title.setText("待完成");
        } else if (type == 14) {
            title.setText("退款中");
        } else if (type == 15) {
            title.setText("订单列表");
        } else if (type == 19) {
            title.setText("待接单");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_middle:
                //添加背景渐暗效果
                titlePopuWindow.showAsDropDown(view, -200, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                layout_popuWindow.setBackgroundColor(Color.WHITE);
                //待付款
                popup_wait_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        allOrderdate.clear();
                        title.setText("待付款");
                        if (Constants.IS_SELLER) {
                            type = 11;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        } else {
                            type = 1;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        }
                    }
                });
                //待配送
                popup_wait_distribution.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        allOrderdate.clear();
                        if (Constants.IS_SELLER) {
                            title.setText("待配送");
                            type = 16;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        } else {
                            title.setText("待配送");
                            type = 4;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        }
                    }
                });
                //配送中
                popup_wait_distribution2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        allOrderdate.clear();
                        title.setText("配送中");
                        if (Constants.IS_SELLER) {
                            type = 17;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        } else {
                            type = 5;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        }
                    }
                });
                //配送完成
                popup_distributioncompleted.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        allOrderdate.clear();
                        title.setText("配送完成");
                        if (Constants.IS_SELLER) {
                            type = 18;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        } else {
                            type = 6;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        }
                    }
                });
                //待接单、待评价
                if (Constants.IS_SELLER) {
                    popup_wait_comment.setVisibility(View.GONE);
                    popup_wait_regetion.setVisibility(View.VISIBLE);
                    popup_wait_regetion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            allOrderdate.clear();
                            title.setText("待接单");
                            type = 12;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        }
                    });
                } else {
                    popup_wait_regetion.setVisibility(View.VISIBLE);
                    //待接单
                    popup_wait_regetion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            allOrderdate.clear();
                            title.setText("待接单");
                            type = 19;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        }
                    });
                    popup_wait_comment.setVisibility(View.VISIBLE);
                    //待评价
                    popup_wait_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            allOrderdate.clear();
                            title.setText("待评价");
                            type = 3;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        }
                    });
                }
                //已完成
                popup_success.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        allOrderdate.clear();
                        title.setText("已完成");
                        if (Constants.IS_SELLER) {
                            type = 20;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        } else {
                            type = 8;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        }
                    }
                });
                //已取消
                popup_trade_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        allOrderdate.clear();
                        title.setText("已取消");
                        if (Constants.IS_SELLER) {
                            type = 21;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        } else {
                            type = 9;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        }
                    }
                });
                //退款中
                popup_freezing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        allOrderdate.clear();
                        title.setText("退款中");
                        if (Constants.IS_SELLER) {
                            type = 22;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        } else {
                            type = 10;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        }
                    }
                });
                //所有订单
                popup_all_order.setOnClickListener(new View.OnClickListener() {
                    // Sellers get code 15 titled 订单列表 and buyers get code 7. The buyer title here,
                    // 所有订单, differs from the 全部订单 that processLogic shows for code 7 from the
                    // intent.
                    @Override
                    public void onClick(View v) {
                        //商家显示订单列表
                        if (Constants.IS_SELLER) {
                            allOrderdate.clear();
                            title.setText("订单列表");
                            type = 15;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        } else {
                            allOrderdate.clear();
                            title.setText("所有订单");
                            type = 7;
                            page = 1;
                            request(page);
                            titlePopuWindow.dismiss();
                        }
                    }
                });


                break;
            case R.id.title_right:
                // Passes the current type so the more-options popup can act on the filter shown at
                // this moment.
                DiaLogUtil.showMorePopup(this, title_right, 2, type);
                break;
            case R.id.title_right2:
                Intent searchIntent = new Intent(this, OrderSeachActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.connect_layout_tv:
                // Retries with the current page rather than page 1, so a retry after losing the
                // network during load-more asks for the same page again.
                request(page);
                break;
        }
    }

    /**
     * 请求接口
     */
    public void request(int page) {
        // A new RequestUtil is built for every call. Any response comes back to this activity's
        // callbacks, and those read the fields as they are when the response arrives.
        requestUtil = new RequestUtil(this);
        //判断是否有网
        if (!HttpUtils.isNetworkConnected(this)) {
            waitPayList.setVisibility(View.GONE);
            view_net.setVisibility(View.VISIBLE);
            connectFailure.setVisibility(View.VISIBLE);
        } else {
            showLoadingDialog("努力加载中...");
            waitPayList.setVisibility(View.VISIBLE);
            view_net.setVisibility(View.GONE);
            // The buyer chain always sends role buy with a status word tied to the code. For
            // example, type 4 sends undistribution and page 1 as the string 1, and type 19 sends
            // paid.
            if (type == 1) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "generation", page + "", null, "buy",null);
            } else if (type == 2) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "uncomplete", page + "", null, "buy",null);
            } else if (type == 3) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "waitcomment", page + "", null, "buy",null);
            } else if (type == 4) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "undistribution", page + "", null, "buy",null);
            } else if (type == 5) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "distribution", page + "", null, "buy",null);
            } else if (type == 6) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "receive", page + "", null, "buy",null);
            } else if (type == 7) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "all", page + "", null, "buy",null);
            } else if (type == 8) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "completed", page + "", null, "buy",null);
            } else if (type == 9) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "cancelled", page + "", null, "buy",null);
            } else if (type == 10) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "freezing", page + "", null, "buy",null);
            } else if (type == 19) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "paid", page + "", null, "buy",null);
            }
            // The seller chain sends role sell. It is a separate if-chain from the buyer one, but
            // the two sets of codes do not overlap, so a valid type triggers exactly one call.
            // Codes 13 and 14 are reachable only through the intent extra.
            if (type == 11) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "generation", page + "", null, "sell",null);
            } else if (type == 12) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "paid", page + "", null, "sell",null);
            } else if (type == 13) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "uncomplete", page + "", null, "sell",null);
            } else if (type == 14) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "freezing", page + "", null, "sell",null);
            } else if (type == 15) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "all", page + "", null, "sell",null);
            } else if (type == 16) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "undistribution", page + "", null, "sell",null);
            } else if (type == 17) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "distribution", page + "", null, "sell",null);
            } else if (type == 18) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "receive", page + "", null, "sell",null);
            } else if (type == 20) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "completed", page + "", null, "sell",null);
            } else if (type == 21) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "cancelled", page + "", null, "sell",null);
            } else if (type == 22) {
                requestUtil.sendGetOrder("https://www.shop.example/api/v1/orders/search", this, "freezing", page + "", null, "sell",null);
            }
        }
    }

    /**
     * 接口回调
     */
    @Override
    public void onGetOrderSuccess(Orders message) {
        //关闭加载框
        dismissLoadingDialog();
        // The response's order list may be null. That case is treated like an empty page below.
        tempAllOrderData = message.getOrders();
        // On page 1, old rows are dropped, the list scrolls to the top and load-more is
        // re-enabled, undoing the switch-off from an earlier empty page. Later pages append after
        // the existing rows.
        if (page == 1) {
            allOrderdate.clear();
            waitDeliverList.setSelection(0);
            waitDeliverList.setPullLoadEnable(true);
        }
        if (tempAllOrderData != null) {
            allOrderdate.addAll(tempAllOrderData);
        }
        // A non-empty page pushes the merged list and the current type to the adapter. The scroll
        // listener is also installed here, so pull-to-refresh and load-more only exist after some
        // page has returned orders.
        if (message.getOrders() != null && message.getOrders().size() != 0) {
            allOrderAdapter2.setData(allOrderdate, type);
            // This clears the response's own list. allOrderdate is unaffected because addAll has
            // already copied the element references into it.
            tempAllOrderData.clear();
            waitDeliverList.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                    request(page);
                    waitDeliverList.setRefreshTime(Tool.getTimeStr());
                    waitDeliverList.stopRefresh();
                }

                @Override
                public void onLoadMore() {
                    // The page advances before the request. If the request fails,
                    // onGetOrderFairsure steps it back: with page 2 failing, page returns to 1 and
                    // the next load-more asks for page 2 again.
                    page++;
                    request(page);
                    waitDeliverList.stopLoadMore();
                }
            });
        } else {
            // An empty page counts as the end of the data and turns load-more off. It is turned
            // back on when a first page is loaded again.
            allOrderAdapter2.setData(allOrderdate, type);
            // The null check is needed here because this branch also handles a response whose
            // order list is null.
            if (tempAllOrderData != null) {
                tempAllOrderData.clear();
            }
            showToast("没有更多数据了");
            waitDeliverList.setPullLoadEnable(false);
        }
    }

    /**
     * 接口回调
     */
    @Override
    public void onGetOrderFairsure(String message) {
        // Failures only close the loading dialog and log. The list keeps whatever was shown
        // before, and page is rolled back after a failed load-more.
        dismissLoadingDialog();
        // The rollback applies only above page 1, so page never falls below 1 even after a failed
        // refresh or a failed first load.
        if (page > 1) {
            page--;
        }
        MyLog.d(TAG, message);
    }

    /**
     * 列表需要刷新时，按当前类型移除该条订单或重新请求第一页
     */
    @Override
    public void refresh(int remove) {
        // For codes 2, 6, 7, 10 and 12, the row at index remove is dropped locally and the list
        // redraws. The index must be valid in allOrderdate. Every other code refetches page 1 and
        // scrolls to the top instead.
        if (type == 2 || type == 6 || type == 7 || type == 10 || type == 12) {
            allOrderdate.remove(remove);
            allOrderAdapter2.notifyDataSetChanged();
        } else {
            page = 1;
            request(page);
            waitDeliverList.setSelection(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting page to 1 makes the success handler replace rather than append, so orders
        // changed on another screen appear without duplicates.
        page = 1;
        request(page);
        waitDeliverList.setSelection(0);
    }
}
