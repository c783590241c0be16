/*
 * Shows the coin balance passed in by the launching intent and a paged list of wallet flow records
 * loaded through RequestUtil. processLogic asks for page 1. Pull-to-refresh resets page to "1" and
 * asks again, while load-more steps page forward until it passes the totalPage from the last
 * success. The success callback clears the shared walletFlowses list for page 1, appends for later
 * pages, and hands the list to the adapter. The failure callback steps page back, so the next
 * load-more retries the same page.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.NiuCoinIncomeExpensesAdapter;
import com.drasalin.xiaoniu.model.WalletFlows;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 牛币的获取  和收支明细
 */

public class NiuCoinActivity extends BaseActivity implements RequestUtil.OnGetWalletFlowsListener ,XListView.IXListViewListener  {

    private ImageView back;
    private TextView apply_help;
    private RequestUtil requestUtil;
    private String niuCoinNumber;
    private XListView niuCoinIncomeExpensesMoreList;
    private ListView niu_coin_income_expenses_details_list;
    /**
     * Backing list shared with the adapter; it grows as pages are appended and is emptied only
     * when page 1 arrives.
     */
    List<WalletFlows> walletFlowses = new ArrayList<>();
    /**
     * Holds the callback's list only inside getWalletFlowsSuccess; it is cleared once its items
     * are copied.
     */
    List<WalletFlows> tempWalletFlowses;
    private NiuCoinIncomeExpensesAdapter adapter;
    /**
     * Number of the page last requested, kept as a decimal string and parsed on each use; "1"
     * marks a fresh load.
     */
    private String  page = "1";
    /**
     * Page count from the latest successful response. It is zero until then, so a load-more before
     * the first success asks for page 2, finds 2 > 0 and shows the no-more-data toast.
     */
    private int totalPage;
    @Override
    protected void initView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_niu_coin);
        ((TextView) getViewById(R.id.title_middle)).setText("牛币");

        back = (ImageView) getViewById(R.id.title_left);

        requestUtil = new RequestUtil(context);
        Intent intent = getIntent();
        // The balance arrives as a string extra and is shown as given, without parsing.
        niuCoinNumber = intent.getStringExtra("niu_coin_count");

        TextView niu_coin_all_count = (TextView) getViewById(R.id.niu_coin_all_count);
        niu_coin_all_count.setText(niuCoinNumber);

        apply_help = (TextView) getViewById(R.id.apply_help);
        niuCoinIncomeExpensesMoreList = (XListView)getViewById(R.id.niu_coin_income_expenses_more_list);
        niuCoinIncomeExpensesMoreList.setPullRefreshEnable(true);
        niuCoinIncomeExpensesMoreList.setPullLoadEnable(true);

        niuCoinIncomeExpensesMoreList.setRefreshTime(ActivityUtil.getDateTime3());
         // The adapter is built over the same list object that the callbacks later fill.
         adapter = new NiuCoinIncomeExpensesAdapter(context,walletFlowses);
        niuCoinIncomeExpensesMoreList.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        niuCoinIncomeExpensesMoreList.setXListViewListener(this);

        apply_help.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        showLoadingDialogCancel(null);
        // The page is passed literally as "1" so that it matches the initial value of the page
        // field.
        requestUtil.getWalletFlows(1, "1", null, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.apply_help:
                Intent intent = new Intent(this,WebViewActivity.class);
                intent.putExtra("url","demo.shop.example:3000/zcxy/nbsy");
                startActivity(intent);
                break;
        }
    }
    @Override
    public void getWalletFlowsSuccess(List<WalletFlows> walletFlowses, String totalPage) {
        dismissLoadingDialog();
        stopRefresh();
         // totalPage arrives as a string; Integer.parseInt throws NumberFormatException if it is
         // not a plain integer.
         this.totalPage = Integer.parseInt(totalPage);

        this.tempWalletFlowses = walletFlowses;
        // Page "1" means an initial load or a refresh, so old rows are dropped and the refresh
        // time is updated; any other page is appended.
        if (page.equals("1")){
            this.walletFlowses.clear();
            niuCoinIncomeExpensesMoreList.setRefreshTime(ActivityUtil.getDateTime3());
        }
        this.walletFlowses.addAll(tempWalletFlowses);
        adapter .setData(this.walletFlowses);
        // Runs after addAll, so the copied items stay in walletFlowses even though the list passed
        // in is emptied.
        this.tempWalletFlowses.clear();
    }

    @Override
    public void getWalletFlowsFailure(String message) {
        dismissLoadingDialog();
        stopRefresh();
        // Undoes the step taken in onLoadMore. For example, if page "3" fails it becomes "2", and
        // the next load-more asks for 3 again; page "1" is left as is.
        if (!page.equals("1")) {
            page = "" + (Integer.parseInt(page) - 1);
        }
        showToast(message);
    }

    /**
     * Re-enables both pull gestures, which brings load-more back after onLoadMore turned it off at
     * the last page.
     */
    public void startRefresh(){
        niuCoinIncomeExpensesMoreList.setPullLoadEnable(true);
        niuCoinIncomeExpensesMoreList.setPullRefreshEnable(true);
    }

    public void stopRefresh(){
        niuCoinIncomeExpensesMoreList.stopRefresh();
        niuCoinIncomeExpensesMoreList.stopLoadMore();
    }
    @Override
    public void onRefresh() {
        startRefresh();
        // A refresh restarts at page 1, so the success callback replaces the list instead of
        // appending.
        page = "1";
        showLoadingDialogCancel(null);
        requestUtil.getWalletFlows(1, page, null, this);
    }

    @Override
    public void onLoadMore() {
        startRefresh();
        // Example: with page "2" and totalPage 3, page "3" is requested. On the next call 4 > 3,
        // so the toast shows, the spinners stop and load-more is disabled.
        int pageInt = Integer.parseInt(page);
        pageInt = pageInt+1;
        page = pageInt+ "";
        if (pageInt > totalPage){
            showToast("没有更多数据啦");
            stopRefresh();
            niuCoinIncomeExpensesMoreList.setPullLoadEnable(false);
        }else {
            requestUtil.getWalletFlows(1, page, null, this);
        }

    }
}
