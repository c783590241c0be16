/*
 * Order confirmation screen. It takes the cart as a serializable extra, lists it under a header
 * with the default delivery address, lets the user choose cash on delivery or online payment, and
 * submits the selected items as a JSON order. RequestUtil runs three requests: the pay-mode list
 * once in processLogic, the default address on every onResume, and order creation on submit. The
 * flags hasAddress and modeChosen, together with each item's selected state, decide through
 * refreshCommit whether submit is enabled. After creation, cash orders go to PaySuccessActivity
 * and online orders to PayMentActivity, with result 100 set before finishing.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.OrderList1Adapter;
import com.drasalin.xiaoniu.model.OrderPayModel;
import com.drasalin.xiaoniu.model.PayModeModel;
import com.drasalin.xiaoniu.model.ReceiptAddress;
import com.drasalin.xiaoniu.model.ShoppingCartModel1;
import com.drasalin.xiaoniu.model.ShoppingCartModel2;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.ToastUtil;
import com.drasalin.xiaoniu.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class OrderActivity extends BaseActivity implements RequestUtil.OnGetDefaultReceiptAddressListener, RequestUtil.OnOlineOCreateListener, RequestUtil.OnPayModeListener {
    private ListView orderLv1;
    private OrderList1Adapter mAdapter1;
    private View mHeadView;
    private TextView addressName, addressPhone, addressInfo;
    private ImageView mBackIv;
    private TextView mTitleTv;
    private TextView commitTv;
    private TextView totalPrice, totalCount;
    private TextView payPrice;
    private LinearLayout payWayLayout;
    private RelativeLayout payBtn;
    private TextView payTv;
    private ImageView delta;
    /**
     * True while the pay-way panel is collapsed; each tap on the pay button flips it and runs the
     * matching animation.
     */
    private Boolean isClosed = false;

    //在线支付和货到付款
    private ImageView cashImg, onlineImg;
    private LinearLayout onlinePayBtn, cashPayBtn;
    /**
     * Last mode applied; false also before any mode has been chosen.
     */
    private Boolean isOnlinePay = false;
    /**
     * True once the address request has succeeded; false after it fails.
     */
    private boolean hasAddress = false;
    /**
     * True once a payment mode has been applied through setBottomInfo.
     */
    private boolean modeChosen = false;

    /**
     * Cart groups taken from the intent; null when the extra is absent, which refreshCommit treats
     * as nothing selected.
     */
    private List<ShoppingCartModel1> model1List;
    /**
     * A new instance is assigned before each request.
     */
    private RequestUtil requestUtil;//网络请求工具类实例


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);
        orderLv1 = getViewById(R.id.order_list1);
        mHeadView = View.inflate(this, R.layout.layout_adress_choice, null);
        addressName = (TextView) mHeadView.findViewById(R.id.order_activity_adress_name);
        addressPhone = (TextView) mHeadView.findViewById(R.id.order_activity_address_phone);
        addressInfo = (TextView) mHeadView.findViewById(R.id.order_activity_address_adress);
        orderLv1.addHeaderView(mHeadView);
        mBackIv = getViewById(R.id.title_left);
        mTitleTv = getViewById(R.id.title_middle);
        mTitleTv.setText("确认订单");
        commitTv = getViewById(R.id.order_commit_order);
        totalPrice = getViewById(R.id.order_activity_total_price);
        totalCount = getViewById(R.id.order_activity_total_count);
        payPrice = getViewById(R.id.order_activity_pay_price);
        payWayLayout = getViewById(R.id.order_pay_way_layout);
        payBtn = getViewById(R.id.order_confirm_pay_layout);
        payTv = getViewById(R.id.order_confirm_pay_tv);
        delta = getViewById(R.id.order_delta_black);

        onlinePayBtn = getViewById(R.id.order_pay_online_btn);
        cashPayBtn = getViewById(R.id.order_pay_cash_btn);
        onlineImg = getViewById(R.id.order_pay_green_btn1);
        cashImg = getViewById(R.id.order_pay_green_btn2);

        // The mode buttons and submit start disabled; onPayModeSuccess enables the mode buttons,
        // and refreshCommit decides whether submit is enabled.
        onlinePayBtn.setEnabled(false);
        cashPayBtn.setEnabled(false);
        commitTv.setBackgroundResource(R.color.detail_rect_gray);
        commitTv.setEnabled(false);
    }

    @Override
    protected void setListener() {
        mBackIv.setOnClickListener(this);
        mHeadView.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        onlinePayBtn.setOnClickListener(this);
        cashPayBtn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The adapter is created only when the cart extra is present.
        if (getIntent().getSerializableExtra("cart_list") != null) {
            model1List = (List<ShoppingCartModel1>) getIntent().getSerializableExtra("cart_list");
            mAdapter1 = new OrderList1Adapter(this, model1List);
            orderLv1.setAdapter(mAdapter1);
        }
        MyLog.d(TAG,"支付方式请求、、、");
        // Pay modes are requested once here, while the address is loaded in onResume so that it is
        // reloaded whenever the user comes back to this screen.
        payModeRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        addressRequest();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                // Result 100 is also set on back navigation, so the caller sees the same code
                // whether or not an order was placed.
                setResult(100);
                finish();
                break;
            case R.id.order_confirm_pay_layout:
                if (isClosed) {
                    isClosed = false;
                    // Expanding: the panel and button slide up from 80dp + 1 below to their rest
                    // position while the arrow turns from -180 to 0; fillAfter keeps the final
                    // frame.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, Tool.dip2px(this, 80) + 1, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    payWayLayout.setVisibility(View.VISIBLE);
                    payBtn.startAnimation(animation);
                    payWayLayout.startAnimation(animation);

                    RotateAnimation rotateAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(300);
                    rotateAnimation.setFillAfter(true);
                    delta.startAnimation(rotateAnimation);
                } else {
                    isClosed = true;
                    // Collapsing: both views slide down by 80dp + 1. The panel is set to GONE only
                    // when the animation ends, so it stays visible while it moves.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, Tool.dip2px(this, 80) + 1);
                    animation.setDuration(300);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            payWayLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    payBtn.startAnimation(animation);
                    payWayLayout.startAnimation(animation);

                    RotateAnimation rotateAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(300);
                    rotateAnimation.setFillAfter(true);
                    delta.startAnimation(rotateAnimation);
                }
                break;
            case R.id.order_pay_online_btn:
                onlinePayClick();
                break;
            case R.id.order_pay_cash_btn:
                cashPayClick();
                break;
            case R.id.order_commit_order:
                // The JSON reflects the current selection flags, so the last mode applied decides
                // which items are ordered.
                String json = getJson();
                MyLog.d(TAG, "生成订单json" + json);
                orderCreateRst(json);
                break;
            case R.id.order_list1_adress:
                Intent addressIntent = new Intent(this, AddressManageActivity.class);
                addressIntent.putExtra("chooseAddress", 1);
                startActivity(addressIntent);
                break;
            default:
                break;
        }
    }

    //货到付款
    private void cashPayClick() {
        // Marks the cash button as chosen and sets the label that getJson sends as paytype and
        // that onOnlineOCreateSuccess checks. The totals are then recomputed and the list redrawn,
        // because the selection flags change.
        cashImg.setSelected(true);
        onlineImg.setSelected(false);
        payTv.setText("货到付款");
        //重新计算购物车中价格
        isOnlinePay = false;
        setBottomInfo(isOnlinePay);
        mAdapter1.notifyDataSetChanged();
    }


    //在线支付
    private void onlinePayClick() {
        // Online counterpart of cashPayClick: it selects every item, then recomputes the totals
        // and redraws the list.
        onlineImg.setSelected(true);
        cashImg.setSelected(false);
        payTv.setText("在线支付");
        //重新计算购物车中价格
        isOnlinePay = true;
        setBottomInfo(isOnlinePay);
        mAdapter1.notifyDataSetChanged();
    }


    /**
     * 生成json
     */
    public String getJson() {
        // Builds an object holding paytype, one key per cart group, and the parallel arrays check
        // (item ids) and quantity (quantities as strings) for the selected items. For example,
        // selected items A ×2 and B ×1 give check [A,B] and quantity ["2","1"]. On a JSONException
        // the trace is printed and the object built so far is returned.
        Gson gson = new Gson();
        JSONArray mJsonArray1;
        JSONArray mJsonArray2;
        mJsonArray1 = new JSONArray();
        mJsonArray2 = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            // paytype carries the displayed label text, not a numeric code.
            jsonObject.put("paytype", payTv.getText().toString());
            for (ShoppingCartModel1 model1 : model1List) {
                for (ShoppingCartModel2 model2 : model1.getShoppingCartModel2List()) {
                    if (model2.getSelected()) {
                        mJsonArray1.put(model2.getItemid());
                        mJsonArray2.put(model2.getQuantity() + "");
                    }
                }
                // Each group's id maps to its message, and this is written even when none of the
                // group's items are selected.
                jsonObject.put(model1.get_id(), model1.getMessage());
            }
            jsonObject.put("check", mJsonArray1);
            jsonObject.put("quantity", mJsonArray2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * @param isPayOnline 是否是在线支付
     */
    public void setBottomInfo(Boolean isPayOnline) {
        // modeChosen is set before refreshCommit runs further down, so the first mode applied can
        // enable submit.
        modeChosen = true;
        Double toPrice = 0.0;
        int tyCount = 0;
        int toCount = 0;
        // Online payment selects every item and counts all of them. For example, items 2 × 10.0
        // and 1 × 5.5 give toPrice 25.5, toCount 3 and tyCount 2, shown as "2种3件".
        if (isPayOnline) {//在线支付的时候
            //设置全部为选中
            for (ShoppingCartModel1 model1 : model1List) {
                for (ShoppingCartModel2 model2 : model1.getShoppingCartModel2List()) {
                    model2.setSelected(true);
                    toPrice = toPrice + model2.getQuantity() * model2.getProduct().getPrice();
                    MyLog.e(TAG, "数量：" + model2.getQuantity() + "单价：" + model2.getProduct().getPrice());
                    toCount = toCount + model2.getQuantity();
                    tyCount++;
                }
            }
        } else {//货到付款
            //只选中支持货到付款的商品，有不支持的商品时提示
            for (ShoppingCartModel1 model1 : model1List) {
                for (ShoppingCartModel2 model2 : model1.getShoppingCartModel2List()) {
                    // Items whose paytypeout is 0 are deselected and left out of the totals; the
                    // others are selected and counted.
                    if (model2.getProduct().getPaytypeout() != 0 ) {
                        toPrice = toPrice + model2.getQuantity() * model2.getProduct().getPrice();
                        toCount = toCount + model2.getQuantity();
                        tyCount++;
                        model2.setSelected(true);
                    } else {
                        model2.setSelected(false);
                    }
                }
            }
            // The second pass only decides whether to warn. The break leaves just the inner loop,
            // but once b is false it stays false.
            Boolean b = true;
            for (ShoppingCartModel1 model1 : model1List) {
                for (ShoppingCartModel2 model2 : model1.getShoppingCartModel2List()) {
                    if (model2.getProduct().getPaytypeout() == 0){
                        b = false;
                        break;
                    }
                }
            }
            if (!b){
                ToastUtil.showWrong("有商品不支持货到付款~");
            }
            // The text colour is set only on the cash path.
            commitTv.setTextColor(Color.WHITE);
        }
        // Submit is enabled only if an address is loaded and at least one item is selected; on
        // delivery, only items that can be paid so are selected.
        refreshCommit();
        // Both labels show the same sum formatted with two decimals, for example 25.5 becomes
        // "25.50".
        totalPrice.setText("货款总计:￥" + String.format("%.2f", toPrice));
        payPrice.setText("总计:￥" + String.format("%.2f", toPrice));
        totalCount.setText(tyCount + "种" + toCount + "件，不含运费");
    }

    /**
     * When offline, message 8 is posted to mHandler, which shows the no-network popup; the address
     * request is issued in both cases.
     */
    public void addressRequest() {
        requestUtil = new RequestUtil(OrderActivity.this);
        //检查网络是否可用
        if (!HttpUtils.isNetworkConnected(this)) {
            mHandler.sendEmptyMessage(8);
        }
        requestUtil.getDefaultReceiptAddress(this);
        showLoadingDialogCancel(null);
    }

    @Override
    public void onGetDefaultReceiptAddressSuccess(ReceiptAddress receiptAddress) {
        dismissLoadingDialog();
        MyLog.d(TAG, "地址请求成功" + receiptAddress);
        // A null address leaves the header text unchanged but still sets hasAddress.
        if (receiptAddress != null) {
            MyLog.e(TAG, addressName + "===<" + receiptAddress.getConsignee());
            addressName.setText(receiptAddress.getConsignee());
            addressPhone.setText(receiptAddress.getTel());
            addressInfo.setText(receiptAddress.getAddr());
        }
        // After any successful response submit follows the chosen mode and the selected items.
        hasAddress = true;
        refreshCommit();
    }

    @Override
    public void onGetDefaultReceiptAddressFailure(String message) {
        dismissLoadingDialog();
        MyLog.e(TAG, "地址请求失败" + message);
        // The exact message "failure" is shown as "no address saved yet" with a prompt to add one;
        // any other message is reported as a failed request. Both paths clear hasAddress and
        // disable submit.
        if (message != null && message.equals("failure")) {
            ToastUtil.show("您还未添加收货地址");
            addressName.setText("您还未添加收货地址，点击去添加~");
            addressPhone.setText("");
            addressInfo.setText("");
        } else {
            ToastUtil.showWrong("地址请求失败");
        }
        hasAddress = false;
        commitTv.setEnabled(false);
    }

    //提交订单
    public void orderCreateRst(String json) {
        // When offline, only a toast is shown: no request is sent and no dialog opens.
        requestUtil = new RequestUtil(OrderActivity.this);
        //检查网络是否可用
        if (!HttpUtils.isNetworkConnected(this)) {
            showToast("您的网络未连接，请检查后重试");
        } else {
            requestUtil.getOnlineOCreate("http://www.shop.example/api/v1/orders", json, this);
            showLoadingDialog("正在提交订单...");
        }
    }

    @Override
    public void onOnlineOCreateSuccess(String str) {
        MyLog.d(TAG, str);
        dismissLoadingDialog();
        Gson gson = new Gson();
        // The response is parsed before branching, but only the online branch reads orderpay from
        // it.
        OrderPayModel orderPayModel = gson.fromJson(str, OrderPayModel.class);
        // The branch follows the label text set by cashPayClick. The cash path forwards the whole
        // displayed total string, including its "总计:￥" prefix, as paycost.
        if (payTv.getText().toString().equals("货到付款")) {
            Intent intent1 = new Intent(this, PaySuccessActivity.class);
            intent1.putExtra("payway", "货到付款");
            intent1.putExtra("paycost", payPrice.getText().toString());
            startActivity(intent1);
            setResult(100);
            finish();
        } else {
            Intent intent = new Intent(this, PayMentActivity.class);
            intent.putExtra("id", orderPayModel.getOrderpay().getId());
            intent.putExtra("totalcost", orderPayModel.getOrderpay().getTotalcost());
            intent.putExtra("ordertype", "many");
            startActivity(intent);
            setResult(100);
            finish();
        }
    }

    @Override
    public void onOnlineOCreateFailure(String str) {
        MyLog.e(TAG, str);
        dismissLoadingDialog();
        showToast("订单提交失败");
    }

    @Override
    public void onBackPressed() {
        setResult(100);
        super.onBackPressed();
    }

    //支付方式
    public void payModeRequest() {
        // Unlike addressRequest, no request is sent when offline.
        requestUtil = new RequestUtil(OrderActivity.this);
        //检查网络是否可用
        if (!HttpUtils.isNetworkConnected(this)) {
            mHandler.sendEmptyMessage(8);
        }else{
            requestUtil.getPayMode("http://www.shop.example/api/v1/pay/paymode", this);
        }
    }

    @Override
    public void onPayModeSuccess(String str) {
        MyLog.d(TAG,"支付方式请求");
        // Both mode buttons are enabled as soon as any response arrives, even one with an empty
        // list.
        onlinePayBtn.setEnabled(true);
        cashPayBtn.setEnabled(true);

        // Submit stays disabled until an address is loaded and a mode is chosen.
        refreshCommit();
        Gson gson = new Gson();
        List<PayModeModel> payModelList = null;
        // A null body or an empty list applies no mode, so modeChosen stays false and submit stays
        // off until the user taps a mode.
        if (str != null) {
            payModelList = gson.fromJson(str, new TypeToken<ArrayList<PayModeModel>>() {
            }.getType());
        }
        if (payModelList != null && payModelList.size() > 0) {
            checkPayMode(payModelList);
        }
    }

    @Override
    public void onPayModeFailure(String str) {
        showToast("支付方式请求失败，请稍后重试");
    }

    /**
     * Enables submit only when hasAddress, modeChosen and at least one selected item are all true,
     * and swaps the background between buy_now_bg and gray to match.
     */
    private void refreshCommit() {
        boolean ok = false;
        if (hasAddress && modeChosen && model1List != null) {
            for (ShoppingCartModel1 model1 : model1List) {
                for (ShoppingCartModel2 model2 : model1.getShoppingCartModel2List()) {
                    if (model2.getSelected()) {
                        ok = true;
                    }
                }
            }
        }
        commitTv.setBackgroundResource(ok ? R.drawable.buy_now_bg : R.color.detail_rect_gray);
        commitTv.setEnabled(ok);
    }

    /**
     * Entries are handled in order, so if both are marked is_select, cash is applied first and
     * online second, and online wins. An entry 0 whose mode is not 0 is ignored, and that button
     * keeps its layout visibility.
     */
    public void checkPayMode(List<PayModeModel> payModeModeList) {
        // Entry 0 is expected to be cash on delivery (mode 0) and entry 1 online (mode 1); a list
        // with one entry skips the online entry.
        if (payModeModeList.get(0).getMode() == 0) {
            if (payModeModeList.get(0).isEnable()) {
                cashPayBtn.setVisibility(View.VISIBLE);
                if (payModeModeList.get(0).isIs_select()) {
                    cashPayClick();
                }
            } else {
                cashPayBtn.setVisibility(View.GONE);
            }
        }

        if (payModeModeList.size() > 1 && payModeModeList.get(1).getMode() == 1) {
            if (payModeModeList.get(1).isEnable()) {
                onlinePayBtn.setVisibility(View.VISIBLE);
                if (payModeModeList.get(1).isIs_select()) {
                    onlinePayClick();
                }
            } else {
                onlinePayBtn.setVisibility(View.GONE);
            }
        }
    }

    //网络状态监听
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 8:
                    DiaLogUtil.showUnNetWorkPoup(OrderActivity.this, mBackIv);
                    break;
                default:
                    break;
            }
        }
    };
}
