/*
 * Collects payment for either a shop order or a coin recharge through the Alipay SDK. processLogic
 * reads the order id, order type, credit flag, amount and coin count from the launching Intent.
 * The pay button calls payRequest, which picks the order or the recharge request by whether an id
 * came in. Both success callbacks take a signed string from the JSON reply and pass it to
 * goAliPay, whose background thread posts the SDK result to mHandler. On success the handler
 * either opens the success screen or, for credit and coin payments, waits two seconds and asks the
 * server to confirm, finishing the screen once it does.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.PayResult;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台页面
 *
 */
public class PayMentActivity extends BaseActivity implements RequestUtil.OnOrderPayListener, RequestUtil.OnNiuCoinRechargeListener {

    private TextView mTitle;

    private ImageView mBackIv;

    private TextView enterPay;

    private TextView payCost;

    private RequestUtil requestUtil;

    /**
     * Amount shown and paid, in yuan; replaced by niuCoinCount / 100.0 when a non-zero coin count
     * is passed.
     */
    private Double totalCost;

    private String id;// 当前订单id

    private String orderType;// 订单类型

    /**
     * Any non-null value sends a successful payment to the delayed credit check (message 9)
     * instead of the success screen.
     */
    private String creditType;// 有值认为是信用通支付

    /**
     * Coin amount in hundredths of the displayed cost; zero means this is not a coin payment.
     */
    private int niuCoinCount;

    /**
     * Set by onNiuCoinRechargeSuccess before the SDK is launched and sent later by
     * checkNiuCoinPayState; stays null if the recharge reply was never parsed.
     */
    private String niu_money_order_no;

    private static final int SDK_PAY_FLAG = 1;

    private SpUtils spUtils;

    /**
     * Built with the no-argument constructor, so it handles messages on the thread that created
     * the activity, which lets the pay thread and the delayed checks reach the views. SDK_PAY_FLAG
     * carries the SDK result string, 8 shows the offline popup, 9 runs checkPayState and 10 runs
     * checkNiuCoinPayState.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unused")
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String rawResult = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    // creditType is tested before niuCoinCount, so a credit payment that also
                    // carries a coin count goes to the credit check.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showRight("支付成功");
                        // 信用通
                        if (creditType != null) {
                            // 延时发送
                            mHandler.sendEmptyMessageDelayed(9, 2000);
                            showLoadingDialog("支付确认中...");
                            // 服务确认订单状态
                        } else if (niuCoinCount != 0) {
                            mHandler.sendEmptyMessageDelayed(10, 2000);
                            showLoadingDialog("支付确认中...");
                        } else {
                            Intent intent = new Intent(PayMentActivity.this, PaySuccessActivity.class);
                            intent.putExtra("payway", "支付宝付款");
                            intent.putExtra("paycost", "￥" + String.format("%.2f", totalCost));
                            startActivity(intent);
                            finish();
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayMentActivity.this, "支付结果确认中...", Toast.LENGTH_SHORT).show();

                    } else {
                        ToastUtil.showWrong("支付失败, 请检查后重试");
                    }
                    break;
                case 8:
                    DiaLogUtil.showUnNetWorkPoup(PayMentActivity.this, mBackIv);
                    break;
                case 9:
                    checkPayState();
                    break;
                case 10:
                    checkNiuCoinPayState();
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Asks the server for the credit state of order id. On success a reply of "province" or
     * "china" is saved under the "credit" preference key, any other reply saves nothing, and the
     * screen finishes; on failure the message is toasted and the screen stays.
     */
    private void checkPayState() {
        requestUtil.checkCreditTongState(id, new RequestUtil.OnCheckCreditTongStateListener() {

            @Override
            public void checkCreditTongStateSuccess(String message) {
                dismissLoadingDialog();
                if (message.equals("province")) {
                    spUtils.addMess("credit", "province");
                } else if (message.equals("china")) {
                    spUtils.addMess("credit", "china");
                }
                finish();
            }

            @Override
            public void checkCreditTongStateFailure(String message) {
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }

    /**
     * Confirms the recharge by niu_money_order_no; success toasts and finishes, failure toasts and
     * leaves the user here to retry.
     */
    private void checkNiuCoinPayState() {
        requestUtil.checkNiuCoinRecharge(niu_money_order_no, new RequestUtil.OnCheckNiuCoinRechargeListener() {

            @Override
            public void onCheckNiuCoinRechargeSuccess(String message) {
                dismissLoadingDialog();
                showToast(message);
                finish();
            }

            @Override
            public void onCheckNiuCoinRechargeFailure(String message) {
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payment);
        spUtils = new SpUtils(context);
        mTitle = (TextView) getViewById(R.id.title_middle);
        mTitle.setText("小牛收银台");
        mBackIv = (ImageView) getViewById(R.id.title_left);
        enterPay = (TextView) getViewById(R.id.pay_ment_enter_pay);
        payCost = (TextView) getViewById(R.id.pay_ment_cost);
    }

    @Override
    protected void setListener() {
        mBackIv.setOnClickListener(this);
        enterPay.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        //判读是否有订几率过来的id
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");
        } else {
            id = null;
        }
        //判读是否有orererType
        if (getIntent().getStringExtra("ordertype") != null) {
            orderType = getIntent().getStringExtra("ordertype");
        } else {
            orderType = null;
        }

        if (getIntent().getStringExtra("creditType") != null) {
            creditType = getIntent().getStringExtra("creditType");
        } else {
            creditType = null;
        }

        // Missing extras default to 0.
        totalCost = getIntent().getDoubleExtra("totalcost", 0);
        niuCoinCount = getIntent().getIntExtra("niuCoinCount", 0);
        // Example: niuCoinCount 250 gives totalCost 2.5, shown as "￥2.50".
        if (niuCoinCount != 0) {
            totalCost = (double) (niuCoinCount / 100.0);
        }
        payCost.setText("￥" + String.format("%.2f", totalCost));

        MyLog.d(TAG, "传进来的值id==>" + id + "cost==>" + totalCost + "ordetype==>" + orderType);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.pay_ment_enter_pay:
                payRequest("1");
                break;
            default:
                break;
        }
    }

    /**
     * 请求支付接口
     *
     * @param payType
     */
    public void payRequest(String payType) {

        // requestUtil is created here, so checkPayState and checkNiuCoinPayState depend on a pay
        // tap having happened first.
        requestUtil = new RequestUtil(this);

        // 准备数据
        // 先判断网络状态
        if (!HttpUtils.isNetworkConnected(this)) {
            mHandler.sendEmptyMessage(8);
        }
        //普通订单
        if (id != null) {
            requestUtil.getOrderPay("http://www.shop.example/api/v1/orders/", id, payType, orderType, this);
        } else { //牛币充值
            // Sends the amount in hundredths as the text of a double: totalCost 2.5 gives
            // Math.round(250.0) = 250, sent as "250.0".
            requestUtil.niuCoinRecharage((double) Math.round(totalCost * 100) + "", this);
        }
    }

    /**
     * Expects JSON with "success" equal to "ok" and the signed pay string in "result"; a missing
     * key or bad JSON throws JSONException, which is only printed, so the user sees no message.
     */
    @Override
    public void onOrderPaySuccess(String response) {
        MyLog.d(TAG, "订单支付请求成功==》" + response);
        JSONObject jo;
        try {
            jo = new JSONObject(response);
            if ("ok".equals(jo.getString("success"))) {
                String payInfo = jo.getString("result");

                goAliPay(payInfo);
            } else {
                showToast("支付请求失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 运行支付宝支付
     *
     * @param payInfo
     *            签名字符串
     */
    private void goAliPay(final String payInfo) {

        // PayTask.pay blocks until the user leaves the pay page, so it runs on a new thread and
        // hands its raw result back through mHandler as SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayMentActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onOrderPayFailure(String message) {
        MyLog.e(TAG, "订单支付请求失败==》" + message);
        showToast("支付请求失败");
    }

    @Override
    public void onNiuCoinRechargeSuccess(String payinfo) {
        MyLog.d(TAG, "订单支付请求成功==》");
        JSONObject jo;
        try {
            jo = new JSONObject(payinfo);
            if ("ok".equals(jo.getString("success"))) {
                String payInfo = jo.getString("result");
                // Stored before the SDK runs so that message 10 can confirm this recharge
                // afterwards.
                niu_money_order_no = jo.getString("niu_money_order_no");
                goAliPay(payInfo);
            } else {
                showToast("支付请求失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNiuCoinRechargeFailure(String message) {
        MyLog.e(TAG, "订单支付请求失败==》" + message);
        showToast("支付请求失败");
    }

}
