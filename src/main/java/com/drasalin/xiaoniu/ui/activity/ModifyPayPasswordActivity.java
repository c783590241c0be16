/*
 * One form serves two flows chosen by the "type" extra. Type 1 hides the new-password rows and
 * sends only the entered password to be checked. Any other type compares the two new entries
 * locally before sending the old and new passwords. Both requests answer through the same
 * listener, and type decides what success does.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.widget.gesturePassword.LockUtil;

/**
 * The pay password. Type 0 (the default, from PayManageActivity) changes it; type 1 (opening or
 * resetting the gesture password) checks it, clears the old gesture, then has
 * SettingGesturePwdActivity draw the new gesture and answers RESULT_OK once that is set.
 */
public class ModifyPayPasswordActivity extends BaseActivity implements RequestUtil.OnPayPasswordListener {

    /**
     * Request code for the gesture-setting screen, which onActivityResult matches on.
     */
    private static final int REQUESTSETGESTURE = 0xB9;

    private int type;
    private View back;
    private EditText oldEt;
    private EditText newEt;
    private EditText sureEt;
    private Button okBtn;
    private RequestUtil requestUtil;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_pay_password);
        type = getIntent().getIntExtra("type", 0);
        TextView title = getViewById(R.id.title_middle);
        back = getViewById(R.id.title_left);
        oldEt = getViewById(R.id.modify_pay_password_old);
        newEt = getViewById(R.id.modify_pay_password_new);
        sureEt = getViewById(R.id.modify_pay_password_sure);
        okBtn = getViewById(R.id.modify_pay_password_btn);
        if (type == 1) {
            title.setText("验证支付密码");
            oldEt.setHint("请输入支付密码");
            getViewById(R.id.modify_pay_password_new_layout).setVisibility(View.GONE);
            okBtn.setText("下一步");
        } else {
            title.setText("修改支付密码");
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Created after setListener, but clicks only arrive once the screen is shown, so onClick
        // finds it set.
        requestUtil = new RequestUtil(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.modify_pay_password_btn:
                String old = oldEt.getText().toString();
                // Only the first field is required; in type 0, two empty new entries count as
                // matching.
                if (old.isEmpty()) {
                    showToast(type == 1 ? "请输入支付密码" : "请输入原支付密码");
                } else if (type == 1) {
                    requestUtil.checkPayPassword(old, this);
                } else if (!newEt.getText().toString().equals(sureEt.getText().toString())) {
                    // A mismatch clears both new entries but keeps the old password as typed.
                    newEt.setText("");
                    sureEt.setText("");
                    showToast("前后密码不一致，请重新设置");
                } else {
                    requestUtil.modifyPayPassword(old, newEt.getText().toString(), this);
                }
                break;
        }
    }

    @Override
    public void onPayPasswordSuccess(String message) {
        if (type == 1) {
            // The old gesture is cleared before the new one is drawn, so backing out of
            // SettingGesturePwdActivity leaves no gesture set.
            LockUtil.clearPwd(context);
            startActivityForResult(new Intent(this, SettingGesturePwdActivity.class), REQUESTSETGESTURE);
        } else {
            showToast(message);
            finish();
        }
    }

    @Override
    public void onPayPasswordFailure(String message) {
        showToast(message);
        // Only the first field is cleared; in type 0 the new entries stay filled for another try.
        oldEt.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as Back on the gesture screen, leaves this screen open and sets
        // no result.
        if (requestCode == REQUESTSETGESTURE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
