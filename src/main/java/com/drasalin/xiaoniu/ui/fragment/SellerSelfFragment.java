/*
 * Builds the seller's "self" page and fills it with badge counts for order states, wallet figures
 * and the credit status, then routes taps to the matching screens. On each resume it first draws a
 * snapshot read from SpUtils, or zeros when there is no login or no full snapshot, and then, if a
 * network is present and the user is logged in, asks RequestUtil for fresh order counts and wallet
 * info. The two replies arrive through the callbacks this class implements, and each one is stored
 * in the shared selfShowData. The snapshot is saved back to SpUtils only once both parts are
 * present. The seller/buyer mode switch flips the global Constants.IS_SELLER and tells the host
 * activity to rebuild.
 */
package com.drasalin.xiaoniu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.callback.OnMainHaveOrderNumListener;
import com.drasalin.xiaoniu.callback.OnSellerSwitchListener;
import com.drasalin.xiaoniu.model.OrderSum;
import com.drasalin.xiaoniu.model.SelfShowData;
import com.drasalin.xiaoniu.model.User;
import com.drasalin.xiaoniu.model.WalletInfo;
import com.drasalin.xiaoniu.ui.activity.AccountBalanceActivity;
import com.drasalin.xiaoniu.ui.activity.AccountManageActivity;
import com.drasalin.xiaoniu.ui.activity.AllOrderActivity;
import com.drasalin.xiaoniu.ui.activity.LoginActivity;
import com.drasalin.xiaoniu.ui.activity.MainActivity;
import com.drasalin.xiaoniu.ui.activity.MyMessageActivity;
import com.drasalin.xiaoniu.ui.activity.MyWalletActivity;
import com.drasalin.xiaoniu.ui.activity.NiuCoinActivity;
import com.drasalin.xiaoniu.ui.activity.SettingActivity;
import com.drasalin.xiaoniu.ui.activity.UnSettleBalanceActivity;
import com.drasalin.xiaoniu.ui.activity.WebViewActivity;
import com.drasalin.xiaoniu.ui.activity.seller.CreditTongActivity;
import com.drasalin.xiaoniu.ui.activity.seller.OrderListingActivity;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.Constants;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Implements two RequestUtil callbacks: onSuccess and onFairsure carry the order state counts, and
 * getWalletInfoSuccess and getWalletInfoFailure carry the wallet data, both requested from
 * onResume.
 */
public class SellerSelfFragment extends BaseFragment implements
        RequestUtil.getNumberDate,RequestUtil.OnGetWalletInfoListener {

    private TextView seller_shop_name;
    private RelativeLayout myWallet;
    private RelativeLayout accountBalance;
    private RelativeLayout niuCoin;
    private TextView accountManage;
    /**
     * The host activity, cast in initView, so the fragment must sit in an activity that implements
     * this interface. It is notified after every badge update so the host can react to the
     * isHaveSellerOrderNum flag.
     */
    private OnMainHaveOrderNumListener mHaveOrderNumListener;

    private ImageView icon;
    /**
     * Assigned from the host activity at the moment of a switch, in onClick or onActivityResult,
     * rather than in initView.
     */
    public OnSellerSwitchListener mListener;
    private LinearLayout setting;
    private LinearLayout servicePhone;
    private LinearLayout xiaoniu_deploy;
    private LinearLayout ll_wait_pay;
    private LinearLayout ll_receive_order;
    private LinearLayout ll_wait_deliver_goods;
    private LinearLayout ll_wait_complete;
    private LinearLayout ll_wait_comment;
    private LinearLayout credit_identification;

    private TextView tv_wait_pay;
    private TextView tv_receive_order;
    private TextView tv_receive_goods;
    private TextView tv_wait_complete;
    private LinearLayout myMessage;
    private RelativeLayout on_refund;
    private RelativeLayout titleBar;
    private TextView credit_tong_text;
    private TextView sellerSwitch;
    private LinearLayout goods_focus_amount;//关注商品

    /**
     * Request code for the settings screen; a RESULT_OK coming back under this code flips the
     * seller mode just like the switch button does.
     */
    private static final int CODE_TURNTO = 1100;
    private MainActivity activity;
    private SpUtils spUtils;
    /**
     * Wallet figures kept as preformatted strings, used only as extras for the balance, coin and
     * unsettled screens. They are reset to "0" or the cached value on resume and overwritten by
     * getWalletInfoSuccess.
     */
    private String seller_account_balance_count;
    private String seller_niu_coin_count;
    private User user;
    private TextView all_order;
    private String outstanding_balance;

    private RequestUtil requestUtil;
    private WalletInfo walletInfo;
     /**
      * Created with the no-argument constructor, so it binds to the looper of the thread that
      * builds the fragment. Code 2 asks for CALL_PHONE under request code 100, which PermissionGen
      * routes to the annotated methods below. Code 4 shows the no-network popup anchored on the
      * title bar.
      */
     Handler handler = new Handler(){
         public void handleMessage(Message msg) {
             switch (msg.what) {
                 case 2:
                     PermissionGen.needPermission(SellerSelfFragment.this, 100, new String[] {"android.permission.CALL_PHONE"});
                     break;
                 case 4:
                     DiaLogUtil.showUnNetWorkPoup(mActivity, titleBar);
                     break;
             }
         };
     };
    /**
     * The number shown in the service hotline dialog opened from the service_phone entry.
     */
    private String num = "400-000-0000";
    /**
     * Holds the latest order counts and wallet info together, so whichever reply arrives second
     * can persist the complete pair.
     */
    private SelfShowData selfShowData = new SelfShowData();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_seller_self);
        myMessage = (LinearLayout)getViewById(R.id.my_message);
        spUtils = new SpUtils(getContext());
        // Both casts here throw ClassCastException unless the host is a MainActivity that also
        // implements OnMainHaveOrderNumListener.
        mHaveOrderNumListener = (OnMainHaveOrderNumListener) getActivity();
        myWallet = (RelativeLayout)getViewById(R.id.my_wallet);
        titleBar = (RelativeLayout)getViewById(R.id.seller_title_bar);
        seller_shop_name = (TextView)getViewById(R.id.seller_user_name);
        accountBalance = (RelativeLayout)getViewById(R.id.account_balance);
        niuCoin = (RelativeLayout)getViewById(R.id.niu_coin);
        accountManage = (TextView)getViewById(R.id.account_manage);
        activity = (MainActivity) getActivity();
        icon = (ImageView)getViewById(R.id.icon);
        setting = (LinearLayout)getViewById(R.id.setting);
        sellerSwitch = (TextView)getViewById(R.id.switch_seller);
        on_refund = (RelativeLayout)getViewById(R.id.on_refund);
        all_order = (TextView)getViewById(R.id.all_order);
        credit_identification = (LinearLayout)getViewById(R.id.credit_identification);
        credit_tong_text = (TextView)getViewById(R.id.credit_tong_text);

        ll_wait_pay = (LinearLayout)getViewById(R.id.ll_wait_pay);
        ll_receive_order = (LinearLayout)getViewById(R.id.ll_receive_order);
        ll_wait_deliver_goods = (LinearLayout)getViewById(R.id.ll_wait_deliver_goods);
        servicePhone = (LinearLayout)getViewById(R.id.service_phone);
        ll_wait_complete = (LinearLayout)getViewById(R.id.ll_wait_complete);
        ll_wait_comment = (LinearLayout)getViewById(R.id.ll_wait_comment);

        tv_wait_pay = (TextView)getViewById(R.id.tv_wait_pay);
        tv_receive_order = (TextView)getViewById(R.id.tv_receive_order);
        tv_receive_goods = (TextView)getViewById(R.id.tv_receive_goods);
        tv_wait_complete = (TextView)getViewById(R.id.tv_wait_complete);
        xiaoniu_deploy = (LinearLayout)getViewById(R.id.xiaoniu_deploy);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Runs once CALL_PHONE is granted for request code 100, and places the call at once with
     * ACTION_CALL instead of opening the dialer.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"4000000000"));
        mActivity.startActivity(intent);
    }
    /**
     * Runs when the call permission is refused; it shows a toast and places no call.
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        showToast("打电话的权限没有开通");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws cached values first so the page is filled before the network replies. It falls
        // back to zeros when either half of the saved snapshot is null, because a partial snapshot
        // cannot fill both the badges and the wallet extras.
        if (spUtils.isLogin()) {
            SelfShowData selfPreviousData = spUtils.getSellerPreviousSelfData();
            if (selfPreviousData.getOrderSum()==null||selfPreviousData.getWalletInfo()==null) {
                getOrderNum( new OrderSum());
                seller_account_balance_count ="0";
                seller_niu_coin_count = "0";
                outstanding_balance = "0";
            }
            else {
                getOrderNum(selfPreviousData.getOrderSum());
                // formatDouble2 keeps two decimals, as the comment in getWalletInfoSuccess notes,
                // and the empty-string concatenation turns the result into the String the intent
                // extras expect.
                seller_account_balance_count = ActivityUtil.formatDouble2(selfPreviousData.getWalletInfo().getBalance())+"";
                seller_niu_coin_count = ActivityUtil.formatDouble2(selfPreviousData.getWalletInfo().getNiu_money())+"";
                outstanding_balance = ActivityUtil.formatDouble2(selfPreviousData.getWalletInfo().getOutstanding_balance())+"";
            }
            user = spUtils.getCurrentUser();
            seller_shop_name.setText(user.getShopname());
            // Credit status: "china" and "province" get their own labels, while any other
            // non-empty value keeps the current label. Any non-empty value disables the entry so
            // it can't be opened again. Null or empty re-enables it and shows the not-activated
            // text.
            if (spUtils.getMessString("credit") != null )
            {
                if(!spUtils.getMessString("credit").isEmpty())
                {
                    if (spUtils.getMessString("credit").equals("china")) {
                        credit_tong_text.setText("全国通");
                    }else if (spUtils.getMessString("credit").equals("province"))
                    {
                        credit_tong_text.setText("全省通");
                    }
                    credit_identification.setEnabled(false);
                    credit_identification.setClickable(false);
                }
                else
                {
                    credit_identification.setEnabled(true);
                    credit_identification.setClickable(true);
                    credit_tong_text.setText("未开通");
                }
            }else{
                credit_identification.setEnabled(true);
                credit_identification.setClickable(true);
                credit_tong_text.setText("未开通");
            }
        }else{
            // A logged-out user gets zeroed badges and wallet extras, a login prompt in place of
            // the shop name, and an enabled credit entry; the credit entry then sends them to
            // LoginActivity.
            getOrderNum(new OrderSum());
            seller_account_balance_count ="0";
            seller_niu_coin_count = "0";
            outstanding_balance = "0";
            seller_shop_name.setText("请登录");
            credit_identification.setEnabled(true);
            credit_identification.setClickable(true);
            credit_tong_text.setText("未开通");
        }
        // With no network, only the popup is shown and no request is sent, so the page keeps the
        // cached or zero values drawn above.
        if (!HttpUtils.isNetworkConnected(mActivity)) {
            //提示弹窗
            handler.sendEmptyMessage(4);
        }else {
            //用户登录
            if (spUtils.isLogin()){
                // A fresh RequestUtil is made on every resume. The "sell" argument selects the
                // seller's counts, and both requests report back to this fragment through the
                // callbacks it implements.
                requestUtil = new RequestUtil(getContext());
                requestUtil.sendOrderGeneration("https://api.example/api/v1/orders/state_counts", this, "sell");
                //卖家钱包信息:请求接口
                requestUtil.getWalletInfo(this);
            }
        }
    }

    @Override
    protected void setListener() {
        myMessage.setOnClickListener(this);
        on_refund.setOnClickListener(this);
        myWallet.setOnClickListener(this);
        accountBalance.setOnClickListener(this);
        niuCoin.setOnClickListener(this);
        accountManage.setOnClickListener(this);
        icon.setOnClickListener(this);
        setting.setOnClickListener(this);
        sellerSwitch.setOnClickListener(this);
        all_order.setOnClickListener(this);
        credit_identification.setOnClickListener(this);

//      订单管理
        ll_wait_pay.setOnClickListener(this);
        ll_receive_order.setOnClickListener(this);
        ll_wait_deliver_goods.setOnClickListener(this);
        ll_wait_complete.setOnClickListener(this);
        ll_wait_comment.setOnClickListener(this);
        servicePhone.setOnClickListener(this);
        xiaoniu_deploy.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.setting:
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                // Tells SettingActivity it was opened from the seller page.
                settingIntent.putExtra("type",1);
                startActivityForResult(settingIntent,CODE_TURNTO);
                break;
            case R.id.my_message:
                Intent myMessageIntent = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(myMessageIntent);
                break;
            case R.id.switch_seller:
                // Flips the global mode flag before notifying the host, so the host reads the new
                // value when it rebuilds, for example true becomes false.
                if (Constants.IS_SELLER) {
                    Constants.IS_SELLER=false;
                }else{
                    Constants.IS_SELLER=true;
                }
                mListener = (OnSellerSwitchListener) mActivity;
                mListener.OnSellerSwitch();
                break;

            case R.id.all_order:
                startActivity(new Intent(getActivity(), OrderListingActivity.class));
                break;
            case R.id.account_manage:
                Intent accountManageIntent = new Intent(getActivity(), AccountManageActivity.class);
                startActivity(accountManageIntent);
                break;
            case R.id.ll_wait_pay:
                Intent waitPayIntent = new Intent(getActivity(), AllOrderActivity.class);
                waitPayIntent.putExtra("type", 11);
                startActivity(waitPayIntent);
                break;
            case R.id.account_balance:
                Intent accountBalanceIntent = new Intent(getActivity(), AccountBalanceActivity.class);
                // Passes the string computed in onResume or getWalletInfoSuccess; if the wallet
                // reply has not arrived yet, this is the cached or zero value.
                accountBalanceIntent.putExtra("account_balance_count", seller_account_balance_count);
                startActivity(accountBalanceIntent);
                break;
            case R.id.niu_coin:
                Intent niuCoinIntent = new Intent(getActivity(), NiuCoinActivity.class);
                niuCoinIntent.putExtra("niu_coin_count",seller_niu_coin_count);

                startActivity(niuCoinIntent);
                break;
            case R.id.my_wallet:
                Intent myWalletIntent = new Intent(getActivity(), MyWalletActivity.class);
                startActivity(myWalletIntent);
                break;
            case R.id.service_phone:
                // The dialog is handed this fragment's handler and code 2, and the handler answers
                // code 2 by asking for the call permission.
                DiaLogUtil.createPhotoDialog(activity, "全国客服热线", "取消", new String[]{num},handler,2);
                break;
            case R.id.xiaoniu_deploy:
                Intent intent_xiaoiu = new Intent(getActivity(), WebViewActivity.class);
                intent_xiaoiu.putExtra("url", "d.eqxiu.com/s/YQdk49tg");
                getActivity().startActivity(intent_xiaoiu);
                break;
            case R.id.ll_receive_order:
                Intent receiveOrderIntent = new Intent(getActivity(), AllOrderActivity.class);
                receiveOrderIntent.putExtra("type", 12);
                startActivity(receiveOrderIntent);
                break;
            case R.id.ll_wait_deliver_goods:
                Intent deliverGoodsIntent = new Intent(getActivity(), AllOrderActivity.class);
                deliverGoodsIntent.putExtra("type", 13);
                startActivity(deliverGoodsIntent);
                break;
            case R.id.ll_wait_complete:
                Intent waitCompleteIntent = new Intent(getActivity(), AllOrderActivity.class);
                waitCompleteIntent.putExtra("type", 14);
                startActivity(waitCompleteIntent);
                break;
            case R.id.ll_wait_comment:
                Intent allOrderIntent = new Intent(getActivity(), AllOrderActivity.class);
                allOrderIntent.putExtra("type", 15);
                startActivity(allOrderIntent);
                break;
            case R.id.on_refund:
                Intent unSettleIntent = new Intent(getActivity(), UnSettleBalanceActivity.class);
                unSettleIntent.putExtra("outstanding_balance", outstanding_balance);
                startActivity(unSettleIntent);
                break;
            // Only reachable while the entry is enabled, that is, when no credit value is stored;
            // logged-out users are sent to log in first.
            case R.id.credit_identification:  //信用通
                if (!spUtils.isLogin())
                {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    Intent creditIntent = new Intent(getActivity(), CreditTongActivity.class);
                    startActivity(creditIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==CODE_TURNTO&&resultCode==Activity.RESULT_OK){
            MyLog.d("123456789","BACK");
            if (Constants.IS_SELLER) {
                Constants.IS_SELLER=false;
            }else{
                Constants.IS_SELLER=true;
            }
            mListener = (OnSellerSwitchListener) mActivity;
            mListener.OnSellerSwitch();
        }
    }

    @Override
    public void onSuccess(OrderSum sum) {
        getOrderNum(sum);
    }
    /**
     * Stores the counts, saves the snapshot only if wallet info is already held, then sets four
     * badges. Each count must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException on anything else, including null.
     */
    private void getOrderNum(OrderSum sum) {
        selfShowData.setOrderSum(sum);
        if (selfShowData.getWalletInfo()!=null) {
            spUtils.setCurrentSellerSelfData(selfShowData);
        }
        // Badge rule: 0 hides the badge and resets its text to "0"; 1 to 999 shows the number as
        // is, for example "5"; anything above shows "999+", for example 1200 becomes "999+".
        if (Integer.parseInt(sum.getGeneration()) != 0) {
            tv_wait_pay.setVisibility(View.VISIBLE);
            if (Integer.parseInt(sum.getGeneration())>999) {
                tv_wait_pay.setText("999+");
            } else {
                tv_wait_pay.setText(sum.getGeneration());
            }
        } else {
            tv_wait_pay.setVisibility(View.GONE);
            tv_wait_pay.setText("0");
        }
        if (Integer.parseInt(sum.getPaid()) != 0) {
            tv_receive_order.setVisibility(View.VISIBLE);
            if (Integer.parseInt(sum.getPaid())>999) {
                tv_receive_order.setText("999+");
            } else {
                tv_receive_order.setText(sum.getPaid());
            }
        } else {
            tv_receive_order.setVisibility(View.GONE);
            tv_receive_order.setText("0");
        }
        if (Integer.parseInt(sum.getUncomplete()) != 0) {
            tv_receive_goods.setVisibility(View.VISIBLE);
            if (Integer.parseInt(sum.getUncomplete())>999) {
                tv_receive_goods.setText("999+");
            }else {
                tv_receive_goods.setText(sum.getUncomplete());
            }
        } else {
            tv_receive_goods.setVisibility(View.GONE);
            tv_receive_goods.setText("0");
        }
        if (Integer.parseInt(sum.getFreezing()) != 0) {
            tv_wait_complete.setVisibility(View.VISIBLE);
            if (Integer.parseInt(sum.getFreezing())>999) {
                tv_wait_complete.setText("999+");
            }else {
                tv_wait_complete.setText(sum.getFreezing());
            }
        } else {
            tv_wait_complete.setVisibility(View.GONE);
            tv_wait_complete.setText("0");
        }
        // Records whether any of the four counts is non-zero, for example 0/0/3/0 gives true. The
        // host is notified in both branches so it can refresh its indicator from the stored flag.
        if (Integer.parseInt(sum.getGeneration()) == 0 && Integer.parseInt(sum.getPaid()) == 0 &&
                Integer.parseInt(sum.getUncomplete()) == 0 && Integer.parseInt(sum.getFreezing()) == 0) {
            spUtils.addMess("isHaveSellerOrderNum",false);
            mHaveOrderNumListener.OnMainHaveOrderNum();
        }else {
            spUtils.addMess("isHaveSellerOrderNum",true);
            mHaveOrderNumListener.OnMainHaveOrderNum();
        }
    }

    @Override
    public void onFairsure(String message) {
        showToast("获取卖家number失败");
    }

    @Override
    public void getWalletInfoSuccess(WalletInfo walletInfo) {
        if(walletInfo==null) this.walletInfo = new WalletInfo();
        else  this.walletInfo=walletInfo;
        selfShowData.setWalletInfo(this.walletInfo);
        if (selfShowData.getOrderSum()!=null) {
            spUtils.setCurrentSellerSelfData(selfShowData);
        }
        // Only the intent-extra strings are refreshed here; no view shows these values directly.
        seller_account_balance_count = ActivityUtil.formatDouble2(this.walletInfo.getBalance())+"";//账户余额 保留两位
        seller_niu_coin_count = ActivityUtil.formatDouble2(this.walletInfo.getNiu_money())+"";//牛币
        outstanding_balance = ActivityUtil.formatDouble2(this.walletInfo.getOutstanding_balance())+"";
    }

    @Override
    public void getWalletInfoFailure(String message) {
        MyLog.d(TAG,message);
    }
}
