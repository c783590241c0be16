/*
 * Lets the user pick a bank card. It runs in one of two modes chosen by the Intent's int extra
 * "type". In mode 1 it lists bank cards through BankCardAdapter; in mode 2 it shows a
 * password-recovery list whose row taps open BanksInfoActivity. Every onResume shows a loading
 * dialog and calls requestUtil.getAllBanks. On success the card list is replaced and pushed to the
 * card adapter; on failure the dialog is dismissed and the message is shown as a toast. The "+"
 * title button opens BankCardAddActivity.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.BankCardAdapter;
import com.drasalin.xiaoniu.adapter.ForgetPasswordAdapter;
import com.drasalin.xiaoniu.model.Card;
import com.drasalin.xiaoniu.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseBankActivity extends BaseActivity implements AdapterView.OnItemClickListener, RequestUtil.OnGetAllBanksListener{
    private ImageView back;
    private TextView addTv;
    private ListView bankListview;
    private BankCardAdapter adapter;
    private List<Card> bankCardList = new ArrayList<>();
    private int type; //忘记支付密码还是绑定银行卡
    private RequestUtil requestUtil;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_bank);
        TextView title = (TextView) getViewById(R.id.title_middle);
        // Created here because onResume uses it to request the bank list.
        requestUtil = new RequestUtil(context);
        back = (ImageView) getViewById(R.id.title_left);
        addTv = (TextView) getViewById(R.id.title_right_tv);
        addTv.setVisibility(View.VISIBLE);
        addTv.setText("+");
        addTv.setTextSize(30);
        bankListview = (ListView) getViewById(R.id.banks_list);
        TextView choose_bank_text = (TextView) getViewById(R.id.choose_bank_text);

        // A missing extra reads as 0. Then neither branch runs: the title and list are left as
        // laid out and the adapter field stays null.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            title.setText("选择银行");
            choose_bank_text.setText("到账银行卡");
            adapter = new BankCardAdapter(bankCardList, context, 1);
            bankListview.setAdapter(adapter);
        } else if (type == 2) {
            title.setText("忘记密码");
            choose_bank_text.setText("重新绑定银行卡找回");
            // This local variable hides the adapter field, so the field stays null in mode 2. That
            // is why onGetAllBanksSuccess checks for null before calling setData.
            ForgetPasswordAdapter adapter = new ForgetPasswordAdapter(context);
            bankListview.setAdapter(adapter);
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        bankListview.setOnItemClickListener(this);
        addTv.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right_tv:
                startActivity(new Intent(this, BankCardAddActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 忘记支付密码：重新绑定银行卡找回 (type 1 rows answer through BankCardAdapter)
        if (type == 2) {
            startActivity(new Intent(this, BanksInfoActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after coming back from
        // BankCardAddActivity, so the list is fetched again each time.
        showLoadingDialog(null);
        requestUtil.getAllBanks(this);


    }

    @Override
    public void onGetAllBanksSuccess(List<Card> list) {
        dismissLoadingDialog();
        // Clearing and refilling keeps the same list object the card adapter was built with.
        // setData then receives that same list.
        bankCardList.clear();
        bankCardList.addAll(list);
        // 银行卡列表只在选择银行模式下创建
        if (adapter != null) {
            adapter.setData(bankCardList);
        }
    }

    @Override
    public void onGetAllBankFailure(String message) {
        dismissLoadingDialog();
        showToast(message);
    }
}
