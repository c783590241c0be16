/*
 * Makes a ListView measure and take the full height of all its rows rather than a scrolling
 * window. It does this by replacing the vertical measure spec with the largest AT_MOST size.
 */
package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 *
 * @Description: 能勾完全显示的ListView
 */
public class ShowAllItemListView extends ListView {

    public ShowAllItemListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public ShowAllItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowAllItemListView(Context context) {
        super(context);
    }
    @Override
    public void setDivider(Drawable divider) {
        super.setDivider(divider);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The top two bits of a MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 is the
        // largest size it can carry. With AT_MOST, ListView measures every row and sizes itself to
        // their sum.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
