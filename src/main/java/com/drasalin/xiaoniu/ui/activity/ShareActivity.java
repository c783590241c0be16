package com.drasalin.xiaoniu.ui.activity;

import com.drasalin.xiaoniu.util.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 可分享页面的基类：DiaLogUtil.showShare 把它设为各平台的分享回调，结果以提示告知用户
 */
public abstract class ShareActivity extends BaseActivity implements PlatformActionListener {

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        showResult("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        showResult("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        showResult("取消分享");
    }

    private void showResult(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(text);
            }
        });
    }
}
