/*
 * Builds pages for a ConvenientBanner adapter. createView makes one stretched ImageView per page,
 * and UpdateUI loads that page's HomeImgModel picture into it. createView must run first, because
 * UpdateUI uses the fields it sets.
 */
package com.drasalin.xiaoniu.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.HomeImgModel;

public class NetworkImageHolder implements CBPageAdapter.Holder<HomeImgModel> {
    private ImageView imageView;
    private ImageDisplayer imageDisplayer;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageDisplayer = new ImageDisplayer(context);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, HomeImgModel data) {
        // Resetting to the banner placeholder first stops a recycled page from showing its
        // previous picture while the new one loads.
        imageView.setImageResource(R.mipmap.xiaoniu_banner_default);
        imageDisplayer.showImg(data.getPic_path(),imageView);
    }
}
