/*
 * Applies the same full-height measuring as ShowAllItemListView to a PinnedSectionListView, so the
 * list takes the total height of its rows.
 */
package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class ShowAllItemSectionListView extends PinnedSectionListView {

    public ShowAllItemSectionListView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShowAllItemSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void setDivider(Drawable divider) {
        super.setDivider(divider);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST size a MeasureSpec can encode lets the list measure every row
        // instead of filling its parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
