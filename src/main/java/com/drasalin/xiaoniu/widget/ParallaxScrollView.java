/*
 * Moves the header down by half of each scroll offset, so it drifts up at half the content's
 * speed.
 */
package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/** ScrollView whose header (the first view of its content) scrolls at half speed. */
public class ParallaxScrollView extends ScrollView {

    private static final float PARALLAX = 0.5f;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Does nothing unless the content is a ViewGroup holding at least one view.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
            View header = ((ViewGroup) getChildAt(0)).getChildAt(0);
            // Example: scrolled 200 pixels, the header is translated 100 down and so appears 100
            // higher; negative offsets count as 0.
            header.setTranslationY(Math.max(t, 0) * PARALLAX);
        }
    }
}
