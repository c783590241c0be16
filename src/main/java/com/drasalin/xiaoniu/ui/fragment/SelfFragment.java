/*
 * The user's own account page. It shows the account name and the buyer order-count badges, keeps
 * wallet figures for the balance and coin screens, and routes each entry to its screen or to
 * login. When the page resumes or is shown again, it first shows the cached SelfShowData snapshot,
 * or zeros, and then asks RequestUtil for fresh order counts and wallet info. The answers arrive
 * separately in onSuccess and getWalletInfoSuccess and are merged into the selfShowData field. The
 * snapshot is saved once both halves are present. The customer-service entry leads through a
 * dialog, the Handler and a CALL_PHONE permission request to a direct call.
 */
package com.drasalin.xiaoniu.ui.fragment;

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
import com.drasalin.xiaoniu.ui.activity.FreezingDetailsActivity;
import com.drasalin.xiaoniu.ui.activity.LoginActivity;
import com.drasalin.xiaoniu.ui.activity.MainActivity;
import com.drasalin.xiaoniu.ui.activity.MyMessageActivity;
import com.drasalin.xiaoniu.ui.activity.MyWalletActivity;
import com.drasalin.xiaoniu.ui.activity.NiuCoinActivity;
import com.drasalin.xiaoniu.ui.activity.SettingActivity;
import com.drasalin.xiaoniu.ui.activity.WebViewActivity;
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

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as the callback target for both RequestUtil requests, so the responses land in
 * onSuccess/onFairsure and getWalletInfoSuccess/getWalletInfoFailure.
 */
public class SelfFragment extends BaseFragment implements RequestUtil.getNumberDate, RequestUtil.OnGetWalletInfoListener {
    private RelativeLayout myWallet, waitPay, waitDeliverGoods, waitReceiveGoods, servicePhone, xiaoniu_deploy;
    private MainActivity activity;
    private ImageView icon;
    private LinearLayout setting, waitComment,myMessage;
    private RelativeLayout titleBar;
    private TextView accountManage;
    /**
     * Formatted wallet strings. They are set in onResume from the cache, or to "0", and
     * overwritten when wallet info arrives. The balance and coin screens receive them as intent
     * extras.
     */
    private String account_balance_count;
    /**
     * Reassigned from the host activity on every seller-switch click before it is called.
     */
    public OnSellerSwitchListener mListener;
    private RequestUtil requestUtil;
    private SpUtils spUtils;
    private User user;
    private RelativeLayout allOrder;
    private RelativeLayout accountBalance, niuCoin;
    private WalletInfo walletInfo;
    private TextView buyer_user_name, tv_wait_pay, tv_delieve_goods, tv_receive_goods, tv_comment;
    private String niu_coin_count, outstanding_balance;
    private LinearLayout ll_switch_seller;
    private TextView sellerSwitch;
    private OrderSum sum;
    private AjaxParams params;
    private FinalHttp finalHttp;
    /**
     * Accumulates the latest network responses. It starts with both halves null, so nothing is
     * saved until each request has answered at least once.
     */
    private SelfShowData selfShowData = new SelfShowData();
    /**
     * Number offered in the customer-service dialog. The call itself dials the literal in
     * doSomething.
     */
    private String num = "400-000-0000";
    /**
     * Host activity cast in initView. It is told to refresh after every badge update.
     */
    private OnMainHaveOrderNumListener mHaveOrderNumListener;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The casts below require the host to be a MainActivity that also implements
        // OnMainHaveOrderNumListener; any other host throws ClassCastException here.
        setContentView(R.layout.fragment_self);
        spUtils = new SpUtils(getContext());
        mHaveOrderNumListener = (OnMainHaveOrderNumListener) getActivity();
        buyer_user_name = getViewById(R.id.buyer_user_name);
        ll_switch_seller = getViewById(R.id.ll_switch_seller);
        myMessage = getViewById(R.id.my_message);
        waitPay = getViewById(R.id.wait_pay);
        titleBar = getViewById(R.id.self_title_bar);
        waitDeliverGoods = getViewById(R.id.wait_deliver_goods);
        waitReceiveGoods = getViewById(R.id.wait_receive_goods);
        allOrder = getViewById(R.id.rl_my_order);
        myWallet = getViewById(R.id.my_wallet);
        accountBalance = getViewById(R.id.account_balance);
        niuCoin = getViewById(R.id.niu_coin);
        accountManage = getViewById(R.id.account_manage);
        activity = (MainActivity) getActivity();
        icon = getViewById(R.id.icon);
        setting = getViewById(R.id.setting);
        waitComment = getViewById(R.id.ll_comment);
        servicePhone = getViewById(R.id.service_phone);
        xiaoniu_deploy = getViewById(R.id.xiaoniu_deploy);
        sellerSwitch = getViewById(R.id.switch_seller);
        tv_wait_pay = getViewById(R.id.tv_wait_pay);
        tv_delieve_goods = getViewById(R.id.tv_delieve_goods);
        tv_receive_goods = getViewById(R.id.tv_receive_goods);
        tv_comment = getViewById(R.id.tv_comment);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * PermissionGen routes the result of the request with code 100 (issued by the handler's
     * message 2) to this method or to doFailSomething.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        // ACTION_CALL dials without user confirmation, which is why it is only reached after
        // CALL_PHONE is granted.
        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "4000000000"));
        mActivity.startActivity(phoneIntent);
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        showToast("打电话的权限没有开通");
    }

    /**
     * Runs in two phases. It first fills the page synchronously from the saved snapshot or zeros,
     * so stale-but-instant values show. Then, if online and logged in, it fires both requests
     * whose callbacks replace them.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (spUtils.isLogin()) {
            buyer_user_name.setEnabled(false);
            // This local shadows the selfShowData field: it holds the persisted snapshot, while
            // the field collects fresh responses.
            SelfShowData selfShowData = spUtils.getPreviousSelfData();
            user = spUtils.getCurrentUser();
            buyer_user_name.setText(user.getShopname());
            // Only these two role names change the switch's visibility. Any other role leaves it
            // as it was.
            if (user.getRoleinfo_name().equals("会员")) {
                ll_switch_seller.setVisibility(View.INVISIBLE);
            } else if (user.getRoleinfo_name().equals("供应商")) {
                ll_switch_seller.setVisibility(View.VISIBLE);
            }
            // The cache is used only when both halves were saved together; otherwise the badges
            // and figures fall back to empty/zero values.
            if (selfShowData.getWalletInfo() != null && selfShowData.getOrderSum() != null) {
                getOrderNum(selfShowData.getOrderSum());
                account_balance_count = "" + ActivityUtil.formatDouble2(selfShowData.getWalletInfo().getBalance());
                niu_coin_count = "" + ActivityUtil.formatDouble2(selfShowData.getWalletInfo().getNiu_money());
                outstanding_balance = "" + ActivityUtil.formatDouble2(selfShowData.getWalletInfo().getOutstanding_balance());
            } else {
                getOrderNum(new OrderSum());
                account_balance_count = "0";
                niu_coin_count = "0";
                outstanding_balance = "0";
            }
        } else {
            // Enabled only while logged out, so the name text acts as the login entry.
            buyer_user_name.setEnabled(true);
            getOrderNum(new OrderSum());
            account_balance_count = "0";
            niu_coin_count = "0";
            buyer_user_name.setText("请登录");
            ll_switch_seller.setVisibility(View.INVISIBLE);
        }
        // Message 4 pops the no-network notice anchored to the title bar instead of requesting.
        if (!HttpUtils.isNetworkConnected(mActivity)) {
            handler.sendEmptyMessage(4);
        } else {
            if (spUtils.isLogin()) {
                // "buy" selects the buyer-side counts, which getOrderNum stores under the buyer
                // flag key.
                requestUtil.sendOrderGeneration("http://api.example/api/v1/orders/state_counts", this, "buy");
                requestUtil.getWalletInfo(this);
            }
        }

    }

    @Override
    protected void setListener() {
        myMessage.setOnClickListener(this);
        waitPay.setOnClickListener(this);
        waitDeliverGoods.setOnClickListener(this);
        waitReceiveGoods.setOnClickListener(this);
        allOrder.setOnClickListener(this);
        myWallet.setOnClickListener(this);
        accountBalance.setOnClickListener(this);
        niuCoin.setOnClickListener(this);
        accountManage.setOnClickListener(this);
        icon.setOnClickListener(this);
        setting.setOnClickListener(this);
        waitComment.setOnClickListener(this);
        servicePhone.setOnClickListener(this);
        xiaoniu_deploy.setOnClickListener(this);
        sellerSwitch.setOnClickListener(this);
        buyer_user_name.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Both onResume and onHiddenChanged call into requestUtil, so it must be created here
        // before they run.
        requestUtil = new RequestUtil(getContext());
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View v) {
        // Most entries first check login and send a logged-out user to LoginActivity. Some check
        // isLogin() and the order entries check getCurrentUser() for null.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.icon:
                if (!spUtils.isLogin()) {
                    //用户未登录
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            // Each order entry opens AllOrderActivity with its own "type" extra (10, 1, 2, 3, 7),
            // which that activity reads.
            case R.id.ll_comment://进入全部订单并选择待评价
                if (spUtils.getCurrentUser() == null) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent intent4 = new Intent(getActivity(), AllOrderActivity.class);
                    intent4.putExtra("type", 10);
                    startActivity(intent4);
                }

                break;
            case R.id.setting://设置
                if (!spUtils.isLogin()) {
                    //用户未登录
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent intent10 = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent10);
                }

                break;
            // This case needs no login and opens the freezing details screen directly.
            case R.id.my://冻结明细页面
                Intent freezing = new Intent(getActivity(), FreezingDetailsActivity.class);
                startActivity(freezing);
                break;
            case R.id.my_message://我的消息界面
                if (!spUtils.isLogin()) {
                    //用户未登录
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent intent = new Intent(getActivity(), MyMessageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.switch_seller://切换采购商和卖家
                if (!spUtils.isLogin()) {
                    //用户未登录
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    // Flips the global IS_SELLER flag before notifying the host, so the host sees
                    // the new mode when OnSellerSwitch runs.
                    if (Constants.IS_SELLER) {
                        Constants.IS_SELLER = false;

                    } else {
                        Constants.IS_SELLER = true;

                    }
                    mListener = (OnSellerSwitchListener) mActivity;
                    mListener.OnSellerSwitch();
                }
                break;
            case R.id.account_manage://账号管理
                if (spUtils.isLogin()) {
                    Intent intent9 = new Intent(getActivity(), AccountManageActivity.class);
                    startActivity(intent9);
                } else {
                    //用户未登录
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            // Enabled only when logged out (see onResume), so a click here always goes to login.
            case R.id.buyer_user_name://请登录
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(loginIntent);
                break;
            case R.id.wait_pay://待付款界面
                if (spUtils.getCurrentUser() == null) {
                    Intent loginIntent2 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent2);
                } else {
                    Intent intent1 = new Intent(getActivity(), AllOrderActivity.class);
                    intent1.putExtra("type", 1);
                    startActivity(intent1);
                }

                break;
            case R.id.wait_deliver_goods://待发货界面
                if (spUtils.getCurrentUser() == null) {
                    Intent loginIntent2 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent2);
                } else {
                    Intent intent2 = new Intent(getActivity(), AllOrderActivity.class);
                    intent2.putExtra("type", 2);
                    startActivity(intent2);
                }

                break;
            case R.id.wait_receive_goods://待收货界面
                if (spUtils.getCurrentUser() == null) {
                    Intent loginIntent2 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent2);
                } else {
                    Intent intent12 = new Intent(getActivity(), AllOrderActivity.class);
                    intent12.putExtra("type", 3);
                    startActivity(intent12);
                }

                break;
            case R.id.rl_my_order://全部订单界面
                if (spUtils.getCurrentUser() == null) {
                    Intent loginIntent2 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent2);
                } else {
                    Intent intent4 = new Intent(getActivity(), AllOrderActivity.class);
                    intent4.putExtra("type", 7);
                    startActivity(intent4);
                }

                break;
            case R.id.account_balance://余额
                if (!spUtils.isLogin()) {
                    //用户未登录
                    Intent loginIntent2 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent2);
                } else {
                    Intent intent6 = new Intent(getActivity(), AccountBalanceActivity.class);
                    // Passes the string last computed in onResume or getWalletInfoSuccess, not a
                    // fresh read.
                    intent6.putExtra("account_balance_count", account_balance_count);
                    startActivity(intent6);
                }

                break;
            case R.id.niu_coin://牛币
                if (!spUtils.isLogin()) {
                    //用户未登录
                    Intent loginIntent2 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent2);
                } else {
                    Intent intent7 = new Intent(getActivity(), NiuCoinActivity.class);
                    intent7.putExtra("niu_coin_count", niu_coin_count);
                    startActivity(intent7);
                }

                break;
            case R.id.my_wallet://我的钱包界面
                if (!spUtils.isLogin()) {
                    //用户未登录
                    Intent loginIntent2 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent2);
                } else {
                    Intent intent5 = new Intent(getActivity(), MyWalletActivity.class);
                    startActivity(intent5);
                }

                break;
            case R.id.service_phone://客服电话
                // The handler and the value 2 are handed to the dialog; a message with what 2
                // leads to the permission request in handleMessage.
                DiaLogUtil.createPhotoDialog(activity, "全国客服热线", "取消", new String[]{num}, handler, 2);
                break;
            case R.id.xiaoniu_deploy://小牛部署
                if (!spUtils.isLogin()) {
                    //用户未登录
                    Intent loginIntent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent3);
                } else {
                    // Uses the fragment's activity to start the page, passing the address as the
                    // "url" extra.
                    Intent intent_xiaoiu = new Intent(getActivity(), WebViewActivity.class);
                    intent_xiaoiu.putExtra("url", "d.eqxiu.com/s/YQdk49tg");
                    getActivity().startActivity(intent_xiaoiu);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created on the main thread at field initialization, so handleMessage runs on the UI thread.
     * Message 2 starts the CALL_PHONE request with code 100 and message 4 shows the no-network
     * popup.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    PermissionGen.needPermission(SelfFragment.this, 100, new String[]{"android.permission.CALL_PHONE"});
                    break;
                case 4:
                    DiaLogUtil.showUnNetWorkPoup(SelfFragment.this.mActivity, titleBar);
                    break;
            }
        }
    };

    @Override
    public void onSuccess(OrderSum sum) {
        selfShowData.setOrderSum(sum);
        if (selfShowData.getWalletInfo() != null) {
            spUtils.setCurrentSelfData(selfShowData);
        }
        getOrderNum(sum);
    }

    /**
     * Maps generation to the wait-pay badge, uncomplete to the deliver badge, waitcomment to the
     * receive badge and freezing to the comment badge. Each count is parsed as an int. Zero hides
     * its badge (GONE), above 999 shows "999+", and otherwise the raw string is shown. For
     * example, "0" gives a hidden badge, "12" gives "12" and "1500" gives "999+".
     */
    private void getOrderNum(OrderSum sum) {
        if (Integer.parseInt(sum.getGeneration()) != 0) {
            tv_wait_pay.setVisibility(View.VISIBLE);
            if (Integer.parseInt(sum.getGeneration()) > 999) {
                tv_wait_pay.setText(999 + "+");
            } else {
                tv_wait_pay.setText(sum.getGeneration());
            }
        } else {
            tv_wait_pay.setVisibility(View.GONE);
        }
        if (Integer.parseInt(sum.getUncomplete()) != 0) {
            tv_delieve_goods.setVisibility(View.VISIBLE);
            if (Integer.parseInt(sum.getUncomplete()) > 999) {
                tv_delieve_goods.setText(999 + "+");
            } else {
                tv_delieve_goods.setText(sum.getUncomplete());
            }
        } else {
            tv_delieve_goods.setVisibility(View.GONE);
        }
        if (Integer.parseInt(sum.getWaitcomment()) != 0) {
            tv_receive_goods.setVisibility(View.VISIBLE);
            if (Integer.parseInt(sum.getWaitcomment()) > 999) {
                tv_receive_goods.setText(999 + "+");
            } else {
                tv_receive_goods.setText(sum.getWaitcomment());
            }
        } else {
            tv_receive_goods.setVisibility(View.GONE);
        }
        if (Integer.parseInt(sum.getFreezing()) != 0) {
            tv_comment.setVisibility(View.VISIBLE);
            if (Integer.parseInt(sum.getFreezing()) > 999) {
                tv_comment.setText(999 + "+");
            } else {
                tv_comment.setText(sum.getFreezing());
            }
        } else {
            tv_comment.setVisibility(View.GONE);
        }
        // The buyer flag is true if any of the four counts is nonzero. It is written before the
        // host is notified in both branches, so the host is called after the preference is
        // updated.
        if(Integer.parseInt(sum.getGeneration()) == 0 &&
                Integer.parseInt(sum.getUncomplete()) == 0 &&
                Integer.parseInt(sum.getWaitcomment()) == 0&&
                Integer.parseInt(sum.getFreezing()) == 0)
        {
            spUtils.addMess("isHaveBuyerOrderNum",false);
            mHaveOrderNumListener.OnMainHaveOrderNum();
        }else
        {
            spUtils.addMess("isHaveBuyerOrderNum",true);
            mHaveOrderNumListener.OnMainHaveOrderNum();
        }
    }

    @Override
    public void onFairsure(String message) {
        MyLog.d(TAG, message);
    }

    /**
     * With hide/show fragment switching, onResume does not fire when the page is shown again. This
     * repeats its network refresh so the counts and wallet stay current.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            if (!HttpUtils.isNetworkConnected(mActivity)) {
                handler.sendEmptyMessage(4);
            } else {
                if (spUtils.isLogin()) {
                    requestUtil.sendOrderGeneration("http://api.example/api/v1/orders/state_counts", this, "buy");
                    requestUtil.getWalletInfo(this);
                }
            }


        }


    }

    @Override
    public void getWalletInfoSuccess(WalletInfo walletInfo) {
        // A null result is replaced by an empty WalletInfo so the formatting below and the saved
        // snapshot never dereference null.
        if (walletInfo == null) {
            this.walletInfo = new WalletInfo();
        } else {
            this.walletInfo = walletInfo;
        }
        selfShowData.setWalletInfo(this.walletInfo);
        // Mirrors onSuccess: the snapshot is saved only when the order counts are also present.
        if (selfShowData.getOrderSum() != null) {
            spUtils.setCurrentSelfData(selfShowData);
        }
        account_balance_count = "" + ActivityUtil.formatDouble2(this.walletInfo.getBalance());
        niu_coin_count = "" + ActivityUtil.formatDouble2(this.walletInfo.getNiu_money());
        // Unlike the two strings above, this one is built with a trailing space instead of a
        // leading empty string.
        outstanding_balance = ActivityUtil.formatDouble2(this.walletInfo.getOutstanding_balance()) + " ";
    }

    @Override
    public void getWalletInfoFailure(String message) {
        MyLog.d(TAG, message);
    }
}
