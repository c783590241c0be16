package com.drasalin.xiaoniu.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drasalin.xiaoniu.R;

/** Shows an image (a local path or a URL) in an ImageView through Glide. */
public class GlideLoader {

    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .placeholder(R.mipmap.xiaoniu_default_img)
                .error(R.mipmap.xiaoniu_default_img)
                .centerCrop()
                .into(imageView);
    }
}
