/*
 * Pull-to-refresh header whose visible height the caller sets directly while the user drags. The
 * header starts at height 0, so it is hidden until setVisibleHeight grows it. Bottom gravity keeps
 * the inflated content pinned to the lower edge as the header grows. setState swaps the hint text
 * and the progress image among normal, ready and refreshing.
 */
package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

public class XListViewHeader extends LinearLayout {
	private LinearLayout mContainer;
	private ImageView mProgressBar;
	private TextView mHintTextView;
	/**
	 * Holds the previous state, so READY rewrites its hint only when it is first entered.
	 */
	private int mState = STATE_NORMAL;
	private boolean mIsFirst;
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;

	private final int ROTATE_ANIM_DURATION = 180;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private AnimationDrawable mProgressBarAnim;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// A zero height makes the header invisible until setVisibleHeight is called.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.vw_header, null);
		addView(mContainer, lp);
		// 设置显示的布局一定要居于底部
		setGravity(Gravity.BOTTOM);

		mHintTextView = (TextView) findViewById(R.id.header_hint_text);
		mProgressBar = (ImageView) findViewById(R.id.header_progressbar);
		// Frame animation shown only while refreshing; the other two states stop it and show the
		// static connect_0 image.
		mProgressBarAnim = (AnimationDrawable) context.getResources()
				.getDrawable(R.drawable.anim_connect);

	}

	/**
	 * 设置刷新状态，有三种状态：正常、准备、刷新中
	 * 
	 */
	public void setState(int state) {
		// Unknown values fall through to default and change no view, but they are still stored in
		// mState.
		switch (state) {
		case STATE_NORMAL:
			if (mState == STATE_READY) {
			}
			if (mState == STATE_REFRESHING) {
			}
			mProgressBarAnim.stop();
			mProgressBar.setBackgroundDrawable(getResources().getDrawable(
					R.mipmap.connect_0));
			mHintTextView.setText("下拉可以刷新");
			break;
		case STATE_READY:
			if (mState != STATE_READY) {
				mHintTextView.setText("松开立即刷新");
			}
			mProgressBarAnim.stop();
			mProgressBar.setBackgroundDrawable(getResources().getDrawable(
					R.mipmap.connect_0));
			break;
		case STATE_REFRESHING:
			// The animation drawable becomes the background before start(), so its frames are the
			// ones shown.
			mHintTextView.setText("正在刷新...");
			mProgressBar.setBackgroundDrawable(mProgressBarAnim);
			mProgressBarAnim.start();
			break;
		default:
		}

		mState = state;
	}

	/**
	 * Negative drag distances clamp to 0, so -15 hides the header just as 0 does.
	 */
	public void setVisibleHeight(int height) {
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer
				.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	/**
	 * Returns the container's laid-out height, which reflects setVisibleHeight only after the next
	 * layout pass.
	 */
	public int getVisibleHeight(int beginAngle) {
		return mContainer.getHeight();
	}

}
