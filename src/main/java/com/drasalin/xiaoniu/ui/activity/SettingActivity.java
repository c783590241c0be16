/*
 * Shows the settings screen with the app version, the size of the local cache and a clear action,
 * an about link, and logout. Logout goes through a confirmation dialog that posts message 0 to
 * mHandler. The handler then sends the sign-out request. Only when the reply carries the expected
 * success text does it clear the stored session and close the screen.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.FileSizeUtil;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 设置界面(更多设置)
 */
public class SettingActivity extends BaseActivity {

	private TextView title,nativeCacheData,version_num;
	private ImageView back;
	private RelativeLayout clearNativeCache,aboutApp;
	private Button exitLogin;
	private SpUtils spUtils;
	private RequestUtil requestUtil;
	/**
	 * Read from the launching intent and defaults to 0; a value of 1 makes a successful logout
	 * report RESULT_OK to the caller.
	 */
	private int type;
	
	

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		spUtils = new SpUtils(context);
		requestUtil = new RequestUtil(context);
		type = getIntent().getIntExtra("type", 0);
		version_num = getViewById(R.id.version_num);
		version_num.setText("v1.1.6");
		title = getViewById(R.id.title_middle);
		title.setText("更多设置");
		back = getViewById(R.id.title_left);
		clearNativeCache = getViewById(R.id.clear_native_cache);
		nativeCacheData = getViewById(R.id.native_cache_data);
		MyLog.d("cache", spUtils.getMessString("cache"));
		// The cache folder path comes from the stored "cache" value; if reading it or measuring
		// the folder throws, the label keeps its layout text.
		try {
			double cacheSize = FileSizeUtil.getFolderSizes1(new File(spUtils.getMessString("cache")));
			MyLog.d("cache", cacheSize + "MB");
			nativeCacheData.setText(ActivityUtil.formatDouble2(cacheSize) + "MB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		exitLogin = getViewById(R.id.exit_login);
		aboutApp = getViewById(R.id.about_app);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		clearNativeCache.setOnClickListener(this);
		exitLogin.setOnClickListener(this);
		aboutApp.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.clear_native_cache:
			// Clears the image loader's disk and memory caches; the label is then set to a fixed
			// value rather than measured again.
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			showToast("清除缓存成功");
			nativeCacheData.setText("0.00");
			break;
		case R.id.about_app:
			intent = new Intent(SettingActivity.this, AboutAppActivity.class);
			startActivity(intent);
			break;
		case R.id.exit_login:
			// The dialog is handed mHandler and the what code 0, which is the case handleMessage
			// acts on.
			DiaLogUtil.createAlterDialog(context, null, "是否确定退出此账号", mHandler, 0);
			break;
		}
	}

	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showLoadingDialog("正在退出登录...");
				requestUtil.exitLogin("http://www.shop.example/users/mobile_sign_out", new RequestUtil.OnExitLoginListener() {
					@Override
					public void onExitLogin(String tip) {
						// Success is decided by an exact match on the returned message. Any other
						// text only closes the loading dialog and shows that text.
						if (tip.equals("退出登录成功")) {
							dismissLoadingDialog();
							showToast(tip);
							spUtils.signOut();
							if (type == 1) {
								// Set before finish so that the result reaches the caller.
								setResult(RESULT_OK);
							}
							finish();
						}else {
							dismissLoadingDialog();
							showToast(tip);
						}
					}
				});
				break;
			}
		};
	};
}
