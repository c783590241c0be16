/*
 * Asks for the phone number registered with the bank card, gated by a protocol-agreement toggle,
 * and sends it to VerificationPhoneActivity for a result. When verification returns without being
 * cancelled, the screen shows a success toast, opens SettingPayPasswordActivity with type 1 and
 * closes itself.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.ToastUtil;

/**
 * 银行卡信息
 *
 */

public class BanksInfoActivity extends BaseActivity {

    private ImageView back;
    private TextView title;
    private EditText edit_bank_store_mobile;
    private Button banks_info_next_btn;
    /**
     * False at start, so the protocol must be tapped once before the next button proceeds.
     */
    private boolean choose;
    private ImageView agree_protocol_img;
    private static final int REQUESTPHONE = 181;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_banks_info);
        title = (TextView) getViewById(R.id.title_middle);
        title.setText("填写银行卡信息");
        back= (ImageView) getViewById(R.id.title_left);
        edit_bank_store_mobile = (EditText) getViewById(R.id.edit_bank_store_mobile);
        banks_info_next_btn = (Button) getViewById(R.id.banks_info_next_btn);
        agree_protocol_img = (ImageView) getViewById(R.id.agree_protocol_img);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        banks_info_next_btn.setOnClickListener(this);
        agree_protocol_img.setOnClickListener(this);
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
            case R.id.agree_protocol_img:
                // The protocol checkbox and the next button share one selected state that flips on
                // each tap; the next-button handler requires choose to be set.
                if (choose == false) {
                    agree_protocol_img.setSelected(true);
                    banks_info_next_btn.setSelected(true);
                    choose = true;

                } else {
                    agree_protocol_img.setSelected(false);
                    banks_info_next_btn.setSelected(false);
                    choose = false;

                }

                break;
            case R.id.banks_info_next_btn:
                if (!choose) {
                    ToastUtil.show("请先同意协议");
                    return;
                }
                // Only the length is checked: exactly 11 characters pass, whatever they are, while
                // a 10-character entry fails.
                if (edit_bank_store_mobile.getText().toString().length() != 11) {
                    ToastUtil.show("请输入正确手机号码");
                    // The field is cleared so a wrong-length number has to be typed again from
                    // scratch.
                    edit_bank_store_mobile.setText("");
                    return;
                }
                Intent intent1 = new Intent(this, VerificationPhoneActivity.class);
                // The typed number goes to the verification screen under the extra key phone.
                intent1.putExtra("phone", edit_bank_store_mobile.getText().toString());
                // REQUESTPHONE tags this request; the result handler compares it.
                startActivityForResult(intent1, REQUESTPHONE);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for a verification result that was not cancelled.
        if (requestCode != REQUESTPHONE || resultCode == RESULT_CANCELED) {
            return;
        }
        ToastUtil.show("绑定成功");
        // The two-second sleep runs on its own thread, so the code below does not wait for it and
        // continues at once.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        Intent intent = new Intent(this,SettingPayPasswordActivity.class);
        intent.putExtra("type",1);
        startActivity(intent);
        // finish() removes this screen, so Back from the password screen does not return to the
        // phone form.
        finish();
    }
}
