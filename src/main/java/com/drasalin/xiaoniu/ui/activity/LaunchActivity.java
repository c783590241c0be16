/*
 * Shows a full-screen launch image for three seconds, then opens the guide or the splash screen.
 * processLogic creates spUtils and posts message 0 with the delay. mHandler reads the isFirstIn
 * flag, which counts as true when never stored, to choose GuideActivity or SplashActivity, fades
 * across and finishes. Pressing Home or Back removes the pending message so that no screen opens
 * later.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.SpUtils;

/**
 * 启动页面
 *
 */
public class LaunchActivity extends BaseActivity {

    private ImageView launchIv;
    private SpUtils spUtils;
    /**
     * Message 0 needs spUtils. processLogic creates it before posting the message.
     */
    private Handler mHandler = new Handler() {

          public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case 0:
                      if (spUtils.getMessBoolean("isFirstIn", true)) {
                           startActivity(new Intent(LaunchActivity.this, GuideActivity.class));
                           overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                           finish();
                     } else {
                           startActivity(new Intent(LaunchActivity.this, SplashActivity.class));
                           overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                           finish();
                     }
                      break;

                }
          }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
          // Full-screen flags are set before setContentView so that the image covers the status
          // bar area.
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
          setContentView(R.layout.content_banner);
        launchIv = (ImageView) getViewById(R.id.banner_content_img);
        // CENTER_CROP fills the view. The image is set as a background, which the background
        // drawable stretches to the view size.
        launchIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        launchIv.setBackgroundResource(R.mipmap.launch_image);
    }

    @Override
    protected void setListener() {
        
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
          spUtils = new SpUtils(this);
          
          // Waits 3000 ms before switching to the next screen.
          mHandler.sendEmptyMessageDelayed(0, 3000);
          Uri data = getIntent().getData();
          // A data URI in the launching intent, such as one from a shared link, is only logged
          // here.
          if(data != null){
              String scheme = data.getScheme();
              String host = data.getHost();
              MyLog.e(TAG,"分享进来的data:"+data);
          }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
          switch (keyCode) {
          case KeyEvent.KEYCODE_HOME:
          case KeyEvent.KEYCODE_BACK:
                // Cancels the delayed switch, and the key still goes on to the superclass handler.
                mHandler.removeMessages(0);
                break;
          }
          return super.onKeyDown(keyCode, event);
    }
}
