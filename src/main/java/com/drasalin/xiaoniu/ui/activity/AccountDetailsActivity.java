/*
 * Paged list of either wallet flows (type extra 0) or withdrawal records (type 1) in a
 * PinnedSectionXListView with pull-to-refresh and load-more. initView builds the adapter for the
 * chosen type and sends the first request. requset sends the current page and month, and each
 * success callback records the total page count, replaces the rows on page 1 or appends them
 * otherwise, and takes the month for the next request from the last received item. Failure
 * callbacks step page back, onRefresh restarts from page 1 with no month, and onLoadMore advances
 * page until it passes totalPage.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ConsumeDetailsAdapter;
import com.drasalin.xiaoniu.adapter.WithdrawRecordAdapter;
import com.drasalin.xiaoniu.model.WalletFlows;
import com.drasalin.xiaoniu.model.WithdrawInfo;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.widget.PinnedSectionXListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户详情
 */
public class AccountDetailsActivity extends BaseActivity implements RequestUtil.OnGetWalletFlowsListener, AdapterView.OnItemClickListener, PinnedSectionXListView.IXListViewListener,RequestUtil.OnGetWithdrawRecordInfoListener {

    private ConsumeDetailsAdapter adapter;
    private PinnedSectionXListView consumeDetails;
    private ImageView back;
    private RequestUtil requestUtil;
    private List<WalletFlows> walletFlowses = new ArrayList<>();
    private List<WalletFlows> tempWallet;//临时存储滚动加载更多，得到的数据
    /**
     * Page number kept as a decimal string and parsed whenever it changes; "1" marks a fresh load
     * that clears the list.
     */
    private String page = "1";
    private int type;//判断是交易流水还是提现记录
    /**
     * Sent with each request: null for the first page and after a refresh, then set from the last
     * item of each successful response.
     */
    private String month;
    private WithdrawRecordAdapter adapter1;
    private List<WithdrawInfo> withdrawInfos = new ArrayList<>();
    private List<WithdrawInfo> tempWithdraw;//临时存储滚动加载更多，得到的数据
    private String str;
    /**
     * Zero until the first success, so a load-more before then moves page to 2, finds 2 > 0 and
     * turns loading off without sending a request.
     */
    private int totalPage;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_details);
        requestUtil = new RequestUtil(context);
        type = getIntent().getIntExtra("type", 0);
        consumeDetails = (PinnedSectionXListView) getViewById(R.id.consume_details_list);
        TextView title = (TextView) getViewById(R.id.title_middle);
        consumeDetails.setPullRefreshEnable(true);
        consumeDetails.setPullLoadEnable(true);
        consumeDetails.setRefreshTime(ActivityUtil.getDateTime3());
        if (type == 0) {
            title.setText("钱包流水");
            adapter = new ConsumeDetailsAdapter(context, walletFlowses);
            consumeDetails.setAdapter(adapter);
        } else if (type == 1) {
            title.setText("提现记录");
            adapter1 = new WithdrawRecordAdapter(withdrawInfos,context);
            consumeDetails.setAdapter(adapter1);
        }

        back = (ImageView) getViewById(R.id.title_left);
        requset();

    }




    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        consumeDetails.setXListViewListener(this);
        consumeDetails.setOnItemClickListener(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    private void requset() {
        showLoadingDialogCancel(null);
        if (type == 0) {
            requestUtil.getWalletFlows(0, page, month, this);
        }else if(type == 1){
            requestUtil.getWithdrawRecordInfo(page,month,this);
        }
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
    public void getWalletFlowsSuccess(List<WalletFlows> list, String totalPage) {
        dismissLoadingDialog();
        // Throws NumberFormatException if the server's page count is not a plain integer.
        this.totalPage = Integer.parseInt(totalPage);
        stopRefresh();
        tempWallet = (list == null) ? new ArrayList<WalletFlows>() : list;
        if (page.equals("1")) {
            walletFlowses.clear();
            consumeDetails.setRefreshTime(ActivityUtil.getDateTime3());
        }
        walletFlowses.addAll(tempWallet);
        int lastIndex = tempWallet.size();
        if (lastIndex > 0){
            WalletFlows lastWallet = tempWallet.get(lastIndex - 1);
            // An item of type 1 carries its month in typename; for a type 0 item the month is cut
            // from created_at at the last hyphen, so a value shaped "YYYY-MM-DD" yields "YYYY-MM".
            // A created_at with no hyphen makes substring(0, -1) throw.
            if (lastWallet.getType() == 1) {
                month = lastWallet.getTypename();
            }else if (lastWallet.getType() == 0){
                String createDate = lastWallet.getCreated_at();
                int  index = createDate.lastIndexOf("-");
                month = createDate.substring(0,index);
            }
        }
        adapter.setData(walletFlowses);
        // The items were already copied into walletFlowses, so clearing the received list leaves
        // the display as it is; it does empty the list object passed to this callback.
        tempWallet.clear();
    }

    @Override
    public void getWalletFlowsFailure(String message) {
        dismissLoadingDialog();
        stopRefresh();
        // Undoes the increment from onLoadMore so that a retry asks for the same page: a failed
        // load of page 3 sets page back to 2, and the next load-more requests 3 again.
        if (!page.equals("1")) {
            page = "" + (Integer.parseInt(page) - 1);
        }
        showToast(message);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (type == 0) {
            // List positions run one ahead of the data index, so row p shows entry p - 1; entries
            // of type 1 open nothing.
            if (walletFlowses.get(position - 1).getType() != 1) {
                Intent intent = new Intent(this, ConsumeDetailsSecondActivity.class);
                intent.putExtra("wallet_flow_id", walletFlowses.get(position - 1).getId());
                startActivity(intent);
            }
        }else if (type == 1){
            if (withdrawInfos.get(position - 1).getType() != 1) {
                Intent intent = new Intent(this, ExtractFinishActivity.class);
                intent.putExtra("withdrawInfo",withdrawInfos.get(position - 1));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh() {
        startRefresh();
        Log.d("position","点击了刷新");
        // Both values are reset so the request starts over from the first page, and the success
        // callback then clears the old rows.
        page = "1";
        month = null;
        requset();
    }

    @Override
    public void onLoadMore() {
        // Turns both pull modes back on first, so the check below is the only place here that
        // turns load-more off.
        startRefresh();
        int pageInt = Integer.parseInt(page);
        pageInt += 1;
        page = "" + pageInt;
        // page stays advanced past totalPage when loading is turned off, and only onRefresh sets
        // it back to "1".
        if (pageInt > totalPage) {
            Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            consumeDetails.setPullLoadEnable(false);
        } else {
            requset();
        }
    }

    public void startRefresh() {
        consumeDetails.setPullLoadEnable(true);
        consumeDetails.setPullRefreshEnable(true);
    }

    public void stopRefresh() {
        consumeDetails.stopRefresh();
        consumeDetails.stopLoadMore();
    }

    @Override
    public void onGetWithdrawRecordInfoSuccess(List<WithdrawInfo> withdrawInfoList, int total_page) {
        dismissLoadingDialog();
        this.totalPage = total_page;
        stopRefresh();
        tempWithdraw = (withdrawInfoList== null) ? new ArrayList<WithdrawInfo>() : withdrawInfoList;
        if (page.equals("1")) {
            withdrawInfos.clear();
            consumeDetails.setRefreshTime(ActivityUtil.getDateTime3());
        }
        withdrawInfos.addAll(tempWithdraw);
        int lastIndex = tempWithdraw.size();
        if (lastIndex > 0){
            WithdrawInfo lastWallet = tempWithdraw.get(lastIndex - 1);
            // Same month rule as for wallet flows, except that a type 1 record carries its month
            // in state.
            if (lastWallet.getType() == 1) {
                month = lastWallet.getState();
            }else if (lastWallet.getType() == 0){
                String createDate = lastWallet.getCreated_at();
                int  index = createDate.lastIndexOf("-");
                month = createDate.substring(0,index);
            }
        }
        //通知数据变化
        adapter1.setData(withdrawInfos);
        tempWithdraw.clear();
    }

    @Override
    public void onGetWithdrawRecordInfoFailure(String message) {
        dismissLoadingDialog();
        stopRefresh();
        if (!page.equals("1")) {
            page = "" + (Integer.parseInt(page) - 1);
        }
        showToast(message);
    }
}
