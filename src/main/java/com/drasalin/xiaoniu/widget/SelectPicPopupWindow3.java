/*
 * Builds a full-screen, focusable popup whose content layout is picked by the integer passed to
 * the constructor. The values 0, 1, 2 and 4 each inflate their own dialog layout. In most of those
 * layouts, a button or image simply dismisses the popup. In layout 2, the two payment rows open
 * PatSuccessActivity instead, and only the image closes the popup. After the branch, every popup
 * gets the same size, a scale animation and a translucent black background.
 */
package com.drasalin.xiaoniu.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.activity.PatSuccessActivity;

public class SelectPicPopupWindow3 extends PopupWindow {
	private Button btn_iknow;
	private View mMenuView;
	private ImageView iv_ikonw;

	/**
	 * number selects the layout: 0 inflates item_dialog, 1 inflates item_dialog2, 2 inflates
	 * item_dialog3 and 4 inflates item_dialog4. Any other value inflates nothing, so mMenuView
	 * stays null when setContentView runs.
	 */
	public SelectPicPopupWindow3(final Activity context,
			OnClickListener itemsOnClick, int number) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Layout 0 has two ways out, the iv_ikonw image and the btn_iknow button, and both only
		// call dismiss().
		if (number == 0) {

			mMenuView = inflater.inflate(R.layout.item_dialog, null);
			btn_iknow = (Button) mMenuView.findViewById(R.id.btn_iknow);
			
			// iv_ikonw is a field so branches 0 and 2 can share it, but each branch looks it up
			// again in its own inflated view.
			iv_ikonw = (ImageView) mMenuView.findViewById(R.id.iv_ikonw);
			iv_ikonw.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			btn_iknow.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			btn_iknow.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		} else if (number == 1) {

			// Layout 1 holds a single confirm button, and it only closes the popup.
			mMenuView = inflater.inflate(R.layout.item_dialog2, null);
			Button btn_ok_adress = (Button) mMenuView
					.findViewById(R.id.btn_ok_adress);

			btn_ok_adress.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		} else if (number == 2) {
			
			// Layout 2 offers two payment rows plus a close image.
			mMenuView = inflater.inflate(R.layout.item_dialog3, null);
			iv_ikonw = (ImageView) mMenuView
					.findViewById(R.id.iv_ikonw);
			iv_ikonw.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			LinearLayout ll_weixin = (LinearLayout) mMenuView
					.findViewById(R.id.ll_weixin);
			
			LinearLayout ll_zhifubao = (LinearLayout) mMenuView
					.findViewById(R.id.ll_zhifubao);

			// Both rows start PatSuccessActivity with the extra "success"="success" and do not
			// call dismiss(), so the popup stays showing under the new activity.
			ll_weixin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							PatSuccessActivity.class);
					intent.putExtra("success", "success");
					context.startActivity(intent);

				}
			});
				
			ll_zhifubao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							PatSuccessActivity.class);
					intent.putExtra("success", "success");
					context.startActivity(intent);

				}
			});
			
			
		} else if (number == 4) {

			// Layout 4 mirrors layout 1: its one button only dismisses.
			mMenuView = inflater.inflate(R.layout.item_dialog4, null);
			Button btn_okquxiao = (Button) mMenuView
					.findViewById(R.id.btn_okquxiao);

			btn_okquxiao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		}

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimScale);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

}
