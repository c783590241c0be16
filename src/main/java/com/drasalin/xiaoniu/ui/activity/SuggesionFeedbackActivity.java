/*
 * Feedback screen where the user picks a feedback category from a popup and types text under a
 * live length counter. Clicks go through onClick: the check row opens SelectPicPopupWindow2, whose
 * callback writes the chosen text into tv_suggesion, and the left title icon and the submit text
 * both finish the screen. The class is its own TextWatcher, and only afterTextChanged acts.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.widget.SelectPicPopupWindow2;

/**
 * 意见反馈界面
 *
 */
public class SuggesionFeedbackActivity extends BaseActivity implements TextWatcher {
	private SelectPicPopupWindow2 menuWindow;
	private TextView tv_suggesion, inputTip;
	private RelativeLayout feedCheck;
	private TextView title_middle, title_right;
	private EditText inputContent;
	private ImageView title_left;

	/**
	 * Listener that dismisses menuWindow on any click; no item id has a case of its own.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// 隐藏弹出窗口
			menuWindow.dismiss();
			switch (v.getId()) {

			default:
				break;
			}

		}
	};

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.suggesion_back);
		tv_suggesion = (TextView) getViewById(R.id.tv_suggesion);
		title_middle = (TextView) getViewById(R.id.title_middle);
		title_middle.setText("意见反馈");
		// The right title slot is shown as the submit text.
		title_right = (TextView) getViewById(R.id.title_right_tv);
		title_right.setVisibility(View.VISIBLE);
		title_right.setText("提交");
		title_left = (ImageView) getViewById(R.id.title_left);
		feedCheck = (RelativeLayout) getViewById(R.id.feed_back_check_layout);
		inputContent = (EditText) getViewById(R.id.add_advise);
		inputTip = (TextView) getViewById(R.id.feed_back_input_tip);

	}

	@Override
	protected void setListener() {
		title_left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		inputContent.addTextChangedListener(this);
		feedCheck.setOnClickListener(this);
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
		case R.id.title_right_tv:
			finish();
			break;
		case R.id.feed_back_check_layout:
			// A new popup is built on each click, and its callback receives the text of the chosen
			// category.
			menuWindow = new SelectPicPopupWindow2(SuggesionFeedbackActivity.this, new SelectPicPopupWindow2.OnGetFeedBackListener() {

				@Override
				public void getFeedBack(String str) {
					tv_suggesion.setText(str);
				}
			});
			// Centered on screen; feedCheck only supplies the window the popup attaches to.
			menuWindow.showAtLocation(feedCheck, Gravity.CENTER, 0, 0);
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the current length over 100, so 12 characters give 12/100; the text itself is not
		// cut at 100 here.
		inputTip.setText(s.length() + "/100");
	}
}
