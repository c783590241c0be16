/*
 * Shows one wallet flow record. initView reads the wallet_flow_id extra and, when an info extra is
 * present, fills fixed deposit texts chosen by matching that string. processLogic then requests
 * the record through RequestUtil, with this activity as listener, and shows a loading dialog. The
 * success callback writes the amount, type name and time into the views, and both callbacks close
 * the dialog.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.WalletFlows;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.ToastUtil;

/**
 * description:消费记录2级界面
 */

public class ConsumeDetailsSecondActivity extends BaseActivity implements RequestUtil.OnGetWalletFlowsDetailListener {
    private TextView chargeOff_money, chargeOff_type, chargeOff_surplus_money, chargeOff_remarks, chargeOff_time, chargeOff_tradeID, tv_chuzhagn;
    private ImageView back;
    private Intent intent;
    private RequestUtil requestUtil;
    private String wallet_flow_id;
    private WalletFlows walletFlows;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_consume_details_second);
        requestUtil = new RequestUtil(context);
        // wallet_flow_id stays null when the extra is missing, and that null is what processLogic
        // passes to the request.
        if (getIntent().getStringExtra("wallet_flow_id") != null) {
            wallet_flow_id = getIntent().getStringExtra("wallet_flow_id");
        }
        tv_chuzhagn =(TextView) getViewById(R.id.tv_chuzhagn);
        chargeOff_money = (TextView) getViewById(R.id.chargeOff_money);
        chargeOff_type = (TextView) getViewById(R.id.chargeOff_type);
        chargeOff_time = (TextView) getViewById(R.id.chargeOff_time);
        chargeOff_tradeID = (TextView) getViewById(R.id.chargeOff_tradeID);
        chargeOff_remarks = (TextView) getViewById(R.id.chargeOff_remarks);
        chargeOff_surplus_money = (TextView) getViewById(R.id.chargeOff_surplus_money);
        back = (ImageView) getViewById(R.id.title_left);
        TextView title = (TextView) getViewById(R.id.title_middle);


        // The info extra switches the screen to the deposit bill texts. Its value must equal one
        // of four exact strings to set the status texts; for example, "支付成功" writes that text into
        // both status views. Any other value only shows a toast.
        if (getIntent().getStringExtra("info") != null) {
            title.setText("账单明细");
            chargeOff_remarks.setText("竞拍押金");
            chargeOff_money.setText("30牛币");
            if (getIntent().getStringExtra("info").equals("退还押金成功")) {
                chargeOff_surplus_money.setText("退还押金成功");
                tv_chuzhagn.setText("退还押金成功");
            } else if (getIntent().getStringExtra("info").equals("支付成功")) {
                chargeOff_surplus_money.setText("支付成功");
                tv_chuzhagn.setText("支付成功");
            } else if (getIntent().getStringExtra("info").equals("扣除押金成功")) {
                chargeOff_surplus_money.setText("扣除押金成功");
                tv_chuzhagn.setText("扣除押金成功");
            } else if (getIntent().getStringExtra("info").equals("竞拍押金成功")) {
                chargeOff_surplus_money.setText("竞拍押金成功");
                tv_chuzhagn.setText("竞拍押金成功");
            } else {
                ToastUtil.show("数据为空");
            }
        } else {
            title.setText("账户明细详情");
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // This runs whichever branch initView took, so after a successful request the money text
        // set from info is replaced by the fetched amount.
        requestUtil.getWalletFlowsDetail(wallet_flow_id, this);
        showLoadingDialog(null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    @Override
    public void getWalletFlowsDetailSuccess(WalletFlows walletFlows) {
        dismissLoadingDialog();
        this.walletFlows = walletFlows;
        // Prefixing "" turns the formatted amount into a String for setText.
        chargeOff_money.setText("" + ActivityUtil.formatDouble2(this.walletFlows.getMoney()));
        chargeOff_type.setText(this.walletFlows.getTypename());
        chargeOff_time.setText(this.walletFlows.getCreated_at());
    }

    @Override
    public void getWalletFlowsDetailFailure(String message) {
        dismissLoadingDialog();
        // The failure message from the request is shown as it is.
        showToast(message);
    }
}
