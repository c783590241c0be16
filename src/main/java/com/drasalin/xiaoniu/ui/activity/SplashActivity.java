/*
 * Shows a full-screen splash image and then moves on to MainActivity. initImage picks the image
 * cached in the app's files directory, or the bundled one, and posts a delayed task. That task
 * requests the index ads, makes a tap on the image open the first ad, and starts MainActivity;
 * tapping the tip text drops the task and starts MainActivity at once. When the first ad's picture
 * path differs from the one saved in SpUtils, the path is saved and the picture is downloaded into
 * the cached file, so the new image appears on a later launch.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.HomeImgModel;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 
 * 首页闪屏界面
 *
 */
public class SplashActivity extends BaseActivity {

	private ImageView splashIv;
	private TextView mTipTv;
	private Handler mHandler = new Handler();
	private TimeCount mTimeCount;
	private List<HomeImgModel> modelList;
	private File imgFile;
	private SpUtils sp;

	/**
	 * Delay in milliseconds before the posted task runs: 3000 ms, that is 3 seconds.
	 */
	private static final int TIME_DELAYED = 3000;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.content_banner);
		splashIv = (ImageView) findViewById(R.id.banner_content_img);
		mTipTv = (TextView) getViewById(R.id.splash_tip_tv);
	}

	/**
	 * 设置事件监听
	 */
	@Override
	protected void setListener() {

	}

	/**
	 * 进程逻辑
	 */
	@Override
	protected void processLogic(Bundle savedInstanceState) {
		File dir = getFilesDir();
		// Fixed cache path that initImage reads and upLoadImage writes; it has to be set before
		// initImage runs.
		imgFile = new File(dir, "start.jpg");
		sp = new SpUtils(SplashActivity.this);
		initImage();
	}

	/**
	 * 获取与更换启动背景图
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initImage() {
		if (imgFile.exists()) {
			// API 16 and later take the file as a background drawable; older versions decode it
			// into the image bitmap instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				splashIv.setBackground(Drawable.createFromPath(imgFile.getAbsolutePath()));
			} else {
				splashIv.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
			}
		} else {
			splashIv.setBackgroundResource(R.mipmap.start);
		}
		// The tip lets the user skip the wait and go straight to MainActivity; the delayed start is dropped.
		mTipTv.setVisibility(View.VISIBLE);
		mTipTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passing null clears every pending callback and message on this handler, so the
				// delayed task cannot launch MainActivity a second time.
				mHandler.removeCallbacksAndMessages(null);
				startActivity();
			}
		});
		// The Thread serves only as a Runnable: postDelayed runs its run method on the handler's
		// thread, the main thread, and it is never started.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				RequestUtil util = new RequestUtil(SplashActivity.this);
				util.getIndexAds("http://www.shop-app.example/api/v1/index/ads", "2", new RequestUtil.OnIndexAdsListener() {

					@Override
					public void onIndexAdsSuccess(String jsonStr, String pager) {
						Gson gson = new Gson();
						try {
							modelList = gson.fromJson(jsonStr, new TypeToken<ArrayList<HomeImgModel>>() {
							}.getType());

							// Only the first ad counts. A null or empty list throws inside the try
							// block, and the callback just returns.
							if (modelList.get(0).getPic_path() != null) {
								if (sp.getMessString("splash_img") != null) {
									// Example: with a.jpg saved and b.jpg received, b.jpg is saved
									// and downloaded; an equal path skips the download.
									if (!sp.getMessString("splash_img").equals(modelList.get(0).getPic_path())) {
										sp.addMess("splash_img", modelList.get(0).getPic_path());
										upLoadImage(modelList.get(0).getPic_path());
									}
								} else {
									sp.addMess("splash_img", modelList.get(0).getPic_path());
									upLoadImage(modelList.get(0).getPic_path());
								}
							}

						} catch (Exception e) {
							return;
						}

					}

					@Override
					public void onIndexAdsFailure(String ex, String errorInfo) {
						MyLog.e(TAG, ex);
					}

				});

				splashIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						SpUtils sp = new SpUtils(SplashActivity.this);
						// The ad opens only for a logged-in user, and only once the list has
						// loaded with at least one entry.
						if (sp.isLogin() && modelList != null && modelList.size() > 0) {
							Tool.bannerEnter(SplashActivity.this, modelList.get(0));
						}
					}
				});
				// Runs right after the ad request is issued, without waiting for its callbacks.
				startActivity();
			}
		});
		mHandler.postDelayed(thread, TIME_DELAYED);
	}

	private void startActivity() {
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	public void upLoadImage(String imgUrl) {
		FinalHttp fh = new FinalHttp();
		try {
			// The target path is imgFile, the file initImage reads on the next launch; an
			// exception thrown while starting the download is only printed.
			fh.download(imgUrl, imgFile + "", new AjaxCallBack<File>() {

				@Override
				public void onSuccess(File t) {
					super.onSuccess(t);
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			// On Home or Back, pending messages with code 0 are dropped, and then the default key
			// handling runs.
			mHandler.removeMessages(0);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Hides the skip tip when the countdown ends; ticks do no work.
			mTipTv.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}
}
