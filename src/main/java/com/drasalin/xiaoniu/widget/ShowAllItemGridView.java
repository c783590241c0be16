/*
 * Measures a GridView with an all but unbounded AT_MOST height, so it takes the height of every
 * row and a scrolling parent does the scrolling.
 */
package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** GridView that measures all its rows, so it shows them all inside a scrolling parent. */
public class ShowAllItemGridView extends GridView {

    public ShowAllItemGridView(Context context) {
        super(context);
    }

    public ShowAllItemGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowAllItemGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted by two because a MeasureSpec keeps its mode in the top two bits, so this is the
        // largest size that fits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
