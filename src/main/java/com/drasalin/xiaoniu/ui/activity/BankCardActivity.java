/*
 * Lists bank cards fetched through RequestUtil and lets the user add or delete one. Every onResume
 * shows a loading dialog and requests all cards, and the success callback refills cardNumList, the
 * same list the adapter was built on. A long press opens a bottom popup whose single option
 * deletes the pressed card. The chosen index is kept in delete_positon so the delete success
 * callback can drop that row locally without reloading. The plus button in the title bar opens
 * BankCardAddActivity.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.BankCardAdapter;
import com.drasalin.xiaoniu.callback.OnPopupCancelListener;
import com.drasalin.xiaoniu.model.Card;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表
 *
 */

public class BankCardActivity extends BaseActivity implements RequestUtil.OnGetAllBanksListener, AdapterView.OnItemLongClickListener, RequestUtil.OnDeleteCardListener {

    private ListView mLv;
    private ImageView backIv;
    private TextView addTv;
    private TextView title;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps pointing at the same object.
     */
    private List<Card> cardNumList;
    private BankCardAdapter adapter;
    private RequestUtil requestUtil;
    /**
     * Index of the row whose delete request is pending, read back by onDeleteCardSuccess.
     */
    private int delete_positon;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bank_card);
        requestUtil = new RequestUtil(context);
        mLv = (ListView) getViewById(R.id.bank_card_lv);
        backIv = (ImageView) getViewById(R.id.title_left);
        addTv = (TextView) getViewById(R.id.title_right_tv);
        addTv.setVisibility(View.VISIBLE);
        addTv.setText("+");
        addTv.setTextSize(30f);
        title = (TextView) getViewById(R.id.title_middle);
        title.setText("银行卡");

        cardNumList = new ArrayList<>();
        adapter = new BankCardAdapter(cardNumList,this,0);
        mLv.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        backIv.setOnClickListener(this);
        addTv.setOnClickListener(this);
        mLv.setOnItemLongClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        // Reloading here rather than in processLogic means the list also refreshes when the user
        // comes back from BankCardAddActivity.
        super.onResume();
        showLoadingDialog(null);
        requestUtil.getAllBanks(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right_tv:
                startActivity(new Intent(this,BankCardAddActivity.class));
                break;
        }
    }

    @Override
    public void onGetAllBanksSuccess(List<Card> list) {
        dismissLoadingDialog();
        cardNumList.clear();
        cardNumList.addAll(list);
        adapter.setData(cardNumList);
    }

    @Override
    public void onGetAllBankFailure(String message) {
        dismissLoadingDialog();
        showToast(message);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
        List<String> contents = new ArrayList<>();
        contents.add("删除");
        final ListView contentLv = DiaLogUtil.showBottomPopup1((Activity) context,title,contents);
        // The tag of the returned ListView holds the popup's cancel listener, fetched here so the
        // item handler can call it after a choice.
        final OnPopupCancelListener listener = (OnPopupCancelListener) contentLv.getTag();
        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only index 0, the single 删除 entry, is handled; position is the long-pressed
                // card, captured as final for the inner class.
                switch (i){
                    case 0:
                        showLoadingDialog(null);
                        requestUtil.deleteCard(cardNumList.get(position).get_id(),BankCardActivity.this);
                        listener.onCancel();
                        delete_positon = position;
                        break;
                }
            }
        });

        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }

    @Override
    public void onDeleteCardSuccess(String message) {
        dismissLoadingDialog();
        showToast(message);
        // remove(int) drops by index: with three cards and delete_positon 1, the middle card goes
        // and the list shrinks to two.
        cardNumList.remove(delete_positon);
        adapter.setData(cardNumList);
    }

    @Override
    public void onDeleteCardFailure(String message) {
        dismissLoadingDialog();
        showToast(message);
    }
}
