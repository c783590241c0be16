/*
 * Balance screen that first shows the amount passed in the "account_balance_count" extra, then
 * reloads it from the server on every onResume and replaces the shown text with the formatted
 * balance. onResume opens a loading dialog that each success and failure callback closes. The
 * recharge button opens WalletRechargeActivity for a result, and because coming back runs onResume
 * again, the balance is fetched again after a recharge. The withdraw button only shows a toast,
 * and the withdraw-info success callback opens ExtractCashActivity with the latest balance string.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.WalletInfo;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;

/**
 * 我的余额
 */
public class AccountBalanceActivity extends BaseActivity implements RequestUtil.OnGetWithdrawInfoLitener,RequestUtil.OnGetWalletInfoListener {

    private LinearLayout back;
    private TextView accountDetails;
    private Button recharge,extract_cash_btn;
    private RequestUtil requestUtil;
    private WalletInfo walletInfo;
    private TextView account_balance_count_tv;
    private static final int REQUEST_RECHARGE = 193;
    /**
     * Latest balance as shown, without the currency sign; it starts as the intent extra, is
     * overwritten by each wallet-info success, and is handed to ExtractCashActivity as "money".
     */
    private String accountBalanceNumber;

    private static final int REQUEST_EXTRACT = 194;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_balance);
        requestUtil = new RequestUtil(context);
        back = (LinearLayout) getViewById(R.id.back_account_balance);
        accountDetails = (TextView) getViewById(R.id.account_details);
        recharge = (Button) getViewById(R.id.recharge);
        // This is the same view as accountDetails; it is relabelled and hidden, yet it still gets
        // the click listener added in setListener.
        TextView title_right = (TextView)getViewById(R.id.account_details);
        title_right.setText("提现记录");
        title_right.setVisibility(View.INVISIBLE);
        extract_cash_btn = (Button)getViewById(R.id.extract_cash_btn);
        account_balance_count_tv = (TextView)getViewById(R.id.account_balance_count_tv);

        accountBalanceNumber = getIntent().getStringExtra("account_balance_count");
        // If the extra is missing, string concatenation shows "￥null" until the wallet request
        // returns.
        account_balance_count_tv.setText("￥" + accountBalanceNumber);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        accountDetails.setOnClickListener(this);
        recharge.setOnClickListener(this);
        extract_cash_btn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, including from the recharge and withdraw screens
        // started for a result, so the shown balance is requested again each time.
        showLoadingDialog(null);
        requestUtil.getWalletInfo(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.recharge:
                Intent intent1 = new Intent(this, WalletRechargeActivity.class);
                startActivityForResult(intent1, REQUEST_RECHARGE);
                break;
            case R.id.extract_cash_btn:
                showToast("提现功能暂时还没有实现，请耐心等待。。。。");
                break;
            case R.id.back_account_balance:
                finish();
                break;
            case R.id.account_details:
                Intent intent = new Intent(this, AccountDetailsActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onGetWithdrawInfoSuccess(String message) {
        dismissLoadingDialog();
        MyLog.d(TAG,message);
        Intent intent2 = new Intent(this, ExtractCashActivity.class);
        intent2.putExtra("money",accountBalanceNumber);
        startActivityForResult(intent2, REQUEST_EXTRACT);
    }

    @Override
    public void onGetWithdrawInfoFailure(String message) {
        dismissLoadingDialog();
        showToast(message);
    }

    @Override
    public void getWalletInfoSuccess(WalletInfo walletInfo) {
        dismissLoadingDialog();
        // A null response is replaced by a fresh WalletInfo so that getBalance below is called on
        // a non-null object.
        this.walletInfo = walletInfo == null ? new WalletInfo() : walletInfo;
        accountBalanceNumber =  ActivityUtil.formatDouble2(this.walletInfo.getBalance()) + "";
        account_balance_count_tv.setText("￥" + accountBalanceNumber);

    }

    @Override
    public void getWalletInfoFailure(String message) {
        dismissLoadingDialog();
        showToast(message);
    }
}
