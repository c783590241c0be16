/*
 * Withdrawal application screen: it shows the withdrawable amount passed in the launching intent,
 * loads the user's bank cards through RequestUtil and displays the default card, or the first one.
 * The user can pick another card or add one through activities started for a result, request an
 * SMS code, and submit. Submission checks, in order, the amount, the code, the selected card and
 * the amount ceiling, then calls createWithdrawOrder. Success opens ExtractFinishActivity and
 * closes this screen. The fields card, sendCode and can_withdraw_money carry state between the
 * callbacks and the submit handler.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.Card;
import com.drasalin.xiaoniu.model.WithdrawInfo;
import com.drasalin.xiaoniu.util.CountDownButtonHelper;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现申请页
 */
public class ExtractCashActivity extends BaseActivity implements TextWatcher,
        RequestUtil.OnGetAllBanksListener,RequestUtil.OnSendVerificationListener,RequestUtil.OnCreateWithdrawOrderListener{


    /**
     * Request codes that tell the two results apart in onActivityResult: this one returns a chosen
     * card, and REQUESTADDBANK triggers a card list reload.
     */
    private static final int REQUESTBANK=0x0b6;//银行卡列表请求
    private static final int REQUESTADDBANK=0x7da;//添加银行卡后返回
    private LinearLayout back;
    private TextView extractRule,can_extract_balance,all_extract;
    private EditText extract_cash_count,extract_cash_verify_et;
    private TextView extract_cash_send_verify_tv,more_bankCard;
    private ImageView bank_icon;
    private Button extractCashNext;
    /**
     * sendCode holds the code returned by the last successful send; until then it is null, so any
     * typed code fails the match at submit.
     */
    private String allBalance,sendCode,can_withdraw_money;
    private RequestUtil requestUtil;
    /**
     * cardList is filled by getAllBanks callbacks; card is the selected card, whose id is sent
     * with the withdrawal order.
     */
    private List<Card> cardList;
    private Card card;
    /**
     * banksMark and banks_name are parallel arrays where index j pairs an icon with a bank name;
     * the lookup loops run to banksMark.length, so both must keep the same length and order.
     */
    public Integer[] banksMark={R.mipmap.bank_mark_abc,R.mipmap.bank_mark_bcm,R.mipmap.bank_mark_boc
            ,R.mipmap.bank_mark_ccb,R.mipmap.bank_mark_ceb,R.mipmap.bank_mark_cgb,R.mipmap.bank_mark_cib
            ,R.mipmap.bank_mark_citic,R.mipmap.bank_mark_cmb,R.mipmap.bank_mark_cmbc,R.mipmap.bank_mark_icbc
            ,R.mipmap.bank_mark_post,R.mipmap.bank_mark_rcu,R.mipmap.bank_mark_spobank,
            R.mipmap.bank_mark_zhengzhou,R.mipmap.bank_mark_zhongyuan};
    //中国农业银行，交通银行，中国银行，中国建设银行，中国光大银行，广发银行，兴业银行，中信银行，招商银行，
    // 中国民生银行，中国工商银行，中国邮政，中国农村信用社，浦发银行，郑州银行，中原银行
    public String[] banks_name={"中国农业银行","交通银行","中国银行","中国建设银行","中国光大银行","广发银行",
            "兴业银行","中信银行","招商银行","中国民生银行","中国工商银行","中国邮政","中国农村信用社","浦发银行","郑州银行","中原银行"};


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before any getViewById lookup below.
        setContentView(R.layout.activity_extract_cash);

        ((TextView)getViewById(R.id.title_text)).setText("余额提现");

        requestUtil=new RequestUtil(context);
        back= (LinearLayout) getViewById(R.id.back_account_balance);

        extractRule= (TextView) getViewById(R.id.account_details);
        extractRule.setText("提现规则");

        can_extract_balance= (TextView) getViewById(R.id.can_extract_balance);
        // The "money" extra is a string; it is shown here and parsed as a double for the ceiling
        // check at submit.
        can_withdraw_money=getIntent().getStringExtra("money");
        can_extract_balance.setText(can_withdraw_money);

        all_extract= (TextView) getViewById(R.id.all_extract);

        extract_cash_count= (EditText) getViewById(R.id.extract_cash_count);
        extract_cash_verify_et= (EditText) getViewById(R.id.extract_cash_verify_et);
        extract_cash_send_verify_tv= (TextView) getViewById(R.id.extract_cash_send_verify_tv);

        bank_icon= (ImageView) getViewById(R.id.extract_cash_bank_icon);
        more_bankCard= (TextView) getViewById(R.id.more_bankCard);
        cardList=new ArrayList<>();

        // Read back from the view just set, so it holds the same text as the money extra and fills
        // the amount field on "withdraw all".
        allBalance=can_extract_balance.getText().toString();

        extractCashNext= (Button) getViewById(R.id.extract_cash_next);
        // The button starts in the enabled, highlighted state that afterTextChanged gives to
        // non-empty text.
        extractCashNext.setSelected(true);
        extractCashNext.setTextColor(Color.WHITE);
        extractCashNext.setEnabled(true);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        all_extract.setOnClickListener(this);//全部提现
        more_bankCard.setOnClickListener(this);
        extractCashNext.setOnClickListener(this);
        extract_cash_send_verify_tv.setOnClickListener(this);
        extractRule.setOnClickListener(this);

    }



    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // The loading dialog is dismissed in both the success and the failure callback of
        // getAllBanks.
        showLoadingDialog(null);
        requestUtil.getAllBanks(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.all_extract: //全部提现

                // Fills the amount field with the full balance and moves the cursor to its end.
                extract_cash_count.setText(allBalance);
                extract_cash_count.setSelection(allBalance.length());

                break;
            case R.id.more_bankCard:
                // The prompt text doubles as the "no card" flag, set in onGetAllBanksSuccess when
                // no card was found.
                if (more_bankCard.getText().equals("请点击添加银行")){
                    Intent intent=new Intent(this, BankCardAddActivity.class);//添加银行
                    startActivityForResult(intent, REQUESTADDBANK);

                }else {
                    Intent intent=new Intent(this, ChooseBankActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, REQUESTBANK);
                }
                break;
            case R.id.extract_cash_send_verify_tv://发送验证码
                showLoadingDialog(null);
                // Sends the code to the current user's stored mobile number; the result arrives in
                // onSendVerification.
                requestUtil.sendVerificaion("http://www.shop.example/api/v1/users/verifycode"
                        , new SpUtils(context).getCurrentUser().getMobile(), "sms", this);
                break;
            case R.id.extract_cash_next://下一步--提交提现信息

                // Each check runs only when the previous one passed; the first failure shows a
                // toast and nothing is sent.
                if (extract_cash_count.getText()!=null
                        &&!extract_cash_count.getText().toString().equals("")) {//提现金额不为空
                    if (extract_cash_verify_et.getText()!= null
                            && !extract_cash_verify_et.getText().toString().equals("")) {//验证码不为空
                        if (!extract_cash_verify_et.getText().toString().equals(sendCode)) {//验证码不正确
                            showToast("验证码不正确");
                        } else {

                            if (more_bankCard.getText().toString().equals("请点击添加银行")){
                                showToast("请选择银行");
                            }else {

                                // A plain double comparison: an amount of 150.5 against a balance
                                // of 100 is rejected, while exactly 100 passes.
                                if (Double.parseDouble(extract_cash_count.getText().toString())>Double.parseDouble(can_withdraw_money)){

                                    showToast("提现金额超出范围");
                                }else {
                                    //申请提现接口
                                    showLoadingDialog(null);
                                    // The order carries the amount text, the selected card's id
                                    // and the typed code.
                                    requestUtil.createWithdrawOrder(extract_cash_count.getText().toString(),card.get_id(), extract_cash_verify_et.getText().toString(), this);
                                }
                            }

                        }
                    } else {
                        showToast("请输入验证码");
                    }
                }else{
                    showToast("请输入提现金额");
                }
                break;

            case R.id.back_account_balance://返回
                finish();
                break;
            case R.id.account_details://提现规则
                Intent withdrawRuleIntent=new Intent(this, WebViewActivity.class);
                // Opens the rules page bundled in the app assets.
                withdrawRuleIntent.putExtra("file","file:///android_asset/withdrawRule.html");
                startActivity(withdrawRuleIntent);
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enables and highlights the button for non-empty text and greys it out otherwise.
        if (s.toString()!=null&&!s.toString().equals("")){
            extractCashNext.setSelected(true);
            extractCashNext.setTextColor(Color.WHITE);
            extractCashNext.setEnabled(true);
        }else {
            extractCashNext.setSelected(false);
            extractCashNext.setTextColor(0xffb6b6b6);
            extractCashNext.setEnabled(false);
        }

    }
    /**
     * 获取默认银行成功
     */
    @Override
    public void onGetAllBanksSuccess(List<Card> list) {
        dismissLoadingDialog();
        // Appends to any entries from earlier loads, which includes the reload after a card is
        // added.
        cardList.addAll(list);
        // Takes the first card flagged "1"; if the loop reaches the last card and it is "0", the
        // first card is used. Flags ["0","1","0"] give index 1 and ["0","0"] give index 0, while
        // an empty list leaves card unchanged.
        for (int i=0;i<cardList.size();i++) {
            if(cardList.get(i).getIs_default().equals("1")){
                card=cardList.get(i);
                break;
            }else {
                if (i==(cardList.size()-1)&&cardList.get(i).getIs_default().equals("0")){
                    card=cardList.get(0);
                }
            }
        }


        // With no card, the label shows the add prompt, which onClick later checks.
        if (card == null) {
            more_bankCard.setText("请点击添加银行");
            return;
        }
        // The first bank name equal to the card's bank selects its icon; with no match, the
        // current icon is kept.
        for (int j = 0; j < banksMark.length; j++) {

            if (banks_name[j].equals(card.getBank())){
                MyLog.d("bank111",banks_name[j]+j);
                bank_icon.setImageResource(banksMark[j]);
                break;
            }


        }
        // Takes the last four digits: card number "6222020200112233" yields "2233", and the label
        // reads "中国银行(2233)".
        String card_num_last4 =  card.getCard_no().substring(card.getCard_no().length()-4,
                card.getCard_no().length());
        more_bankCard.setText(card.getBank() + "(" + card_num_last4 + ")");
    }



    /**
     * 获取默认银行失败
     */
    @Override
    public void onGetAllBankFailure(String message) {
        dismissLoadingDialog();
        showToast(message);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==REQUESTBANK&&resultCode==RESULT_OK){
            // The chooser returns the picked card as a serializable "card" extra, which replaces
            // the current selection.
            card = (Card) data.getSerializableExtra("card");
            for (int j = 0; j < banksMark.length; j++) {

                if (banks_name[j].equals(card.getBank())){
                    MyLog.d("bank111",banks_name[j]+j);
                    bank_icon.setImageResource(banksMark[j]);
                    break;
                }


            }
            String card_num_last4 =  card.getCard_no().substring(card.getCard_no().length()-4, card.getCard_no().length());
            more_bankCard.setText(card.getBank() + "(" + card_num_last4 + ")");
            //设置银行的字样和尾号，图标的显示
        }

        // After a card is added, the list is fetched again so onGetAllBanksSuccess can pick the
        // new default.
        if (requestCode==REQUESTADDBANK&&resultCode==RESULT_OK){
              showLoadingDialog(null);
              requestUtil.getAllBanks(this);
        }
    }

    //发送验证码
    @Override
    public void onSendVerification(String message,String code) {
        dismissLoadingDialog();
        // Only the no-network message is shown as is; other messages are not displayed here.
        if (message.equals("没有网络连接")){
            showToast(message);
        }else {
            // A non-empty code starts a 60-second countdown on the send label, shows a
            // confirmation and stores the code for the submit check.
            if (!code.equals("")) {
                CountDownButtonHelper helper =
                        new CountDownButtonHelper(extract_cash_send_verify_tv,
                                "获取验证码", 60, 1);
                helper.start();
                ToastUtil.showRight("已发送");
                sendCode = code;
            }
        }
    }

    /**
     * 申请提现成功
     */
    @Override
    public void onCreateWithdrawOrderSuccess(WithdrawInfo withdrawInfo) {

        dismissLoadingDialog();
        // A null result is replaced with an empty WithdrawInfo, so the next screen always receives
        // the extra.
        if(withdrawInfo==null){
            withdrawInfo = new WithdrawInfo();
        }
        Intent intent = new Intent(this,ExtractFinishActivity.class);
        intent.putExtra("withdrawInfo",withdrawInfo);
        startActivity(intent);
        // Closing here means back navigation from the result screen skips this form.
        finish();
    }
    /**
     * 申请提现失败
     */
    @Override
    public void onCreateWithdrawOrderFailure(String message) {
        // On failure the form stays open with its input, so the user can retry.
        dismissLoadingDialog();
        showToast(message);

    }
}
