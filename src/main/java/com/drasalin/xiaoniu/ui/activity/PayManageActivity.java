/*
 * Manages payment and gesture password settings. initView sets the switch and the modify entry
 * from a stored preference. The switch listener either starts a gesture setup screen for a result
 * or clears the gesture password at once. onActivityResult completes the enable path. The
 * "openGesturePwd" preference and the static Constants.IS_OPEN are set together on both the enable
 * and the disable path. The other rows open the pay password, bank choice and lock screens with
 * their extras.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.Constants;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.ToastUtil;
import com.drasalin.xiaoniu.widget.SlideSwitch;
import com.drasalin.xiaoniu.widget.gesturePassword.LockUtil;

/**
 * Pay settings screen; the gesture password switch and the modify entry follow the kept openGesturePwd choice.
 */
public class PayManageActivity extends BaseActivity {
    private ImageView back;
    private TextView title;
    private RelativeLayout modify_pay_password,forget_pay_password,modify_gesture_password;
    private SlideSwitch gesture_password_switch;
    private SpUtils spUtils;
    /**
     * Request code for the gesture setup launched by the switch. onActivityResult matches on it,
     * so results from other launches are ignored.
     */
    private static final int REQUESTOPENGESTURE = 2833;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_manage);
        // context is inherited from BaseActivity. SpUtils reads and writes the preference that
        // decides the switch state.
        spUtils = new SpUtils(context);
        back = (ImageView) getViewById(R.id.title_left);
        title = (TextView) getViewById(R.id.title_middle);
        title.setText("支付管理");
        modify_pay_password = (RelativeLayout) getViewById(R.id.modify_pay_password);
        forget_pay_password = (RelativeLayout) getViewById(R.id.forget_pay_password);
        modify_gesture_password = (RelativeLayout) getViewById(R.id.modify_gesture_password);
        gesture_password_switch = (SlideSwitch) getViewById(R.id.gesture_password_switch);
        // Initial switch state comes from the kept openGesturePwd preference.
        if (spUtils.getMessBoolean("openGesturePwd", false)) {
            gesture_password_switch.setState(true);
            modify_gesture_password.setVisibility(View.VISIBLE);
        } else {
            gesture_password_switch.setState(false);
            modify_gesture_password.setVisibility(View.GONE);
        }
        gesture_password_switch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // 开启手势密码，跳转设置
                Intent i = new Intent(PayManageActivity.this, ModifyPayPasswordActivity.class);
                // type 1 is the extra this launch passes. The modify pay password row starts the
                // same activity with no extra.
                i.putExtra("type", 1);
                // The choice is kept once RESULT_OK arrives (onActivityResult).
                startActivityForResult(i, REQUESTOPENGESTURE);
            }

            @Override
            public void close() {
                // 清除密码
                LockUtil.clearPwd(context);
                // Disabling takes effect at once with no confirmation. The password held by
                // LockUtil is cleared, the modify entry is hidden, and both the preference and
                // Constants.IS_OPEN are set to false.
                modify_gesture_password.setVisibility(View.GONE);
                spUtils.addMess("openGesturePwd", false);
                ToastUtil.show("关闭手势密码");
                Constants.IS_OPEN = false;
            }
        });
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        modify_pay_password.setOnClickListener(this);
        forget_pay_password.setOnClickListener(this);
        modify_gesture_password.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent i;
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.modify_pay_password:
                i = new Intent(PayManageActivity.this, ModifyPayPasswordActivity.class);
                startActivity(i);
                break;
            case R.id.forget_pay_password:
                i = new Intent(PayManageActivity.this, ChooseBankActivity.class);
                // type 2 is passed to ChooseBankActivity for the forgotten password path.
                i.putExtra("type", 2);
                startActivity(i);
                break;
            case R.id.modify_gesture_password:
                i = new Intent(PayManageActivity.this, LoginLockActivity.class);
                // modifygesturepwdType 1 is passed to LoginLockActivity. This row is visible only
                // while the gesture password is enabled.
                i.putExtra("modifygesturepwdType", 1);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful setup started by the switch keeps the choice and shows the modify entry.
        if (requestCode == REQUESTOPENGESTURE && resultCode == RESULT_OK) {
            spUtils.addMess("openGesturePwd", true);
            // Both the preference and the static flag change here. The next visit to this screen,
            // and any code reading Constants.IS_OPEN, see the gesture password as on.
            Constants.IS_OPEN = true;
            modify_gesture_password.setVisibility(View.VISIBLE);
            ToastUtil.show("手势密码开启成功");
        }
    }
}
