/*
 * Shows a single banner page. The ImageView gets a remote image through displayImg when the
 * "imgUrl" argument is present, and a background drawable from the "guide_img" resource id when it
 * is nonzero; both are applied if both are given.
 */
package com.drasalin.xiaoniu.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import com.drasalin.xiaoniu.R;

public class BannerContentFragment extends BaseFragment {

	private ImageView mImg;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.content_banner);
		mImg = (ImageView) getViewById(R.id.banner_content_img);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		if (getArguments().getString("imgUrl") != null) {
			String url = getArguments().getString("imgUrl");
			displayImg(url, mImg);
		}
		// Bundle.getInt returns 0 for a missing key, so 0 means no guide image.
		if (getArguments().getInt("guide_img") != 0) {
			mImg.setBackgroundResource(getArguments().getInt("guide_img"));
		}

	}

	@Override
	protected void onUserVisible() {

	}

}
