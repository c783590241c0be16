/*
 * Shows one order received through the launching Intent and lets the buyer or the seller act on
 * it. initView binds the views, reads the order and the integer "type" extra, and fills in the
 * address, payment mode and state label. processLogic reads the allOrder and longTime values that
 * initView sets, so it relies on initView having run first. It fills in the prices, then picks
 * which panels, buttons and countdown to show from "type" and from the state label's text, and
 * attaches the click handlers. Order changes go through RequestUtil and come back to
 * onModifierOrderSuccess or onModifierOrderFairsure. Confirmation dialogs report back to mHandler,
 * and phone calls wait for PermissionGen to report request code 100.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.google.gson.Gson;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.Order3Adapter;
import com.drasalin.xiaoniu.model.AllOrder;
import com.drasalin.xiaoniu.model.OrderGoods;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.Constants;
import com.drasalin.xiaoniu.util.DateTest;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.ImageDisplayer;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.StringUtils;
import com.drasalin.xiaoniu.widget.ShowAllItemListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 订单详情
 */
public class OrderDetailsActivitiy extends BaseActivity implements RequestUtil.getModifierOrder, RequestUtil.getAgain_buy {
    private TextView title;
    private ImageView back;
    private TextView order_ring_phone;
    private ImageView title_right;
    /**
     * Goods of the order, taken from allOrder in processLogic and handed to goodsAdapter. The item
     * click handler indexes allOrder.getOrdergoods() by the same positions.
     */
    private List<OrderGoods> list;

    private TextView order_pay_way;
    private RelativeLayout order_address;


    private TextView after_pay_carriage;
    private TextView goods_price_sum;
    private TextView after_pay_goods_price_sum;
    private TextView wait_pay_orderID;

    private LinearLayout wait_pay_btns;
    private LinearLayout wait_receive_goods_btns;
    private LinearLayout sure_modify_price_btns;

    private LinearLayout watch_comments_btns;

    private LinearLayout sure_receive_order_btns;
    private LinearLayout sure_deliver_goods_btns;
    private LinearLayout wait_buyer_sure_btns;
    private Button sure_modify_price_btn;
    private Button sure_receive_order_btn;
    private LinearLayout after_pay_info;
    private Button sure_deliver_goods_btn;
    private TextView upload_logistics_certificate;
    private Button wait_buyer_sure_btn;
    private Button wait_pay_pay_btn;

    private Button wait_pay_close_trade_btn;
    private Button wait_receive_goods_reply_refund_btn;
    private Button wait_receive_goods_sure_btn;
    private Button wait_receive_goods_trade_success_againbuy_btn;
    private Button wait_receive_goods_trade_success_comment_btn;
    private TextView watch_logistics_progress;
    private Button watch_comments_btn;
    private TextView watch_comment;
    /**
     * Number of days added to the order's creation time to get the countdown deadline. Each
     * processLogic branch that starts the countdown sets it first (3 for unpaid orders, 15 for
     * types 10 and 22, 30 for delivered orders), so the initial 2 is never what the countdown
     * uses.
     */
    private int day = 2;

    private TextView order_address_name;
    private TextView order_address_phone;
    private TextView order_address_details;
    private ShowAllItemListView order_details_goods_listing;
    private ShowAllItemListView order_details_order3_listing;
    private TextView order_details_carriage;
    private TextView odrer_price_sum;
    private LinearLayout ll_pay;
    private LinearLayout ll_5;
    private TextView logistics_info;
    private TextView all_price1;
    private TextView order_time;
    private TextView order_time1;
    private EditText edit_buyer_message;
    private TextView shops_niubi;
    private TextView shops_zengniubi;
    private TextView type_1;
    private TextView type_2;
    private TextView type_3;
    private TextView type_4;
    private LinearLayout ll_9;
    private LinearLayout ll_8;
    private LinearLayout ll_14;
    private LinearLayout ll_seller;
    private TextView seller_modify_price;
    private TextView tv_orderno;
    private ImageView im_tell;
    private TextView trade_surplus_time;
    private TextView trade_name;
    private LinearLayout ll_7;
    private TextView wait_pay_order_time;
    private TextView details_orderID;
    private LinearLayout ll_4;
    private LinearLayout ll_trade_surplus_time;
    private LinearLayout ll_orderid;
    private RelativeLayout ll_logistics_info;
    /**
     * Value of the "type" Intent extra, 0 when the extra is missing. It picks the processLogic
     * branch and, in goodsAdapter, whether each row shows its status button (only when above 0).
     * Type 0 matches no branch, so only the common layout is shown.
     */
    private int type;
    /**
     * Order passed in as a Serializable extra; every displayed value and every request argument is
     * read from it.
     */
    private AllOrder allOrder;
    private LinearLayout ll_11;
    /**
     * Number that doSomething dials. processLogic sets it to the shop's contact phone, and types
     * 10 and 22 replace it with a fixed platform number.
     */
    private String num;
    private LinearLayout ll_odrer_price_sum;
    private int lookdocumentType = 0;
    // Messages from the confirmation dialogs: 0 and 1 cancel the order, 2 places a call
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.what is the last argument given to DiaLogUtil.orderDialog, and msg.obj is turned
            // into the order id argument of the request.
            switch (msg.what) {
                case 0:
                    // Unlike request1, this path shows no loading dialog, yet the result still
                    // arrives at onModifierOrderSuccess or onModifierOrderFairsure, which dismiss
                    // it.
                    requestUtil.sendModifierOrder("https://www.shop.example/api/v1/orders/", OrderDetailsActivitiy.this, msg.obj.toString(), "cancelled");
                    break;

                case 1:
                    // Case 1 differs from case 0 only by logging the id first. Type 7's
                    // close-trade button sends 1, while the other cancel buttons send 0.
                    MyLog.d("info", msg.obj.toString());
                    requestUtil.sendModifierOrder("https://www.shop.example/api/v1/orders/", OrderDetailsActivitiy.this, msg.obj.toString(), "cancelled");
                    break;
                case 2:
                    // Does not dial directly: it asks for CALL_PHONE under request code 100, and
                    // PermissionGen then calls doSomething or doFailSomething.
                    PermissionGen.needPermission(OrderDetailsActivitiy.this, 100,
                            new String[] {
                                    "android.permission.CALL_PHONE",
                            }
                    );
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Built in initView and rebuilt on every request1 call. The activity passes itself as the
     * listener, so results return through the getModifierOrder and getAgain_buy methods it
     * implements.
     */
    private RequestUtil requestUtil;
    private LinearLayout wait_pay_use_info;
    private LinearLayout ll_line;


    /**
     * 初始化界面
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before any getViewById lookup, or every lookup below finds
        // nothing.
        setContentView(R.layout.activity_order_details);
        title= (TextView) getViewById(R.id.title_middle);
        title.setText("订单详情");
        back= (ImageView) getViewById(R.id.title_left);
        order_ring_phone = (TextView) getViewById(R.id.order_ring_phone);
        title_right = (ImageView) getViewById(R.id.title_right);
        title_right.setImageResource(R.mipmap.more_point);
        order_pay_way = (TextView) getViewById(R.id.order_pay_way);
        // Stays 0 when the launcher put no "type" extra.
        type = getIntent().getIntExtra("type", 0);
        // The Chinese key must match the one the launching screen used; any other key yields null
        // here.
        allOrder = (AllOrder) getIntent().getSerializableExtra("订单详情");
        MyLog.v(TAG, "订单ID"+allOrder.getOrderid());
        logistics_info = (TextView) getViewById(R.id.logistics_info);
        ll_trade_surplus_time = (LinearLayout) getViewById(R.id.ll_trade_surplus_time);
        order_ll = (LinearLayout) getViewById(R.id.order_ll);
        details_orderID = (TextView) getViewById(R.id.details_orderID);
        wait_pay_orderID = (TextView) findViewById(R.id.wait_pay_orderID);
        wait_pay_order_time = (TextView) findViewById(R.id.wait_pay_order_time);
        order_time = (TextView) getViewById(R.id.order_time);
        order_time1 = (TextView) getViewById(R.id.order_time1);
        order_address_name = (TextView) getViewById(R.id.order_address_name);
        order_address_phone = (TextView) getViewById(R.id.order_address_phone);
        order_address_details = (TextView) getViewById(R.id.order_address_details);
        after_pay_goods_price_sum = (TextView) getViewById(R.id.after_pay_goods_price_sum);
        tv_orderno = (TextView) getViewById(R.id.tv_orderno);
        im_tell = (ImageView) getViewById(R.id.im_tell);
        ll_pay = (LinearLayout) getViewById(R.id.ll_pay);
        edit_buyer_message =(EditText) getViewById(R.id.edit_buyer_message);
        wait_todo = (TextView) getViewById(R.id.wait_todo);
        ll_orderid = (LinearLayout) getViewById(R.id.ll_orderid);
        ll_logistics_info = (RelativeLayout) getViewById(R.id.ll_logistics_info);
        order_address = (RelativeLayout) getViewById(R.id.order_address);
        order_details_goods_listing = (ShowAllItemListView) getViewById(R.id.order_details_goods_listing);
        order_details_order3_listing = (ShowAllItemListView) getViewById(R.id.order_details_order3_listing);
        ll_odrer_price_sum = (LinearLayout) getViewById(R.id.ll_odrer_price_sum);
        wait_pay_use_info = (LinearLayout) getViewById(R.id.wait_pay_use_info);
        after_pay_info = (LinearLayout) getViewById(R.id.after_pay_info);
        wait_pay_btns = (LinearLayout) getViewById(R.id.wait_pay_btns);
        wait_receive_goods_btns = (LinearLayout) getViewById(R.id.wait_receive_goods_btns);
        sure_modify_price_btns = (LinearLayout) getViewById(R.id.sure_modify_price_btns);
        sure_receive_order_btns = (LinearLayout) getViewById(R.id.sure_receive_order_btns);
        order_details_carriage = (TextView) getViewById(R.id.order_details_carriage);
        sure_deliver_goods_btns = (LinearLayout) getViewById(R.id.sure_deliver_goods_btns);
        wait_buyer_sure_btns = (LinearLayout) getViewById(R.id.wait_buyer_sure_btns);
        watch_comments_btns = (LinearLayout) getViewById(R.id.watch_comments_btns);
        wait_pay_pay_btn= (Button) getViewById(R.id.wait_pay_pay_btn);
        wait_pay_close_trade_btn = (Button) getViewById(R.id.wait_pay_close_trade_btn);
        wait_receive_goods_reply_refund_btn = (Button) getViewById(R.id.wait_receive_goods_reply_refund_btn);
        wait_receive_goods_sure_btn = (Button) getViewById(R.id.wait_receive_goods_sure_btn);
        goods_price_sum = (TextView) getViewById(R.id.goods_price_sum);
        wait_receive_goods_trade_success_againbuy_btn = (Button) getViewById(R.id.wait_receive_goods_trade_success_againbuy_btn);
        wait_receive_goods_trade_success_comment_btn = (Button) getViewById(R.id.wait_receive_goods_trade_success_comment_btn);
        sure_receive_order_btn = (Button) getViewById(R.id.sure_receive_order_btn);
        sure_modify_price_btn = (Button) getViewById(R.id.sure_modify_price_btn);
        trade_name = (TextView) getViewById(R.id.trade_name);
        odrer_price_sum = (TextView) getViewById(R.id.odrer_price_sum);
        ll_seller =  (LinearLayout) getViewById(R.id.ll_seller);
         seller_modify_price= (TextView) getViewById(R.id.seller_modify_price);
        ll_4 = (LinearLayout) getViewById(R.id.ll_4);
        ll_5 = (LinearLayout) getViewById(R.id.ll_5);
        ll_7 = (LinearLayout) getViewById(R.id.ll_7);
        ll_8 = (LinearLayout) getViewById(R.id.ll_8);
        ll_9 = (LinearLayout) getViewById(R.id.ll_9);
        ll_10 = (LinearLayout) getViewById(R.id.ll_10);
        ll_11 = (LinearLayout) getViewById(R.id.ll_11);
        ll_14 = (LinearLayout) getViewById(R.id.ll_14);
        ll_line = (LinearLayout) getViewById(R.id.ll_line);
        ll_phone = (LinearLayout) getViewById(R.id.ll_phone);
        buyer_words = (TextView) getViewById(R.id.buyer_words);

        after_pay_carriage = (TextView) getViewById(R.id.after_pay_carriage);
        wait_pay_order_carriage = (TextView) getViewById(R.id.wait_pay_order_carriage);
        shops_niubi = (TextView) getViewById(R.id.shops_niubi);
        shops_zengniubi = (TextView) getViewById(R.id.shops_zengniubi);
        type_1 = (TextView) getViewById(R.id.type_1);
        type_2 = (TextView) getViewById(R.id.type_2);
        type_3 = (TextView) getViewById(R.id.type_3);
        all_price1 = (TextView) getViewById(R.id.all_price1);
        ed_liuyan = (EditText) getViewById(R.id.ed_liuyan);
        sure_deliver_goods_btn = (Button) getViewById(R.id.sure_deliver_goods_btn);
        upload_logistics_certificate = (TextView) getViewById(R.id.upload_logistics_certificate);
        wait_buyer_sure_btn = (Button) getViewById(R.id.wait_buyer_sure_btn);
        watch_logistics_progress = (TextView) getViewById(R.id.watch_logistics_progress);
        watch_comments_btn = (Button) getViewById(R.id.watch_comments_btn);
        watch_comment = (TextView) getViewById(R.id.watch_comment);
        ll_seller = (LinearLayout) getViewById(R.id.ll_seller);
        logistics_time = (TextView) getViewById(R.id.logistics_time);
        countdownView = (CountdownView)getViewById(R.id.orderdetail_recyler_countdown);
        if (allOrder != null){
            wait_pay_orderID.setText(allOrder.getOrderno());
            wait_pay_order_time.setText(allOrder.getCreated_at());

            order_address_name.setText(allOrder.getConsignee());
            // The phone number passes through StringUtils.mobileMiddleEncrypt, so the view shows
            // that helper's result rather than the raw number.
            String strphone = StringUtils.mobileMiddleEncrypt(allOrder.getTelephone());
            order_address_phone.setText(strphone);
            order_address_details.setText(allOrder.getAddress());

            order_pay_way.setText(allOrder.getPaymode());

            // This label is computed with Constants.IS_SELLER, but processLogic recomputes it with
            // false and overwrites it. The string comparisons in processLogic therefore see the
            // false variant.
            String strtype = DateTest.StringOrder(allOrder.getWorkflow_state(), Constants.IS_SELLER);
            wait_todo.setText(strtype);
        }else{
            showToast("allorder没有数据");
        }
        // longTime keeps the creation timestamp string and l keeps the current time, converted to
        // a long by ActivityUtil. Together with day, DateTest.getLongTime turns them into the
        // countdown length.
        longTime = allOrder.getCreated_at();
        String stime = ActivityUtil.getStringDate();
        // l is a snapshot taken once here. The delivered-order branches of types 2 and 6 refresh
        // it before starting the countdown, and the other branches use this value.
        l = ActivityUtil.dateToStrLong(stime);
        requestUtil = new RequestUtil(this);
    }
    /**
     * Creation time of the order as text, set from allOrder.getCreated_at() before each countdown
     * computation.
     */
    private String longTime;
    /**
     * Current time as a long, taken from ActivityUtil.getStringDate through dateToStrLong.
     */
    private long l;
    private CountdownView countdownView;
    private TextView logistics_time;
    private EditText ed_liuyan;
    private TextView buyer_words;
    private TextView wait_pay_order_carriage;
    private TextView wait_todo;
    private LinearLayout ll_10;
    private LinearLayout ll_phone;

    /**
     * 设置监听事件
     */
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        wait_pay_pay_btn.setOnClickListener(this);
        wait_receive_goods_sure_btn.setOnClickListener(this);
        wait_receive_goods_trade_success_comment_btn.setOnClickListener(this);
        wait_pay_close_trade_btn.setOnClickListener(this);
        sure_modify_price_btn.setOnClickListener(this);
        seller_modify_price.setOnClickListener(this);
        sure_receive_order_btn.setOnClickListener(this);
        sure_deliver_goods_btn.setOnClickListener(this);
        upload_logistics_certificate.setOnClickListener(this);
        wait_buyer_sure_btn.setOnClickListener(this);
        watch_logistics_progress.setOnClickListener(this);
        watch_comments_btn.setOnClickListener(this);
        watch_comment.setOnClickListener(this);
        title_right.setOnClickListener(this);

        order_ring_phone.setOnClickListener(this);
    }

    /**
     * Sends an order state change for orderid. edittype is one of "ordercomplete", "receiveorder",
     * "distribution" or "distributioncompleted", depending on the caller. The loading dialog shown
     * here is closed by whichever callback answers.
     */
    public void request1(String orderid, String edittype) {
        requestUtil = new RequestUtil(this);
        if (!HttpUtils.isNetworkConnected(this)) {
            showToast("您的网络未连接，请检查后重试");
        }


        showLoadingDialog("努力加载中...");
        requestUtil.sendModifierOrder("https://www.shop.example/api/v1/orders/", this, orderid, edittype);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // May be null; goodsAdapter then substitutes an empty list and shows no rows.
        list = allOrder.getOrdergoods();
        // Overwrites the label set in initView with the non-seller variant. Every branch below
        // compares this text, so the label strings must match what DateTest.StringOrder returns
        // for false.
        wait_todo.setText(DateTest.StringOrder(allOrder.getWorkflow_state(),false));
        order_details_goods_listing.setVisibility(View.VISIBLE);
        // The same freight string is shown in three places, so that each of the payment panels
        // below has it whichever one is visible.
        order_details_carriage.setText("¥"+allOrder.getFright());
        after_pay_carriage.setText("¥"+allOrder.getFright());
        wait_pay_order_carriage.setText("¥"+allOrder.getFright());
        all_price1.setText("¥"+allOrder.getPaycost());
        details_orderID.setText(allOrder.getOrderno());

        // Formats with Locale.US so the decimal separator is a dot, which Double.parseDouble on
        // the next use requires. A paycost that is not numeric throws NumberFormatException here.
        String price = String.format(Locale.US, "%.2f", Double.parseDouble(allOrder.getPaycost()));
        after_pay_goods_price_sum.setText(price);

        // Worked example: paycost "12.5" becomes price "12.50", and with freight "6" alprice is
        // 18.5. It is shown as "¥18.5", because double concatenation does not pad to two decimals.
        alprice = Double.parseDouble(price) + Double.parseDouble(allOrder.getFright());
        MyLog.d("info", alprice + "...3");
        odrer_price_sum.setText("¥"+alprice);
        goods_price_sum.setText(price);

        // Common layout applied before the type branches. The branches then hide or show parts of
        // it.
        ll_line.setVisibility(View.GONE);
        ll_trade_surplus_time.setVisibility(View.VISIBLE);
        // ll_7 and ll_14 are set VISIBLE here and GONE a few lines below, so they end up hidden
        // unless a branch shows them again.
        ll_7.setVisibility(View.VISIBLE);
        ll_14.setVisibility(View.VISIBLE);
        MyLog.d("info",">>>>>>>>"+allOrder.getGetintegral());
        shops_zengniubi.setText(allOrder.getGetintegral()+"个");
        shops_niubi.setText(allOrder.getUseintegral()+"个");

            order_time1.setVisibility(View.VISIBLE);
            order_time.setVisibility(View.VISIBLE);

            order_time.setText(allOrder.getCreated_at());
            order_time1.setText(allOrder.getUpdated_at());
        logistics_time.setText(allOrder.getUpdated_at());
        ll_orderid.setVisibility(View.GONE);

        ll_logistics_info.setVisibility(View.VISIBLE);
        order_address.setVisibility(View.VISIBLE);
        ll_odrer_price_sum.setVisibility(View.VISIBLE);
        ll_14.setVisibility(View.GONE);
        ll_7.setVisibility(View.GONE);

        wait_pay_use_info.setVisibility(View.GONE);
        after_pay_info.setVisibility(View.VISIBLE);

       ll_pay.setVisibility(View.VISIBLE);

        order_pay_way.setText(allOrder.getPaymode());

        // Number for the shop call, used once the call permission has been granted.
        num = allOrder.getShop().getContactphone();
        // Replaces the setListener route for this view. The dialog sends what=2 to mHandler, which
        // asks for the call permission.
        order_ring_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiaLogUtil.orderDialog(context,"是否呼叫:"+num,allOrder.getOrderid(),mHandler, 2);

            }
        });
        // Opens TrackActivity with the whole order. Several branches hide this row, which also
        // takes away this entry point.
        ll_logistics_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailsActivitiy.this,TrackActivity.class);
                intent.putExtra("allorder",allOrder);
                startActivity(intent);
            }
        });


        // Unpaid order: a 3-day countdown, the seller and phone rows, and the to-pay panel in
        // place of the paid-order info.
        if (type == 1) {
            day = 3;
            countdownView.start(DateTest.getLongTime(l, longTime, day));
            ll_seller.setVisibility(View.VISIBLE);
            ll_logistics_info.setVisibility(View.GONE);
            im_tell.setVisibility(View.VISIBLE);
            order_ring_phone.setVisibility(View.VISIBLE);
            View viewById = getViewById(R.id.v_line);
            viewById.setVisibility(View.GONE);
            wait_pay_use_info.setVisibility(View.VISIBLE);
            ll_8.setVisibility(View.GONE);
            ll_9.setVisibility(View.VISIBLE);
            TextView wait_pay_order_should_pay_money = (TextView) findViewById(R.id.wait_pay_order_should_pay_money);
            // Shows alprice, which includes the freight, as the amount due.
            wait_pay_order_should_pay_money.setText("¥"+alprice);
            ll_4.setVisibility(View.GONE);
            ll_10.setVisibility(View.GONE);
            ll_11.setVisibility(View.GONE);
            after_pay_info.setVisibility(View.GONE);
            wait_pay_btns.setVisibility(View.VISIBLE);

            wait_pay_pay_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // totalcost is paycost alone, parsed again with Double.valueOf; "ordertype" is
                    // always "one" here.
                    Intent intent = new Intent(OrderDetailsActivitiy.this.context, PayMentActivity.class);
                    intent.putExtra("id", allOrder.getOrderid());
                    intent.putExtra("totalcost",  Double.valueOf(allOrder.getPaycost()));
                    intent.putExtra("ordertype", "one");
                    context.startActivity(intent);

                }
            });
               wait_pay_close_trade_btn.setOnClickListener(new View.OnClickListener() {
                 @Override
                public void onClick(View v) {
                    // Cancel confirmation: a confirm posts message 0, which sends a "cancelled"
                    // change for this order.
                    DiaLogUtil.orderDialog(context,"取消订单后,本单享有的优惠可能一并取消,是否继续.",allOrder.getOrderid(),mHandler, 0);
                 }
               });
        }else if (type ==2){
            ll_trade_surplus_time.setVisibility(View.GONE);
            ll_orderid.setVisibility(View.VISIBLE);
            sure_modify_price_btns.setVisibility(View.VISIBLE);
            if (wait_todo.getText().toString().equals("待接单")) {
                logistics_info.setText("您提交的订单,正在等待商家接单.");
                // A null payment mode counts as cash on delivery here, so the buyer is offered
                // cancel.
                if( allOrder.getPaymode() == null || allOrder.getPaymode().equals("货到付款")) {
                    sure_modify_price_btn.setText("取消订单");
                    sure_modify_price_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            DiaLogUtil.orderDialog(context, "取消订单后,本单享有的优惠可能一并取消,是否继续.", allOrder.getOrderid(), mHandler, 0);
                        }
                    });
                }else if (allOrder.getPaymode().equals("支付宝")){
                    sure_modify_price_btn.setText("申请退款");
                    sure_modify_price_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any of the four canceling_* states means a refund request already
                            // exists, so a second one is refused with a toast. Otherwise
                            // FreezingActivity receives the order id and the paycost.
                            if (allOrder.getWorkflow_state().equals("canceling_paid") ||
                                    allOrder.getWorkflow_state().equals("canceling_undistribution") ||
                                    allOrder.getWorkflow_state().equals("canceling_distribution") ||
                                    allOrder.getWorkflow_state().equals("canceling_receive"))
                            {
                                showToast("您已经取消申请退款,不能够再次申请退款.");
                            }else{
                                Intent intent = new Intent(context, FreezingActivity.class);
                                intent.putExtra("orderid",allOrder.getOrderid());
                                intent.putExtra("money",allOrder.getPaycost());
                                context.startActivity(intent);
                            }
                        }
                    });
                }
            }else if (wait_todo.getText().toString().equals("待配送")){
                logistics_info.setText("您提交的订单,正在等待商家配送.");
                // Unlike the awaiting-acceptance case, a null payment mode here hides the button
                // row.
                if(allOrder.getPaymode() != null && !allOrder.getPaymode().equals("货到付款")){
                    sure_modify_price_btn.setText("申请退款");
                    sure_modify_price_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (allOrder.getWorkflow_state().equals("canceling_paid") ||
                                    allOrder.getWorkflow_state().equals("canceling_undistribution") ||
                                    allOrder.getWorkflow_state().equals("canceling_distribution") ||
                                    allOrder.getWorkflow_state().equals("canceling_receive"))
                            {
                                showToast("您已经取消申请退款,不能够再次申请退款.");
                            }else{
                                Intent intent = new Intent(context, FreezingActivity.class);
                                intent.putExtra("orderid",allOrder.getOrderid());
                                intent.putExtra("money",allOrder.getPaycost());
                                context.startActivity(intent);
                            }
                        }
                    });
                }else{
                    sure_modify_price_btns.setVisibility(View.GONE);
                }

            } else if (wait_todo.getText().toString().equals("配送中")) {
                logistics_info.setText("您提交的订单,商家正在配送.");
                if(allOrder.getPaymode() != null && !allOrder.getPaymode().equals("货到付款")) {
                    sure_modify_price_btn.setText("申请退款");
                    sure_modify_price_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (allOrder.getWorkflow_state().equals("canceling_paid") ||
                                    allOrder.getWorkflow_state().equals("canceling_undistribution") ||
                                    allOrder.getWorkflow_state().equals("canceling_distribution") ||
                                    allOrder.getWorkflow_state().equals("canceling_receive")) {
                                showToast("您已经取消申请退款,不能够再次申请退款.");
                            }else{
                                Intent intent = new Intent(context, FreezingActivity.class);
                                intent.putExtra("orderid", allOrder.getOrderid());
                                intent.putExtra("money", allOrder.getPaycost());
                                context.startActivity(intent);
                            }
                        }
                    });

                }else{
                    sure_modify_price_btns.setVisibility(View.GONE);
                }

            }else if (wait_todo.getText().toString().equals("配送完成")){

                ll_trade_surplus_time.setVisibility(View.VISIBLE);
                trade_name.setText("确认收货时间:");
                day = 30;
                longTime = allOrder.getCreated_at();
                logistics_info.setText("您提交的订单,商家已发货.");
                l = ActivityUtil.dateToStrLong(ActivityUtil.getStringDate());
                // This local shadows the field; this.longTime is still the creation string that
                // was just assigned.
                long longTime = DateTest.getLongTime(l, this.longTime, day);
                MyLog.e("info","时间===>"+longTime);
                countdownView.start(longTime);
                // Prepaid orders switch to the two-button row (refund plus confirm receipt). Cash
                // on delivery keeps the single button and makes it confirm receipt.
                if(allOrder.getPaymode() != null && !allOrder.getPaymode().equals("货到付款")){
                    sure_modify_price_btns.setVisibility(View.GONE);
                    wait_receive_goods_btns.setVisibility(View.VISIBLE);
                    wait_receive_goods_reply_refund_btn.setText("申请退款");
                    wait_receive_goods_sure_btn.setText("确认收货");
                    wait_receive_goods_sure_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyLog.d("info",allOrder.getOrderid());
                            request1(allOrder.getOrderid(), "ordercomplete");
                        }
                    });
                    wait_receive_goods_reply_refund_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (allOrder.getWorkflow_state().equals("canceling_paid") ||
                                    allOrder.getWorkflow_state().equals("canceling_undistribution") ||
                                    allOrder.getWorkflow_state().equals("canceling_distribution") ||
                                    allOrder.getWorkflow_state().equals("canceling_receive"))
                            {
                                showToast("您已经取消申请退款,不能够再次申请退款.");
                            }else{
                                Intent intent = new Intent(context, FreezingActivity.class);
                                intent.putExtra("orderid", allOrder.getOrderid());
                                intent.putExtra("money", allOrder.getPaycost());
                                context.startActivity(intent);
                            }
                        }
                    });
                }else {
                    sure_modify_price_btn.setText("确认收货");
                    sure_modify_price_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyLog.d("info",allOrder.getOrderid());
                            request1(allOrder.getOrderid(),"ordercomplete");
                        }
                    });
                }
            }else{
                // Any other label leaves no action button.
                sure_modify_price_btns.setVisibility(View.GONE);
            }
        }else if (type ==3) {
            // Completed order: information only, with the order number row shown and the countdown
            // and order time hidden.
            ll_trade_surplus_time.setVisibility(View.GONE);
            order_time.setVisibility(View.GONE);
            ll_orderid.setVisibility(View.VISIBLE);
            logistics_info.setText("感谢您在青禾商城购物,欢迎下次光临.");
        } else if (type == 4) {
            ll_trade_surplus_time.setVisibility(View.GONE);
            logistics_info.setText("您提交的订单,正在等待商家配送.");
            // With the "待配送" (awaiting delivery) label this only logs; no button is set up.
            String order_state = wait_todo.getText().toString();
            if (order_state.equals("待配送")) {
                Log.i("qaztr", "type4---1---发送验证凭证是否上传请求");
            }

        } else if (type == 5) {

            ll_trade_surplus_time.setVisibility(View.GONE);
            logistics_info.setText("您提交的订单,商家正在配送.");
            // Only the refund listener is attached. This branch neither changes the row's
            // visibility nor checks the canceling_* states, unlike the other refund buttons.
            wait_receive_goods_reply_refund_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailsActivitiy.this.context, FreezingActivity.class);
                    intent.putExtra("orderid",allOrder.getOrderid());
                    intent.putExtra("money",allOrder.getPaycost());
                    context.startActivity(intent);

                }
            });

        } else if (type == 6) {
            // Same setup as type 2's delivered case. Here the cash-on-delivery variant also makes
            // sure_modify_price_btns visible explicitly, and every other label hides it.
            ll_trade_surplus_time.setVisibility(View.GONE);
            logistics_info.setText("您提交的订单,商家已发货.");
            if (wait_todo.getText().toString().equals("配送完成")){

                ll_trade_surplus_time.setVisibility(View.VISIBLE);
                trade_name.setText("确认收货时间:");
                day = 30;
                longTime = allOrder.getCreated_at();
                logistics_info.setText("您提交的订单,商家已发货.");
                l = ActivityUtil.dateToStrLong(ActivityUtil.getStringDate());
                long longTime = DateTest.getLongTime(l, this.longTime, day);
                MyLog.e("info","时间===>"+longTime);
                countdownView.start(longTime);
                if(allOrder.getPaymode() != null && !allOrder.getPaymode().equals("货到付款")){
                    sure_modify_price_btns.setVisibility(View.GONE);
                    wait_receive_goods_btns.setVisibility(View.VISIBLE);
                    wait_receive_goods_reply_refund_btn.setText("申请退款");
                    wait_receive_goods_sure_btn.setText("确认收货");
                    wait_receive_goods_sure_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyLog.d("info",allOrder.getOrderid());
                            request1(allOrder.getOrderid(), "ordercomplete");
                        }
                    });
                    wait_receive_goods_reply_refund_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (allOrder.getWorkflow_state().equals("canceling_paid") ||
                                    allOrder.getWorkflow_state().equals("canceling_undistribution") ||
                                    allOrder.getWorkflow_state().equals("canceling_distribution") ||
                                    allOrder.getWorkflow_state().equals("canceling_receive"))
                            {
                                showToast("您已经取消申请退款,不能够再次申请退款.");
                            }else{
                                Intent intent = new Intent(context, FreezingActivity.class);
                                intent.putExtra("orderid", allOrder.getOrderid());
                                intent.putExtra("money", allOrder.getPaycost());
                                context.startActivity(intent);

                            }
                        }
                    });
                }else {
                    sure_modify_price_btns.setVisibility(View.VISIBLE);
                    sure_modify_price_btn.setText("确认收货");
                    sure_modify_price_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyLog.d("info",allOrder.getOrderid());
                            request1(allOrder.getOrderid(),"ordercomplete");
                        }
                    });
                }
            }else{
                sure_modify_price_btns.setVisibility(View.GONE);
            }
        } else if (type == 7) {
            ll_trade_surplus_time.setVisibility(View.GONE);
            // Type 7 covers any state. Awaiting payment reuses the type 1 setup, except that its
            // close-trade dialog sends message 1.
            if (wait_todo.getText().toString().equals("待付款")){
                ll_trade_surplus_time.setVisibility(View.VISIBLE);
                day = 3;
                countdownView.start(DateTest.getLongTime(l, longTime, day));
                ll_seller.setVisibility(View.VISIBLE);
                ll_logistics_info.setVisibility(View.GONE);
                im_tell.setVisibility(View.VISIBLE);
                order_ring_phone.setVisibility(View.VISIBLE);
                View viewById = getViewById(R.id.v_line);
                viewById.setVisibility(View.GONE);
                wait_pay_use_info.setVisibility(View.VISIBLE);
                ll_8.setVisibility(View.GONE);
                ll_9.setVisibility(View.VISIBLE);
                TextView wait_pay_order_should_pay_money = (TextView) findViewById(R.id.wait_pay_order_should_pay_money);
                wait_pay_order_should_pay_money.setText("¥"+alprice);
                ll_4.setVisibility(View.GONE);
                ll_10.setVisibility(View.GONE);
                ll_11.setVisibility(View.GONE);
                after_pay_info.setVisibility(View.GONE);
                wait_pay_btns.setVisibility(View.VISIBLE);

                wait_pay_pay_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderDetailsActivitiy.this.context, PayMentActivity.class);
                        intent.putExtra("id", allOrder.getOrderid());
                        intent.putExtra("totalcost",  Double.valueOf(allOrder.getPaycost()));
                        intent.putExtra("ordertype", "one");
                        context.startActivity(intent);

                    }
                });
                wait_pay_close_trade_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiaLogUtil.orderDialog(context,"取消订单后,本单享有的优惠可能一并取消,是否继续.",allOrder.getOrderid(),mHandler, 1);
                    }
                });
            }else {
                ll_trade_surplus_time.setVisibility(View.GONE);
                // The remaining labels mirror type 2, but each prepaid case shows
                // sure_modify_price_btns explicitly, and a null or cash-on-delivery mode hides it.
                ll_orderid.setVisibility(View.VISIBLE);
                if (wait_todo.getText().toString().equals("待接单")) {
                    logistics_info.setText("您提交的订单,正在等待商家接单.");
                    if (allOrder.getPaymode() != null && !allOrder.getPaymode().equals("货到付款")) {
                        sure_modify_price_btns.setVisibility(View.VISIBLE);
                        sure_modify_price_btn.setText("申请退款");
                        sure_modify_price_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (allOrder.getWorkflow_state().equals("canceling_paid") ||
                                        allOrder.getWorkflow_state().equals("canceling_undistribution") ||
                                        allOrder.getWorkflow_state().equals("canceling_distribution") ||
                                        allOrder.getWorkflow_state().equals("canceling_receive")) {
                                    showToast("您已经取消申请退款,不能够再次申请退款.");
                                } else {
                                    Intent intent = new Intent(context, FreezingActivity.class);
                                    intent.putExtra("orderid", allOrder.getOrderid());
                                    intent.putExtra("money", allOrder.getPaycost());
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        sure_modify_price_btns.setVisibility(View.GONE);
                    }
                } else if (wait_todo.getText().toString().equals("待配送")) {
                    logistics_info.setText("您提交的订单,正在等待商家配送.");
                    if (allOrder.getPaymode() != null && !allOrder.getPaymode().equals("货到付款")) {
                        sure_modify_price_btns.setVisibility(View.VISIBLE);
                        sure_modify_price_btn.setText("申请退款");
                        sure_modify_price_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (allOrder.getWorkflow_state().equals("canceling_paid") ||
                                        allOrder.getWorkflow_state().equals("canceling_undistribution") ||
                                        allOrder.getWorkflow_state().equals("canceling_distribution") ||
                                        allOrder.getWorkflow_state().equals("canceling_receive")) {
                                    showToast("您已经取消申请退款,不能够再次申请退款.");
                                } else {
                                    Intent intent = new Intent(context, FreezingActivity.class);
                                    intent.putExtra("orderid", allOrder.getOrderid());
                                    intent.putExtra("money", allOrder.getPaycost());
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        sure_modify_price_btns.setVisibility(View.GONE);
                    }

                } else if (wait_todo.getText().toString().equals("配送中")) {
                    logistics_info.setText("您提交的订单,商家正在配送.");
                    if (allOrder.getPaymode() != null && !allOrder.getPaymode().equals("货到付款")) {
                        sure_modify_price_btns.setVisibility(View.VISIBLE);
                        sure_modify_price_btn.setText("申请退款");
                        sure_modify_price_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (allOrder.getWorkflow_state().equals("canceling_paid") ||
                                        allOrder.getWorkflow_state().equals("canceling_undistribution") ||
                                        allOrder.getWorkflow_state().equals("canceling_distribution") ||
                                        allOrder.getWorkflow_state().equals("canceling_receive")) {
                                    showToast("您已经取消申请退款,不能够再次申请退款.");
                                } else {
                                    Intent intent = new Intent(context, FreezingActivity.class);
                                    intent.putExtra("orderid", allOrder.getOrderid());
                                    intent.putExtra("money", allOrder.getPaycost());
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        sure_modify_price_btns.setVisibility(View.GONE);
                    }
                } else if (wait_todo.getText().toString().equals("待评价")) {
                       logistics_info.setText("感谢您在青禾商城购物,欢迎下次光临.");
                }else if (wait_todo.getText().toString().equals("退款中")) {
                    logistics_info.setText("订单正在审核,请耐心等待.");
                } else if (wait_todo.getText().toString().equals("已取消")) {
                    logistics_info.setText("订单已取消.");
                } else if (wait_todo.getText().toString().equals("配送完成")) {
                    ll_trade_surplus_time.setVisibility(View.VISIBLE);
                    trade_name.setText("确认收货时间");
                    day = 30;
                    // Unlike types 2 and 6, this uses the l and longTime values from initView
                    // without refreshing them.
                    countdownView.start(DateTest.getLongTime(l, longTime, day));
                    logistics_info.setText("您提交的订单,商家已发货.");
                    if (allOrder.getPaymode() != null && !allOrder.getPaymode().equals("货到付款")) {
                        wait_receive_goods_btns.setVisibility(View.VISIBLE);
                        wait_receive_goods_reply_refund_btn.setText("申请退款");
                        wait_receive_goods_sure_btn.setText("确认收货");
                        wait_receive_goods_sure_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyLog.d("info",allOrder.getOrderid());
                                request1(allOrder.getOrderid(), "ordercomplete");
                            }
                        });
                        wait_receive_goods_reply_refund_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (allOrder.getWorkflow_state().equals("canceling_paid") ||
                                        allOrder.getWorkflow_state().equals("canceling_undistribution") ||
                                        allOrder.getWorkflow_state().equals("canceling_distribution") ||
                                        allOrder.getWorkflow_state().equals("canceling_receive")) {
                                    showToast("您已经取消申请退款,不能够再次申请退款.");
                                } else {
                                    Intent intent = new Intent(context, FreezingActivity.class);
                                    intent.putExtra("orderid", allOrder.getOrderid());
                                    intent.putExtra("money", allOrder.getPaycost());
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        sure_modify_price_btns.setVisibility(View.VISIBLE);
                        sure_modify_price_btn.setText("确认收货");
                        sure_modify_price_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyLog.d("info",allOrder.getOrderid());
                                request1(allOrder.getOrderid(), "ordercomplete");
                            }
                        });
                    }
                } else {
                    sure_modify_price_btns.setVisibility(View.GONE);
                }
            }
        }else if (type == 20 | type ==8){
            ll_trade_surplus_time.setVisibility(View.GONE);
            order_time.setVisibility(View.GONE);
            ll_orderid.setVisibility(View.VISIBLE);
            logistics_info.setText("感谢您在青禾商城购物,欢迎下次光临.");
            wait_receive_goods_btns.setVisibility(View.VISIBLE);
            wait_receive_goods_reply_refund_btn.setText("再次购买");
            List<String> list = new ArrayList<>();
            // Only the first ordered product is rebought, with quantity "1". get(0) requires at
            // least one item; an empty goods list throws IndexOutOfBoundsException.
            list.add(allOrder.getOrdergoods().get(0).getProduct_id());
            List<String> list1 = new ArrayList<>();
            list1.add("1");
            Map map = new HashMap();
            map.put("productids" ,list);
            map.put("quantity",list1);
            // Produces JSON such as {"productids":["p1"],"quantity":["1"]}. Key order follows the
            // HashMap and is not guaranteed.
            String s = new Gson().toJson(map);

            wait_receive_goods_reply_refund_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result arrives at onAgain_buySuccess or onAgain_buyFairsure. No loading
                    // dialog is shown for this request.
                    requestUtil.sendAgain_buy("https://www.shop.example/api/v1/carts/rebuy", OrderDetailsActivitiy.this ,s);
                }
            });
            wait_receive_goods_sure_btn.setText("评价晒单");
            wait_receive_goods_sure_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tells the user that reviews must be written on the PC site.
                    showToast("请到PC端评论");
                }
            });
        }else if (type ==9){
            logistics_info.setText("订单已取消.");
        }else if (type ==21){
            logistics_info.setText("订单已取消.");
        }else if (type ==10){
            // Starts a 15-day countdown, but the line after hides its row. Type 22 below does the
            // same setup without hiding it.
            day = 15;
            countdownView.start(DateTest.getLongTime(l, longTime, day));
            ll_orderid.setVisibility(View.VISIBLE);
            ll_trade_surplus_time.setVisibility(View.GONE);
            logistics_info.setText("订单正在审核,请耐心等待.");
            order_ring_phone.setText("联系平台");
            // Replaces the shop number with the platform number for the call made after permission
            // is granted.
            num = "400-000-0000";
            order_ring_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for the permission straight away, with no confirmation dialog, unlike
                    // the shop call set up earlier.
                    PermissionGen.needPermission(OrderDetailsActivitiy.this, 100,
                            new String[]{
                                    "android.permission.CALL_PHONE",
                            }
                    );
                }
            });

        }else if (type ==22){
            day = 15;
            countdownView.start(DateTest.getLongTime(l, longTime, day));
            ll_orderid.setVisibility(View.VISIBLE);
            logistics_info.setText("订单正在审核,请耐心等待.");
            order_ring_phone.setText("联系平台");
            num = "400-000-0000";
            order_ring_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionGen.needPermission(OrderDetailsActivitiy.this, 100,
                            new String[]{
                                    "android.permission.CALL_PHONE",
                            }
                    );
                }
            });
        }else if (type ==11){
            // Awaiting the buyer's payment: the phone and logistics rows are hidden and no action
            // is offered.
            logistics_info.setText("正在等待买家付款.");
            ll_phone.setVisibility(View.GONE);
            ll_logistics_info.setVisibility(View.GONE);
        }else if (type ==12){
            ll_trade_surplus_time.setVisibility(View.GONE);
            ll_orderid.setVisibility(View.VISIBLE);
            ll_logistics_info.setVisibility(View.GONE);
            wait_buyer_sure_btns.setVisibility(View.VISIBLE);
            // Constants.IS_SELLER is a global flag that switches this screen between the seller's
            // accept action and the buyer's refund or cancel.
            if (Constants.IS_SELLER) {
                ll_phone.setVisibility(View.GONE);
                wait_buyer_sure_btn.setText("接单");
                logistics_info.setText("正在等待您接单.");
                wait_buyer_sure_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request1(allOrder.getOrderid(), "receiveorder");
                    }
                });
            } else {
                ll_phone.setVisibility(View.VISIBLE);
                // A prepaid buyer gets a refund guarded by the canceling_* check. Cash on
                // delivery, or no payment mode, gets the cancel dialog with message 0.
                if( allOrder.getPaymode() != null && !allOrder.getPaymode().equals("货到付款")) {
                    wait_buyer_sure_btn.setText("申请退款");
                    logistics_info.setText("您提交的订单,正在等待商家接单.");
                    wait_buyer_sure_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (allOrder.getWorkflow_state().equals("canceling_paid") ||
                                    allOrder.getWorkflow_state().equals("canceling_undistribution") ||
                                    allOrder.getWorkflow_state().equals("canceling_distribution") ||
                                    allOrder.getWorkflow_state().equals("canceling_receive"))
                            {
                                showToast("您已经取消申请退款,不能够再次申请退款.");
                            }else{
                                Intent intent = new Intent(context, FreezingActivity.class);
                                intent.putExtra("orderid",allOrder.getOrderid());
                                intent.putExtra("money",allOrder.getPaycost());
                                context.startActivity(intent);
                            }
                        }
                    });
                }else{
                    wait_buyer_sure_btn.setText("取消订单");
                    wait_buyer_sure_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            DiaLogUtil.orderDialog(context, "取消订单后,本单享有的优惠可能一并取消,是否继续.", allOrder.getOrderid(), mHandler, 0);
                        }
                    });
                }

            }

        }else if (type ==13){
            ll_trade_surplus_time.setVisibility(View.GONE);
            logistics_info.setText("正在等待您配送.");
            ll_logistics_info.setVisibility(View.GONE);
            wait_buyer_sure_btns.setVisibility(View.VISIBLE);
           // The seller's delivery steps: "待配送" sends "distribution", and "配送中" sends
           // "distributioncompleted".
           if (wait_todo.getText().toString().equals("待配送")){
               Log.i("qaztr", "13上传物流凭证!!!!!!");
               logistics_info.setText("正在等待您的配送.");
               wait_buyer_sure_btn.setText("配送");
               wait_buyer_sure_btn.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       MyLog.d(TAG,        allOrder.getOrderid());
                       Log.i("qaztr","type====13.click");
                       request1(allOrder.getOrderid(), "distribution");
                   }
               });
           }else if (wait_todo.getText().toString().equals("配送中")) {
               wait_buyer_sure_btn.setText("配送完成");
               wait_buyer_sure_btn.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       MyLog.d(TAG,        allOrder.getOrderid());
                       request1(allOrder.getOrderid(), "distributioncompleted");
                   }
               });
           }else {
               logistics_info.setText("正在等待买家收货.");
               wait_buyer_sure_btn.setText("待收货");
           }

            // Applied in every label case of type 13, including the plain "待收货" (awaiting receipt)
            // state.
            wait_buyer_sure_btn.setBackgroundResource(R.color.no_pay_background);
        }else if (type ==14){
            // Refunding: information only, with the phone and logistics rows hidden.
            logistics_info.setText("订单正在退款中.");
            ll_phone.setVisibility(View.GONE);
            ll_logistics_info.setVisibility(View.GONE);
        }
        else if (type ==15){
            // The seller's view for any state: accept, deliver and complete delivery each send
            // their own change. Delivered and reviewed orders hide the button row.
            ll_trade_surplus_time.setVisibility(View.GONE);
            ll_phone.setVisibility(View.GONE);
            ll_logistics_info.setVisibility(View.GONE);
            wait_buyer_sure_btns.setVisibility(View.VISIBLE);

            if (wait_todo.getText().toString().equals("待配送")){
                logistics_info.setText("正在等待您的配送.");
                wait_buyer_sure_btn.setText("配送");
                wait_buyer_sure_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyLog.d(TAG,        allOrder.getOrderid());
                        request1(allOrder.getOrderid(), "distribution");
                    }
                });
            }else if (wait_todo.getText().toString().equals("配送完成")){
                logistics_info.setText("正在等待买家收货.");
                wait_buyer_sure_btns.setVisibility(View.GONE);
            }else if (wait_todo.getText().toString().equals("待评价")) {
                logistics_info.setText("订单已完成,等待买家评价.");
                wait_buyer_sure_btns.setVisibility(View.GONE);
            }else if (wait_todo.getText().toString().equals("配送中")) {
                logistics_info.setText("正在等待您的配送.");
                wait_buyer_sure_btn.setText("配送完成");
                wait_buyer_sure_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyLog.d(TAG,        allOrder.getOrderid());
                        request1(allOrder.getOrderid(), "distributioncompleted");
                    }
                });
            }else if (wait_todo.getText().toString().equals("待接单")) {
                logistics_info.setText("正在等待您接单.");
                wait_buyer_sure_btn.setText("接单");
                wait_buyer_sure_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request1(allOrder.getOrderid(), "receiveorder");

                    }
                });
            }else {
                // Labels not listed above hide the button row.
                wait_buyer_sure_btns.setVisibility(View.GONE);
            }

        }else if (type ==16){
            // Only the awaiting-delivery label gets an action; any other label leaves the button
            // with no new listener.
            ll_trade_surplus_time.setVisibility(View.GONE);
            logistics_info.setText("正在等待您配送.");
            ll_phone.setVisibility(View.GONE);
            ll_logistics_info.setVisibility(View.GONE);
            wait_buyer_sure_btns.setVisibility(View.VISIBLE);
            if (wait_todo.getText().toString().equals("待配送")) {
                logistics_info.setText("正在等待您的配送.");
                wait_buyer_sure_btn.setText("配送");
                wait_buyer_sure_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyLog.d(TAG, allOrder.getOrderid());
                        request1(allOrder.getOrderid(), "distribution");
                    }
                });
            }
        }else if (type ==17){
            // Only the in-delivery label gets the "distributioncompleted" action.
            ll_trade_surplus_time.setVisibility(View.GONE);
            logistics_info.setText("正在等待您配送.");
            ll_phone.setVisibility(View.GONE);
            ll_logistics_info.setVisibility(View.GONE);
            wait_buyer_sure_btns.setVisibility(View.VISIBLE);
            if (wait_todo.getText().toString().equals("配送中")) {
                wait_buyer_sure_btn.setText("配送完成");
                wait_buyer_sure_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyLog.d(TAG, allOrder.getOrderid());
                        request1(allOrder.getOrderid(), "distributioncompleted");
                    }
                });
            }
        }else if (type ==18){
            ll_trade_surplus_time.setVisibility(View.GONE);
            ll_phone.setVisibility(View.GONE);
            ll_logistics_info.setVisibility(View.GONE);
            wait_buyer_sure_btns.setVisibility(View.VISIBLE);
                // Awaiting the buyer's receipt: a label only, with no listener attached in this
                // branch.
                logistics_info.setText("正在等待买家收货.");
                wait_buyer_sure_btn.setText("待收货");
        }else if (type ==19){
            ll_trade_surplus_time.setVisibility(View.GONE);
            // Only the awaiting-acceptance label gets the cancel dialog.
            wait_buyer_sure_btns.setVisibility(View.VISIBLE);
            if (wait_todo.getText().toString().equals("待接单")){
                wait_buyer_sure_btn.setText("取消订单");
                wait_buyer_sure_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiaLogUtil.orderDialog(context, "取消订单后,本单享有的优惠可能一并取消,是否继续.", allOrder.getOrderid(), mHandler, 0);
                    }
                });
            }
        }
        // Built after the branches so that each row's status button can show the final state
        // label.
        waitPayAdapter = new goodsAdapter(list, wait_todo.getText().toString());
        order_details_goods_listing.setAdapter(waitPayAdapter);
        order_details_goods_listing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderDetailsActivitiy.this, GoodDetailActivity.class);
                       // Looks the product up in allOrder.getOrdergoods() by the clicked position.
                       // The adapter's list comes from the same source, so the positions match.
                       intent.putExtra("product_id",allOrder.getOrdergoods().get(position).getProduct_id());
                startActivity(intent);
            }
        });

        // Gifts from a full-reduction promotion are read from the first ordered good only; this
        // line needs at least one good.
        if (allOrder.getOrdergoods().get(0).getFullReduction() != null) {
            order_details_order3_listing.setVisibility(View.VISIBLE);
            Order3Adapter adapter3 = new Order3Adapter(this, allOrder.getOrdergoods().get(0).getFullReduction().getGiftproduct(), true);
            order_details_order3_listing.setAdapter(adapter3);
            order_details_order3_listing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(OrderDetailsActivitiy.this, GoodDetailActivity.class);
                    intent.putExtra("product_id",allOrder.getOrdergoods().get(0).getFullReduction().getGiftproduct().get(position).getProduct().get_id());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to PermissionGen, which calls the method annotated for
        // request code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        // ACTION_CALL places the call at once instead of opening the dialer, which is why it needs
        // CALL_PHONE. num is read when the permission is granted, so it uses whichever number
        // processLogic set last.
        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + num));
        startActivity(phoneIntent);
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        // Shown when the call permission is refused.
        showToast("打电话的权限没有开通");
    }


    private LinearLayout order_ll;

    @Override
    public void onClick(View v) {
        // Runs BaseActivity's handling first. The cases below only reach views whose listener
        // processLogic did not replace.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // Opens the "more" popup anchored on the title-bar icon.
                DiaLogUtil.showMorePopup(this, title_right, 2 ,0);
                break;
            case R.id.seller_modify_price: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_modify_price, null);
                ImageView free_carriage_selecte = (ImageView) view.findViewById(R.id.free_carriage_selecte);
                ImageView carriage_selecte = (ImageView) view.findViewById(R.id.carriage_selecte);
                Button sure_modify_price = (Button) view.findViewById(R.id.sure_modify_price);
                // The popup is half the screen width, and -2 is WRAP_CONTENT for its height.
                // Gravity 17 at showAtLocation is Gravity.CENTER.
                PopupWindow popupWindow = DiaLogUtil.creatPopupWindow(view, 0,
                        ActivityUtil.getScreenSize((Activity) context)[0] / 2, -2, (BaseActivity) context);
                popupWindow.showAtLocation(title, 17, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the window behind the popup to 70% opacity.
                lp.alpha = 0.7F;
                getWindow().setAttributes(lp);
                // The two icons behave as a pair: tapping one selects it and clears the other.
                free_carriage_selecte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        free_carriage_selecte.setSelected(true);
                        carriage_selecte.setSelected(false);
                    }
                });
                carriage_selecte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        free_carriage_selecte.setSelected(false);
                        carriage_selecte.setSelected(true);
                    }
                });
                sure_modify_price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                break;
            }
            case R.id.sure_modify_price_btn:
                // Reached only when processLogic left this button's setListener route in place; it
                // shows a "feature not offered" toast.
                showToast("暂不提供该功能");
                break;
            default:
                break;
        }
    }

    @Override
    public void onModifierOrderSuccess(String str) {
        // Closes the dialog that request1 opened, then finishes the screen after a successful
        // change.
        dismissLoadingDialog();
        showToast("操作成功");
        finish();
    }

    @Override
    public void onModifierOrderFairsure(String str) {
        // The screen stays open so the user can retry; the response body is only logged.
        dismissLoadingDialog();
        showToast("操作失败");
        MyLog.d(TAG, str);
    }

    @Override
    public void onAgain_buySuccess(String str) {


        // Success of the rebuy request opens the shopping cart.
        MyLog.d("info","再次购买成功"+str);
        Intent intent = new Intent(OrderDetailsActivitiy.this, ShoppingCartActivity.class);
        startActivity(intent);
    }

    @Override
    public void onAgain_buyFairsure(String str) {
        showToast("再次购买失败");
    }

    /**
     * List rows for the ordered goods. str is the state label shown on each row's status button,
     * unless the type-specific rules below replace it.
     */
    class goodsAdapter extends BaseAdapter {
        private List<OrderGoods> goods_list ;
        private String str;
        public goodsAdapter(List<OrderGoods> goods_list,String s) {
            // Assigns the parameter itself, so a null list becomes an empty one and getCount
            // returns 0.
            if (goods_list == null)
                goods_list = new ArrayList<>();
            this.str = s;
            this.goods_list = goods_list;
        }

        @Override
        public int getCount() {
            return goods_list.size();
        }

        @Override
        public Object getItem(int position) {
            return goods_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder travels with convertView through its tag. Its fields are looked up again
            // on every call, so they always match the recycled view.
            ViewHolder1 viewHolder1 = null;
            if (convertView == null) {
                viewHolder1 = new ViewHolder1();
                convertView =  LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
                convertView.setTag(viewHolder1);
            }else{
                viewHolder1 = (ViewHolder1) convertView.getTag();
            }
            viewHolder1.order_goods_img = (ImageView) convertView.findViewById(R.id.goods_order_img);
            viewHolder1.order_goods_count = (TextView) convertView.findViewById(R.id.goods_order_count);
            viewHolder1.order_goods_price = (TextView) convertView.findViewById(R.id.goods_order_price);
            viewHolder1.order_goods_title = (TextView) convertView.findViewById(R.id.goods_order_title);
            viewHolder1.order_goods_specifications = (TextView) convertView.findViewById(R.id.goods_order_specifications);
            viewHolder1.trade_close_btn = (Button) convertView.findViewById(R.id.trade_close_btn);
            // A null or empty specification makes the view INVISIBLE, which keeps its space so the
            // rows stay aligned.
            if (goods_list.get(position).getSpecification()==null || "".equals(goods_list.get(position).getSpecification())){
                viewHolder1.order_goods_specifications.setVisibility(View.INVISIBLE);
            }else{
                viewHolder1.order_goods_specifications.setVisibility(View.VISIBLE);
                viewHolder1.order_goods_specifications.setText(goods_list.get(position).getSpecification());

            }
            viewHolder1.order_goods_count.setText( goods_list.get(position).getQuantity());
           viewHolder1.order_goods_price.setText( goods_list.get(position).getPrice());
            viewHolder1.order_goods_title.setText( goods_list.get(position).getTitle());

            // A new ImageDisplayer is created for every row that is bound.
            ImageDisplayer imageDisplayer = new ImageDisplayer(OrderDetailsActivitiy.this.context);
            imageDisplayer.showImg(goods_list.get(position).getAvatar_url(),viewHolder1.order_goods_img);
                // Default for any positive type: the button shows the state label. The blocks
                // below override the text or visibility for some types.
                if(type >0){
                viewHolder1.trade_close_btn.setVisibility(View.VISIBLE);
                viewHolder1.trade_close_btn.setText(str);
            }else {
                viewHolder1.trade_close_btn.setVisibility(View.GONE);
            }
               if (type ==12){
                   // Prepaid orders show "已支付" (paid); cash on delivery or no payment mode shows
                   // "待支付" (to be paid).
                   if (allOrder.getPaymode() != null && !allOrder.getPaymode().equals("货到付款")) {
                       viewHolder1.trade_close_btn.setText("已支付");
                   }else{
                       viewHolder1.trade_close_btn.setText("待支付");
                   }
               }else if (type ==13){
                   if (allOrder.getPaymode() != null && !allOrder.getPaymode().equals("货到付款")) {
                       viewHolder1.trade_close_btn.setText("已支付");
                   }else{
                       viewHolder1.trade_close_btn.setText("待支付");
                   }
               }else if (type ==10){
                viewHolder1.trade_close_btn.setVisibility(View.VISIBLE);
               }else if (type ==15){
                   if (allOrder.getPaymode() != null && !allOrder.getPaymode().equals("货到付款")) {
                       viewHolder1.trade_close_btn.setText("已支付");
                   }else{
                       // For a cash-on-delivery order in an active delivery state the row says "to
                       // be paid". Other labels keep the state label text.
                       if (wait_todo.getText().toString().equals("待接单") || wait_todo.getText().toString().equals("待配送")
                               || wait_todo.getText().toString().equals("配送中") || wait_todo.getText().toString().equals("配送完成")){
                           viewHolder1.trade_close_btn.setText("待支付");
                       }else{
                           viewHolder1.trade_close_btn.setVisibility(View.VISIBLE);
                       }
                   }
                }else if (type ==2){
                   if (allOrder.getPaymode() != null && !allOrder.getPaymode().equals("货到付款")) {
                       viewHolder1.trade_close_btn.setText("已支付");
                   }else{
                       viewHolder1.trade_close_btn.setText("待支付");
                   }
               }else if (type ==7){
                   viewHolder1.trade_close_btn.setVisibility(View.VISIBLE);
                   // Type 7 hides the status button for the "待评论" and "已完成" labels.
                   if(wait_todo.getText().toString().equals("待评论")){
                       viewHolder1.trade_close_btn.setVisibility(View.GONE);
                   }else if (wait_todo.getText().toString().equals("已完成")){
                       viewHolder1.trade_close_btn.setVisibility(View.GONE);
                   }
            }
        return convertView;
    }



     class ViewHolder1{
        ImageView order_goods_img;
        TextView order_goods_count;
        TextView order_goods_price;
        TextView order_goods_title;
        TextView order_goods_specifications;
        Button trade_close_btn;
    }
}
    private int remove;
    private int requestType;
    /**
     * Paycost plus freight, computed in processLogic and shown as the order total and the amount
     * due.
     */
    private double alprice;
    /**
     * Adapter for the goods list, built at the end of processLogic.
     */
    private goodsAdapter waitPayAdapter;

}
