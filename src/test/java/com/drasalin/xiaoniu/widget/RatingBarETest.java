package com.drasalin.xiaoniu.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drasalin.xiaoniu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatingBarETest {

    private static void touch(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
    }

    @Test
    public void aTouchRatesUnlessTheBarIsDisabled() {
        // as a layout gives it: its icons, and nothing said of whether it may be touched
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.star5FullDrawable, "@mipmap/ratingbar_selected")
                .addAttribute(R.attr.star6EmptyDrawable, "@mipmap/ratingbar_normal").build();
        RatingBarE bar = new RatingBarE(RuntimeEnvironment.getApplication(), attrs);
        bar.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 540, 100);
        touch(bar, 250); // slots of 100 pixels: the third star
        assertEquals(3, bar.getRating());
        // the goods details show the score and take no touch
        bar.setEnable(false);
        touch(bar, 50);
        assertEquals(3, bar.getRating());
    }
}
