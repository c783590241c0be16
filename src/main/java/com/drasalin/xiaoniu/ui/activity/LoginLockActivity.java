/*
 * Unlocks with a saved gesture and enforces a 10-minute lockout after too many wrong attempts.
 * initView loads the gesture through LockUtil and reads the "islock" flag and "wrongTime" stamp
 * from SpUtils. From these it either disables the lock view and shows the remaining minutes, or
 * arms the view through inputGesture. A correct gesture opens either the gesture-setting screen
 * (modify mode) or the wallet. Running out of attempts saves the lock time and flag for the next
 * visit. Both the dialog and the forget link lead to ModifyPayPasswordActivity for a result, and
 * RESULT_OK clears the lock and opens the wallet.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.ToastUtil;
import com.drasalin.xiaoniu.widget.CustomLockView;
import com.drasalin.xiaoniu.widget.gesturePassword.LockUtil;

/**
 * 手势密码解锁页面
 */
public class LoginLockActivity extends BaseActivity {

    private static final int REQUESTFORGETGESTURE = 0xB8;

    //安全输入相关
    private static int timeDown = 10;//锁定后需等待的分钟数
    private SpUtils spUtils;
    private TextView tvWarn; //提示信息
    private int[] mIndexs;    //已保存的手势密码
    private CustomLockView cl;  //滑动控件
    private TextView forgetPwd; //忘记密码
    private int type;

    /**
     * Handles what values 0 and 1, the two codes handed to the lockout dialog along with this
     * handler.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //左侧按钮
                    finish();
                    break;
                case 1:
                    //忘记手势密码
                    Intent intent = new Intent(LoginLockActivity.this, ModifyPayPasswordActivity.class);
                    intent.putExtra("type", 1);
                    // The saved gesture stays until the reset screen has checked the pay password.
                    startActivityForResult(intent, REQUESTFORGETGESTURE);
                    break;
            }
        }
    };

    //点击事件
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.forget_gesture_pwd: //忘记手势密码
                Intent intent = new Intent(LoginLockActivity.this, ModifyPayPasswordActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUESTFORGETGESTURE);
                break;
            default:
                break;
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_loginlock);
        spUtils = new SpUtils(context);
        // A value of 1 switches onComplete to modify mode, which sends the user to set a new
        // gesture.
        type = getIntent().getIntExtra("modifygesturepwdType", 0);
        tvWarn = (TextView) getViewById(R.id.tvWarn);
        mIndexs = LockUtil.getPwd(this);
        forgetPwd = (TextView) getViewById(R.id.forget_gesture_pwd);

        // cl is assigned and armed only when more than one saved index exists; otherwise
        // inputGesture is never called.
        if (mIndexs.length > 1) {
            cl = (CustomLockView) findViewById(R.id.cl);

            if (spUtils.getMessBoolean("islock", false)) {
                //如果密码已被锁
                long lastTime = (System.currentTimeMillis() - spUtils.getMessLong("wrongTime", 0L)) / 1000 / 60;
                Log.d("time1", "" + spUtils.getMessLong("wrongTime", 0L));
                Log.d("time", lastTime + "");
                if (lastTime < 10) {
                    //如果是10分钟内
                    cl.setClickable(false);
                    cl.setEnabled(false);
                    timeDown = (int) (10 - lastTime);
                    tvWarn.setText("多次输入错误,请" + timeDown + "分钟后再试");
                } else {
                    cl.setClickable(true);
                    cl.setEnabled(true);
                    // The 10 minutes have passed, so the stored flag is cleared before the view is
                    // armed.
                    spUtils.addMess("islock", false);
                    inputGesture();
                }
            } else {
                cl.setClickable(true);
                inputGesture();
            }
        }
    }

    @Override
    protected void setListener() {
        forgetPwd.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    public void inputGesture() {
        cl.setmIndexs(mIndexs);
        // Four wrong attempts are allowed; onError reads the remaining count back from the view.
        cl.setErrorTimes(4);
        cl.setStatus(1);
        cl.setShow(false);

        cl.setOnCompleteListener(new CustomLockView.OnCompleteListener() {
            @Override
            public void onComplete(int[] indexs) {
                //完成输入回调
                if (type == 1) {
                    //修改手势密码
                    Intent intent = new Intent(LoginLockActivity.this, SettingGesturePwdActivity.class);
                    intent.putExtra("modifygesturepwdType", 1);
                    startActivity(intent);
                    // The saved gesture is cleared once the modify screen has started, so a new
                    // one must be drawn there.
                    LockUtil.clearPwd(context);
                } else {
                    Intent intent = new Intent(LoginLockActivity.this, MyWalletActivity.class);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onError() {
                //输入错误回调
                if (cl.getErrorTimes() > 0) {
                    tvWarn.setText("密码错误，还可以再输入" + cl.getErrorTimes() + "次");
                    tvWarn.setTextColor(getResources().getColor(R.color.red));
                } else {
                    //错误次数用完，锁定
                    DiaLogUtil.createAlterDialog(context, null, "手势密码输入次数过多,账户已被锁定，你可以点击忘记手势密码重新设定或10分钟后再试", "取消", "忘记手势密码", mHandler, 0, 1);
                    spUtils.addMess("wrongTime", System.currentTimeMillis());
                    tvWarn.setText("多次输入错误,请" + timeDown + "分钟后再试");
                    spUtils.addMess("islock", true);

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTFORGETGESTURE:
                // Only RESULT_OK acts; cancelling the reset leaves this screen and the lock flag
                // as they were.
                if (resultCode == RESULT_OK) {
                    finish();
                    ToastUtil.show("修改手势密码成功");
                    spUtils.addMess("islock", false);
                    Intent intent = new Intent(this, MyWalletActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }
}
