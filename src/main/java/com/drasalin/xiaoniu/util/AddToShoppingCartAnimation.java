package com.drasalin.xiaoniu.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The item flying into the cart: a small copy of its picture travels in an arc from the start to
 * the end point (both window coordinates) over the page, shrinking, and goes away on arrival.
 */
public class AddToShoppingCartAnimation {

    private static final int DURATION = 800;

    private final Activity mActivity;
    private FrameLayout mAnimLayer;

    public AddToShoppingCartAnimation(Activity activity) {
        mActivity = activity;
    }

    /** The cart lies below the start, so the item falls to it. */
    public void doAnim(Drawable drawable, int[] startLocation, int[] endLocation) {
        doAnim(drawable, startLocation, endLocation, false);
    }

    /** With toTop the cart lies above the start (in the title bar), so the item is thrown up to it. */
    public void doAnim(Drawable drawable, int[] startLocation, int[] endLocation, boolean toTop) {
        final FrameLayout layer = animLayer();
        final ImageView view = new ImageView(mActivity);
        view.setImageDrawable(drawable);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = Tool.dip2px(mActivity, 40);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = startLocation[0];
        lp.topMargin = startLocation[1];
        layer.addView(view, lp);

        TranslateAnimation x = new TranslateAnimation(0, endLocation[0] - startLocation[0], 0, 0);
        x.setInterpolator(new LinearInterpolator());
        TranslateAnimation y = new TranslateAnimation(0, 0, 0, endLocation[1] - startLocation[1]);
        y.setInterpolator(toTop ? new DecelerateInterpolator() : new AccelerateInterpolator());
        ScaleAnimation scale = new ScaleAnimation(1f, 0.4f, 1f, 0.4f);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scale);
        set.addAnimation(x);
        set.addAnimation(y);
        set.setDuration(DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layer.post(new Runnable() {
                    @Override
                    public void run() {
                        layer.removeView(view);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(set);
    }

    /** A see-through layer over the whole window that the flying pictures are put in. */
    private FrameLayout animLayer() {
        if (mAnimLayer == null) {
            ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
            mAnimLayer = new FrameLayout(mActivity);
            decor.addView(mAnimLayer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mAnimLayer;
    }
}
