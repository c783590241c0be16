/*
 * Lists wallet flow records page by page in a pull-to-refresh list. processLogic and onRefresh
 * request page one, and onLoadMore requests the next page. Both paths end in getWalletFlowsSuccess
 * or getWalletFlowsFailure, which close the loading dialog and stop the list's refresh animations.
 * The current page is kept as a decimal string in page and checked against totalPage, which each
 * successful response updates. walletFlowses is the list the adapter shows: a page-one response
 * replaces it and any later page is appended to it.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.NiuCoinIncomeExpensesAdapter;
import com.drasalin.xiaoniu.model.WalletFlows;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class niuCoinIncomeExpensesMoreActivity extends BaseActivity implements RequestUtil.OnGetWalletFlowsListener, XListView.IXListViewListener {

    private ImageView back;
    private XListView niuCoinIncomeExpensesMoreList;
    private NiuCoinIncomeExpensesAdapter adapter;
    private RequestUtil requestUtil;
    List<WalletFlows> walletFlowses = new ArrayList<>();
    List<WalletFlows> tempWalletFlowses;
    /**
     * Page number as a decimal string; every branch parses it with Integer.parseInt, so it must
     * stay numeric.
     */
    private String page = "1";
    private int totalPage;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_niu_coin_income_expenses_more);
        requestUtil = new RequestUtil(context);
        TextView title = (TextView) getViewById(R.id.title_middle);
        title.setText("牛币明细");
        back = (ImageView) getViewById(R.id.title_left);
        niuCoinIncomeExpensesMoreList = (XListView) getViewById(R.id.niu_coin_income_expenses_more_list);

        niuCoinIncomeExpensesMoreList.setPullRefreshEnable(true);
        niuCoinIncomeExpensesMoreList.setPullLoadEnable(true);
        niuCoinIncomeExpensesMoreList.setRefreshTime(ActivityUtil.getDateTime3());
        adapter = new NiuCoinIncomeExpensesAdapter(context,walletFlowses);
        niuCoinIncomeExpensesMoreList.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        niuCoinIncomeExpensesMoreList.setXListViewListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        showLoadingDialog(null);
        requestUtil.getWalletFlows(1,page, null, this);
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
    public void getWalletFlowsSuccess(List<WalletFlows> walletFlowses, String pageCount) {
        dismissLoadingDialog();
        stopRefresh();
        // pageCount must be a decimal integer string or parseInt throws; the value sets the upper
        // limit that onLoadMore checks.
        totalPage = Integer.parseInt(pageCount);
        this.tempWalletFlowses = walletFlowses;
        // A page-one response replaces the shown records and stamps a new refresh time; any later
        // page is appended after the existing records.
        if(page.equals("1")){
            this.walletFlowses.clear();
            niuCoinIncomeExpensesMoreList.setRefreshTime(ActivityUtil.getDateTime3());
        }
        this.walletFlowses.addAll(tempWalletFlowses);
        adapter.setData(this.walletFlowses);
        // The records were already copied into this.walletFlowses, so clearing the received list
        // leaves the adapter's data intact.
        tempWalletFlowses.clear();
    }

    @Override
    public void getWalletFlowsFailure(String error) {
        dismissLoadingDialog();
        stopRefresh();
        // A failed load-more rolls page back, e.g. from "3" to "2", so the next pull asks for the
        // same page again; page one is never decremented.
        if (!page.equals("1")) {
            page = "" + (Integer.parseInt(page) - 1);
        }
        showToast(error);
    }

    public void startRefresh(){
        niuCoinIncomeExpensesMoreList.setPullLoadEnable(true);
        niuCoinIncomeExpensesMoreList.setPullRefreshEnable(true);
    }

    public void stopRefresh() {
        niuCoinIncomeExpensesMoreList.stopRefresh();
        niuCoinIncomeExpensesMoreList.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        startRefresh();
        page = "1";
        showLoadingDialog(null);
        requestUtil.getWalletFlows(1, page, null, this);
    }

    @Override
    public void onLoadMore() {
        startRefresh();
        int n = Integer.parseInt(page);
        n++;
        page = "" + n;
        // Example: with totalPage 3 and page "3", n becomes 4, so no request is sent and load-more
        // is disabled until onRefresh turns it back on through startRefresh.
        if (n > totalPage) {
            showToast("没有更多数据啦");
            stopRefresh();

            niuCoinIncomeExpensesMoreList.setPullLoadEnable(false);
        } else {
            requestUtil.getWalletFlows(1, page, null, this);
        }
    }
}
