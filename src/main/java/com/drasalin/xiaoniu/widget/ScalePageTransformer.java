/*
 * Scales and fades ViewPager pages by their distance from the centre. Position is clamped to [-1,
 * 1], scale falls linearly from 1.0 at the centre to 0.93 one page away, and alpha is 1 within
 * half a page of the centre and 0.6 beyond it.
 */
package com.drasalin.xiaoniu.widget;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer{
    public static final float MAX_SCALE = 1.0f;
    public static final float MIN_SCALE = 0.93f;

    @Override
    public void transformPage(View page, float position) {
        float scaleFactor = 1f;
        if (position < -1) { // [-Infinity,-1)
            position = -1;
        } else if (position > 1) { // (1,+Infinity]
            position = 1;
        }

        // Equals 1 - |position|: position -0.25 gives 0.75, so the scale is 0.93 + 0.75 * 0.07 =
        // 0.9825.
        float tempScale = position < 0 ? 1 + position : 1 - position;

        float slope = (MAX_SCALE - MIN_SCALE) / 1;
        float trans=0f;
        if(position<0.5&&position>-0.5){
            trans=0;
        }else{
            trans=1f;
        }
        //calculate scale according to the position
        float scaleValueX = MIN_SCALE + tempScale * slope;
        float scaleValueY = MIN_SCALE + tempScale * slope;
        page.setScaleX(scaleValueX);
        page.setScaleY(scaleValueY);
        // trans is 0 or 1, so alpha is either 1.0 or 0.6 with no gradual fade.
        page.setAlpha((float) (scaleFactor-trans*0.4));
        // Below API 19 the parent is asked to lay out again after each transform.
        if (Build.VERSION.SDK_INT < 19){ page.getParent().requestLayout(); }
    }







}
