/*
 * Shows the user's wallet in one of two layouts, seller or buyer, chosen by Constants.IS_SELLER.
 * initView fills both layouts from the wallet info cached by SpUtils, so figures appear before any
 * network reply. Each onResume shows the loading dialog and asks RequestUtil for fresh wallet
 * info, and the success callback rewrites the same views. Taps on the balance, coin and unsettled
 * rows open detail screens, passing the displayed figures as string extras.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.WalletInfo;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.Constants;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;

public class MyWalletActivity extends BaseActivity implements RequestUtil.OnGetWalletInfoListener {
    private ImageView back;
    private ImageView menu;
    private TextView title;

    /**
     * Only one of these two layouts is visible, but both sets of views below are filled with data
     * regardless of which one is shown.
     */
    private LinearLayout ll_buyer_wallet;//买家钱包布局
    private LinearLayout ll_seller_wallet;//卖家钱包布局

    private TextView buyer_my_wallet_account_balance_count;
    private TextView buyer_my_wallet_niu_coin_count;
    private LinearLayout buyer_my_wallet_account_balance;
    private LinearLayout buyer_my_wallet_niu_coin;

    private LinearLayout my_wallet_account_balance;
    private LinearLayout my_wallet_niu_coin;
    private LinearLayout my_wallet_unSettleBalance;

    private TextView my_wallet_used_balance_count;
    private TextView my_wallet_account_balance_count;
    private TextView my_wallet_unSettleBalance_count;
    private TextView my_wallet_niu_coin_count;

    private RequestUtil requestUtil;
    private SpUtils spUtils;

    /**
     * Formatted copy of the unsettled amount, set from the cache in initView and overwritten on
     * each successful refresh. It is the value UnSettleBalanceActivity receives.
     */
    private String outstanding_balance;//待结算金额

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet);

        spUtils = new SpUtils(context);
        requestUtil = new RequestUtil(context);

        back = (ImageView) getViewById(R.id.title_left);
        title = (TextView) getViewById(R.id.title_middle);
        title.setText("我的钱包");

        ll_buyer_wallet = (LinearLayout) getViewById(R.id.ll_buyer_wallet);
        ll_seller_wallet = (LinearLayout) getViewById(R.id.ll_seller_wallet);

        if (Constants.IS_SELLER) {
            ll_buyer_wallet.setVisibility(View.GONE);
            ll_seller_wallet.setVisibility(View.VISIBLE);
        } else {
            ll_seller_wallet.setVisibility(View.GONE);
            ll_buyer_wallet.setVisibility(View.VISIBLE);
        }

        buyer_my_wallet_account_balance = (LinearLayout) getViewById(R.id.buyer_my_wallet_account_balance);
        buyer_my_wallet_account_balance_count = (TextView) getViewById(R.id.buyer_my_wallet_account_balance_count);

        buyer_my_wallet_niu_coin = (LinearLayout) getViewById(R.id.buyer_my_wallet_niu_coin);
        buyer_my_wallet_niu_coin_count = (TextView) getViewById(R.id.buyer_my_wallet_niu_coin_count);

        menu = (ImageView) getViewById(R.id.title_right);
        menu.setImageResource(R.mipmap.more_point);
        my_wallet_used_balance_count = (TextView) getViewById(R.id.my_wallet_used_balance_count);

        my_wallet_account_balance = (LinearLayout) getViewById(R.id.my_wallet_account_balance);
        my_wallet_niu_coin = (LinearLayout) getViewById(R.id.my_wallet_niu_coin);
        my_wallet_unSettleBalance = (LinearLayout) getViewById(R.id.my_wallet_unSettleBalance);

        my_wallet_account_balance_count = (TextView) getViewById(R.id.my_wallet_account_balance_count);
        my_wallet_unSettleBalance_count = (TextView) getViewById(R.id.my_wallet_unSettleBalance_count);
        my_wallet_niu_coin_count = (TextView) getViewById(R.id.my_wallet_niu_coin_count);

        // Reads the wallet info cached in the previous self data. A missing wallet is replaced
        // with a default WalletInfo, so the getters below have an object to call.
        WalletInfo previousWalletinfo = spUtils.getPreviousSelfData().getWalletInfo();
        if (previousWalletinfo == null) {
            previousWalletinfo = new WalletInfo();
        }

        // Balance fills four views (buyer balance, seller balance, used balance and the seller
        // balance row) and niu coin fills two, so the views in both layouts show the same figures.
        buyer_my_wallet_account_balance_count.setText(ActivityUtil.formatDouble2(previousWalletinfo.getBalance()) + "");
        buyer_my_wallet_niu_coin_count.setText(ActivityUtil.formatDouble2(previousWalletinfo.getNiu_money()) + "");

        my_wallet_unSettleBalance_count.setText(ActivityUtil.formatDouble2(previousWalletinfo.getOutstanding_balance()) + "");
        my_wallet_niu_coin_count.setText(ActivityUtil.formatDouble2(previousWalletinfo.getNiu_money()) + "");
        my_wallet_account_balance_count.setText(ActivityUtil.formatDouble2(previousWalletinfo.getBalance()) + "");
        my_wallet_used_balance_count.setText(ActivityUtil.formatDouble2(previousWalletinfo.getBalance()) + "");
        outstanding_balance = ActivityUtil.formatDouble2(previousWalletinfo.getOutstanding_balance()) + "";
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        my_wallet_account_balance.setOnClickListener(this);
        my_wallet_niu_coin.setOnClickListener(this);
        my_wallet_unSettleBalance.setOnClickListener(this);
        buyer_my_wallet_account_balance.setOnClickListener(this);
        buyer_my_wallet_niu_coin.setOnClickListener(this);
        menu.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only the first start, so the figures are
        // requested again after a detail screen closes. The dialog is dismissed in both the
        // success and the failure callback.
        showLoadingDialog(null);
        requestUtil.getWalletInfo(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                DiaLogUtil.showBottomPopup(this,menu);
                break;
            case R.id.my_wallet_account_balance:
                //账户余额
                intent = new Intent(this, AccountBalanceActivity.class);
                // The figure passed is whatever text the view currently shows, which is the cached
                // value until a refresh succeeds.
                intent.putExtra("account_balance_count", my_wallet_account_balance_count.getText().toString());
                startActivity(intent);
                break;
            case R.id.my_wallet_unSettleBalance:
                //未结算余额
                intent = new Intent(this, UnSettleBalanceActivity.class);
                intent.putExtra("outstanding_balance", outstanding_balance);
                startActivity(intent);
                break;
            case R.id.my_wallet_niu_coin:
                //牛币记录
                intent = new Intent(this, NiuCoinActivity.class);
                intent.putExtra("niu_coin_count", my_wallet_niu_coin_count.getText().toString());
                startActivity(intent);
                break;
            case R.id.buyer_my_wallet_account_balance:
                //买家账户余额
                intent = new Intent(this, AccountBalanceActivity.class);
                // The buyer rows read the seller-layout text views. This works because both
                // layouts are set to the same values in initView and getWalletInfoSuccess.
                intent.putExtra("account_balance_count", my_wallet_account_balance_count.getText().toString());
                startActivity(intent);
                break;
            case R.id.buyer_my_wallet_niu_coin:
                //买家牛币记录
                intent = new Intent(this, NiuCoinActivity.class);
                intent.putExtra("niu_coin_count", my_wallet_niu_coin_count.getText().toString());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getWalletInfoSuccess(WalletInfo walletInfo) {
        dismissLoadingDialog();
        // A null reply is treated as an empty WalletInfo, so the views show its default figures
        // instead of failing.
        if (walletInfo == null) {
            this.walletInfo = new WalletInfo();
        } else {
            this.walletInfo = walletInfo;
        }
        outstanding_balance = ActivityUtil.formatDouble2(this.walletInfo.getOutstanding_balance()) + "";
        my_wallet_account_balance_count.setText(ActivityUtil.formatDouble2(this.walletInfo.getBalance()) + "");
        my_wallet_niu_coin_count.setText(ActivityUtil.formatDouble2(this.walletInfo.getNiu_money()) + "");
        my_wallet_unSettleBalance_count.setText(ActivityUtil.formatDouble2(this.walletInfo.getOutstanding_balance()) + "");

        my_wallet_used_balance_count.setText(ActivityUtil.formatDouble2(this.walletInfo.getBalance()) + "");

        buyer_my_wallet_account_balance_count.setText(ActivityUtil.formatDouble2(this.walletInfo.getBalance()) + "");
        buyer_my_wallet_niu_coin_count.setText(ActivityUtil.formatDouble2(this.walletInfo.getNiu_money()) + "");
    }

    /**
     * Latest wallet info from the server. It is set only in getWalletInfoSuccess and read right
     * after it is set.
     */
    private WalletInfo walletInfo;

    @Override
    public void getWalletInfoFailure(String message) {
        // On failure the views keep their last values, either cached or from an earlier refresh,
        // and outstanding_balance is not changed.
        showToast(message);
        dismissLoadingDialog();
    }
}
