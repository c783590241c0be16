/*
 * Runs the order review screen, where the user writes a comment and attaches up to five photos.
 * `initView` binds the views and sets the title bar text. `setListener` then wires the clicks, a
 * live character count and the photo grid delegate, and it starts the grid with its plus tile
 * hidden. Picking photos or previewing them starts a library activity for result.
 * `onActivityResult` replaces the grid contents with the returned list, turns the plus tile on or
 * off by count, and refreshes the photo count label.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.widget.SmoothCheckBox;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;

public class OrderCommentActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate {
	// 返回
	private ImageView mBckIv;
	// 标题
	private TextView mTitleTv;
	// 右边提交
	private TextView mCommitTv;
	// 评论输入框
	private EditText mCommentEt;
	private SmoothCheckBox mCheck;

	// 评论输入提示
	private TextView mCommentTipTv;
	// 相册按钮
	private LinearLayout imgAddBtn;
	// 图片上传布局
	private BGASortableNinePhotoLayout photoLayout;

	// 选择图片
	private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
	// 相册页面浏览
	private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;
	// 图片上传提示
	private TextView mImgTipTv;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_comment);

		mBckIv = getViewById(R.id.title_left);
		mTitleTv = getViewById(R.id.title_middle);
		mTitleTv.setText("评价晒单");
		mCommitTv = getViewById(R.id.title_right_tv);
		mCommitTv.setTextColor(getResources().getColor(R.color.red_comment));
		mCommitTv.setText("提交");
		mCommitTv.setVisibility(View.VISIBLE);

		mCommentEt = getViewById(R.id.order_comment_et);
		mCommentTipTv = getViewById(R.id.order_comment_tip_tv);

		imgAddBtn = getViewById(R.id.order_comment_img_add_btn);
		photoLayout = (BGASortableNinePhotoLayout) getViewById(R.id.order_comment_photo);

		mImgTipTv = getViewById(R.id.order_comment_img_tip_tv);
	}

	@Override
	protected void setListener() {
		mBckIv.setOnClickListener(this);
		mCommitTv.setOnClickListener(this);
		// 评论输入字数提示
		mCommentEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length against 500, e.g. typing "abc" gives "3/500"; the 500
				// is only display text in this method.
				mCommentTipTv.setText(s.length() + "/500");
			}
		});
		imgAddBtn.setOnClickListener(this);
		photoLayout.setDelegate(this);
		// With the plus tile hidden, the separate add button is the way to reach the picker until
		// `onActivityResult` turns the tile back on.
		photoLayout.setIsPlusSwitchOpened(false);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) throws ParseException {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回
		case R.id.title_left:
			finish();
			break;
		// 选择图片
		case R.id.order_comment_img_add_btn:
			choosePhoto();
			break;
		// 提交评论
		case R.id.title_right_tv:
			finish();
			break;

		default:
			break;
		}
	}

	public void choosePhoto() {
		// 拍照后照片的存放目录
		File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "51xiaoniu");
		// Caps selection at 5 and passes the grid's current paths as already selected, so
		// reopening the picker keeps earlier picks; camera shots are stored in a named folder
		// under the external storage root.
		startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, 5, photoLayout.getData()), REQUEST_CODE_CHOOSE_PHOTO);
	}

	// 点击添加图片
	@Override
	public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
		choosePhoto();
	}

	// 点击删除图片
	@Override
	public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
		// Removes the tapped photo; the label is then set from the size of the list handed to this
		// callback, and only when that list is non-null.
		photoLayout.removeItem(position);
		if (models != null) {
			mImgTipTv.setText(models.size() + "/5");
		}
	}

	// 点击图片进入预览
	@Override
	public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
		// Opens the preview at the tapped position with the same list as both the full and the
		// selected set; its result returns through the `REQUEST_CODE_PHOTO_PREVIEW` branch below.
		startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, 5, models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed result is ignored, so the grid keeps what it showed before.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CHOOSE_PHOTO:
				// The returned list replaces the whole grid rather than being appended to it.
				photoLayout.setData(BGAPhotoPickerActivity.getSelectedImages(data));
				// Plus tile rule: 0 photos hides it, 1 to 4 show it, 5 hides it. A null list fails
				// both null-checked tests and falls to the else branch, so the tile is shown and
				// the label below is left unchanged.
				if (BGAPhotoPickerActivity.getSelectedImages(data) != null && BGAPhotoPickerActivity.getSelectedImages(data).size() <= 0) {
					photoLayout.setIsPlusSwitchOpened(false);
				} else if (BGAPhotoPickerActivity.getSelectedImages(data) != null && BGAPhotoPickerActivity.getSelectedImages(data).size() >= 5) {
					photoLayout.setIsPlusSwitchOpened(false);
				} else {
					photoLayout.setIsPlusSwitchOpened(true);
				}
				if (BGAPhotoPickerActivity.getSelectedImages(data) != null) {
					mImgTipTv.setText(BGAPhotoPickerActivity.getSelectedImages(data).size() + "/5");
				}
				break;
			case REQUEST_CODE_PHOTO_PREVIEW:
				// Same rules for the preview result: deselecting one photo out of 5 leaves 4,
				// which shows the plus tile again.
				photoLayout.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
				if (BGAPhotoPickerPreviewActivity.getSelectedImages(data) != null && BGAPhotoPickerPreviewActivity.getSelectedImages(data).size() <= 0) {
					photoLayout.setIsPlusSwitchOpened(false);
				} else if (BGAPhotoPickerPreviewActivity.getSelectedImages(data) != null && BGAPhotoPickerPreviewActivity.getSelectedImages(data).size() >= 5) {
					photoLayout.setIsPlusSwitchOpened(false);
				} else {
					photoLayout.setIsPlusSwitchOpened(true);
				}
				if (BGAPhotoPickerPreviewActivity.getSelectedImages(data) != null) {
					mImgTipTv.setText(BGAPhotoPickerPreviewActivity.getSelectedImages(data).size() + "/5");
				}
				break;
			}
		}
	}

}
