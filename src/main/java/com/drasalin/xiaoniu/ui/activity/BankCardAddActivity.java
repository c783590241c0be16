/*
 * Collects a bank, its branch address and a card number, then submits them with
 * RequestUtil.addBankCard. processLogic builds a bank-picker popup once; tapping either the
 * placeholder text or the bank icon shows it centered on the screen and dims the window. Picking a
 * grid cell records the bank name, sets the matching icon and hides the placeholder. That hidden
 * placeholder is what the next button checks as proof that a bank was picked. On success the
 * screen sets RESULT_OK and closes; on failure it shows the server message and stays open.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.BankCardChooseAdapter;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.Tool;

public class BankCardAddActivity extends BaseActivity implements RequestUtil.OnAddBankCardListener {

    private ImageView backIv;
    private TextView title;
    private PopupWindow banks_list_popup;
    private TextView bank_card_add_bank_click_tv;
    private ImageView bank_iv;
    private EditText bank_address;
    private EditText bank_card_num;
    private TextView user_name;
    private SpUtils spUtils;
    private RequestUtil requestUtil;
    private TextView nextTv;
    /**
     * Set only by the picker grid; stays null until a bank is chosen.
     */
    private String bank_name;

    /**
     * Grid positions index both this array and the adapter's imgs, so the two must keep the same
     * order; position 2, for example, gives 中国银行 and imgs[2].
     */
    public String[] banks_name ={"中国农业银行","交通银行","中国银行","中国建设银行","中国光大银行","广发银行","兴业银行",
            "中信银行","招商银行","中国民生银行","中国工商银行","中国邮政","中国农村信用社","浦发银行","郑州银行","中原银行"};

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bank_card_add);
        spUtils = new SpUtils(context);
        requestUtil = new RequestUtil(context);
        backIv = (ImageView) getViewById(R.id.title_left);
        title = (TextView) getViewById(R.id.title_middle);
        title.setText("填写信息");
        bank_address = (EditText) getViewById(R.id.bank_card_add_bank_address_et);
        bank_card_num = (EditText) getViewById(R.id.bank_card_add_bank_num_et);
        user_name = (TextView) getViewById(R.id.bank_card_add_name);

        // The account holder name comes from the stored current user; it is only displayed and is
        // not passed to addBankCard.
        user_name.setText(spUtils.getCurrentUser().getUser_name());

        bank_card_add_bank_click_tv = (TextView) getViewById(R.id.bank_card_add_bank_click_tv);
        bank_iv = (ImageView) getViewById(R.id.bank_card_add_bank_iv);

        nextTv = (TextView) getViewById(R.id.bank_card_add_next_tv);
    }

    @Override
    protected void setListener() {
        backIv.setOnClickListener(this);
        bank_iv.setOnClickListener(this);
        bank_card_add_bank_click_tv.setOnClickListener(this);
        nextTv.setOnClickListener(this);
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        View banks_list_view = LayoutInflater.from(context).inflate(R.layout.popup_banks_list,null);
        // The popup is 300 by 400 dp, converted to pixels for this device.
        banks_list_popup = DiaLogUtil.creatPopupWindow(banks_list_view,0, Tool.dip2px(context,300),Tool.dip2px(context,400),(BaseActivity) context);

        GridView banks_grid = (GridView) banks_list_view.findViewById(R.id.bank_card_add_banks_grid);
        TextView choose_bank_cancel = (TextView) banks_list_view.findViewById(R.id.bank_card_add_banks_list_cancel);

        choose_bank_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                banks_list_popup.dismiss();
            }
        });
        final BankCardChooseAdapter adapter = new BankCardChooseAdapter(context);
        banks_grid.setAdapter(adapter);
        banks_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int positon, long l) {
                banks_list_popup.dismiss();
                // Hiding the placeholder marks that a bank is selected; the next-button check
                // reads this visibility instead of bank_name.
                bank_card_add_bank_click_tv.setVisibility(View.GONE);
                bank_iv.setImageResource(adapter.imgs[positon]);
                bank_name = banks_name[positon];
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.bank_card_add_bank_click_tv:
                banks_list_popup.showAtLocation(title, Gravity.CENTER,0,0);
                WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                // Alpha 0.7 darkens the activity window behind the popup.
                lp1.alpha = 0.7f;
                getWindow().setAttributes(lp1);
                break;
            case R.id.bank_card_add_bank_iv:
                banks_list_popup.showAtLocation(title, Gravity.CENTER,0,0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                break;
            case R.id.bank_card_add_next_tv:
                // Checks run in order and stop at the first problem: bank chosen, then a non-empty
                // address, then a non-empty card number; text made only of spaces is not equal to
                // the empty string, so it passes.
                if (bank_card_add_bank_click_tv.getVisibility() != View.GONE){
                    showToast("请选择银行");
                }else if (bank_address.getText()==null || bank_address.getText().toString().equals("")){
                    showToast("请填写银行开户地址");
                }else if (bank_card_num.getText()==null || bank_card_num.getText().toString().equals("")){
                    showToast("请填写银行卡号");
                }else {
                    showLoadingDialog(null);
                    requestUtil.addBankCard(bank_name,bank_address.getText().toString(),bank_card_num.getText().toString(),this);
                }
                break;
        }
    }

    @Override
    public void onAddBankCardSuccess(String message) {
        dismissLoadingDialog();
        // The server message is ignored on success and a fixed toast is shown instead;
        // BankCardActivity refreshes its list in its own onResume.
        showToast("添加成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAddBankCardFailure(String message) {
        dismissLoadingDialog();
        showToast(message);
    }
}
