package com.drasalin.xiaoniu.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.drasalin.xiaoniu.R;

public class AnimUtil {

    /** Starts the loading frames of layout_connect_common on the image. */
    public static void startLoadingAnim(ImageView imageView, Context context) {
        imageView.setImageResource(R.drawable.anim_connect);
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }
}
