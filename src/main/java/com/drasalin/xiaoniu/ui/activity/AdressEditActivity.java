/*
 * initView picks the mode from the intent, then either fills the form from the given address or
 * starts an empty object. Saving copies the form back into that same object and sends it through
 * RequestUtil, with this screen as the listener. Success closes the screen, while failure keeps it
 * open with the form as typed.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ReceiptAddress;
import com.drasalin.xiaoniu.util.RequestUtil;

/**
 * 新增或编辑收货地址: "type" 0 adds a new address, 1 edits the "receiptAddress" it is given; a
 * saved address answers RESULT_OK.
 */
public class AdressEditActivity extends BaseActivity implements RequestUtil.OnUpdateDetailReceiptAddressListener {
    private ImageView back;
    private EditText nameEt, phoneEt, addrEt;
    private CheckBox defaultCb;
    private Button saveBtn;
    private ReceiptAddress receiptAddress;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adress_edit);
        back = getViewById(R.id.title_left);
        nameEt = getViewById(R.id.adress_edit_name);
        phoneEt = getViewById(R.id.adress_edit_phone);
        addrEt = getViewById(R.id.adress_edit_addr);
        defaultCb = getViewById(R.id.adress_edit_default);
        saveBtn = getViewById(R.id.adress_edit_save);
        TextView title = getViewById(R.id.title_middle);
        if (getIntent().getIntExtra("type", 0) == 1) {
            title.setText("编辑地址");
            // Cast without a null check, so type 1 requires the caller to supply this extra, or
            // the next line throws NullPointerException.
            receiptAddress = (ReceiptAddress) getIntent().getSerializableExtra("receiptAddress");
            nameEt.setText(receiptAddress.getConsignee());
            phoneEt.setText(receiptAddress.getTel());
            addrEt.setText(receiptAddress.getAddr());
            // The default address stays default until another one takes its place.
            defaultCb.setChecked("1".equals(receiptAddress.getState()));
            // Once checked, the box is disabled, so the user cannot clear it here and state stays
            // "1" on save.
            defaultCb.setEnabled(!defaultCb.isChecked());
        } else {
            title.setText("新建地址");
            // Starts empty; the save step fills every field before sending.
            receiptAddress = new ReceiptAddress();
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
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
            case R.id.adress_edit_save:
                // Fields are trimmed but not validated, so a blank name or phone is sent as an
                // empty string.
                receiptAddress.setConsignee(nameEt.getText().toString().trim());
                receiptAddress.setTel(phoneEt.getText().toString().trim());
                receiptAddress.setAddr(addrEt.getText().toString().trim());
                receiptAddress.setState(defaultCb.isChecked() ? "1" : "0");
                // null selects the base class's default loading text, and this dialog ignores
                // Back, so it stays up until a listener callback dismisses it.
                showLoadingDialog(null);
                // An address without an id is created, one with an id is changed.
                new RequestUtil(context).updateDetailReceiptAddress(receiptAddress, this);
                break;
        }
    }

    @Override
    public void onUpdateDetailReceiptAddressSuccess(String message) {
        dismissLoadingDialog();
        showToast(message);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUpdateDetailReceiptAddressFailure(String message) {
        dismissLoadingDialog();
        // Failure leaves the form and the object as filled, so the user can press save again.
        showToast(message);
    }
}
