package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.widget.CustomLockView;
import com.drasalin.xiaoniu.widget.gesturePassword.LockUtil;

import java.util.Arrays;

/**
 * Sets the gesture password: it is drawn twice and, where both match, kept by LockUtil and the
 * screen answers RESULT_OK. "modifygesturepwdType" 1 (from LoginLockActivity) means changing it.
 */
public class SettingGesturePwdActivity extends BaseActivity {

    private View back;
    private TextView tip;
    private CustomLockView lockView;
    /** The first drawing, until the second confirms it. */
    private int[] first;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_gesture_pwd);
        boolean modify = getIntent().getIntExtra("modifygesturepwdType", 0) == 1;
        ((TextView) getViewById(R.id.title_middle)).setText(modify ? "修改手势密码" : "设置手势密码");
        back = getViewById(R.id.title_left);
        tip = getViewById(R.id.setting_gesture_tip);
        lockView = getViewById(R.id.setting_gesture_lock);
        lockView.setStatus(CustomLockView.STATUS_SET);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        lockView.setOnCompleteListener(new CustomLockView.OnCompleteListener() {
            @Override
            public void onComplete(int[] indexs) {
                if (first == null) {
                    first = indexs;
                    tip.setText("请再次绘制手势密码");
                } else if (Arrays.equals(first, indexs)) {
                    LockUtil.setPwd(context, indexs);
                    showToast("手势密码设置成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    first = null;
                    tip.setText("两次绘制不一致，请重新绘制");
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_left) {
            finish();
        }
    }
}
