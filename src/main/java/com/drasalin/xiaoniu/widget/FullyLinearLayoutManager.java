/*
 * Gives a RecyclerView a wrap-content size by measuring all adapter items up front, not only the
 * visible ones. measureAll is shared with FullyGridLayoutManager: it walks the items in order,
 * packs them into rows by span, measures each one through the recycler and adds up the row
 * heights, and onMeasure sets the result as the measured size.
 */
package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical LinearLayoutManager that measures every item, so a RecyclerView inside a scrolling
 * parent takes the height of all its items.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Turning auto-measure off makes RecyclerView call this onMeasure override.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int[] size = measureAll(this, recycler, state, widthSpec, heightSpec, 1, null);
        setMeasuredDimension(size[0], size[1]);
    }

    /** Width and height of all items laid out in rows of spanCount columns. */
    static int[] measureAll(RecyclerView.LayoutManager lm, RecyclerView.Recycler recycler, RecyclerView.State state,
                            int widthSpec, int heightSpec, int spanCount, GridLayoutManager.SpanSizeLookup lookup) {
        int widthMode = View.MeasureSpec.getMode(widthSpec), widthSize = View.MeasureSpec.getSize(widthSpec);
        int padH = lm.getPaddingLeft() + lm.getPaddingRight(), padV = lm.getPaddingTop() + lm.getPaddingBottom();
        // Each column gets an equal share of the width inside the padding; a span of n receives n
        // columns' width.
        int columnWidth = (widthSize - padH) / spanCount;
        int width = 0, height = 0, rowHeight = 0, rowWidth = 0, used = 0;
        Rect insets = new Rect();
        for (int i = 0; i < state.getItemCount(); i++) {
            // Spans are clamped to 1..spanCount; for example, with 2 columns and spans 1, 2, 1,
            // the second and third items each start a new row, giving three rows.
            int span = lookup == null ? 1 : Math.max(1, Math.min(lookup.getSpanSize(i), spanCount));
            if (used + span > spanCount) {
                height += rowHeight;
                width = Math.max(width, rowWidth);
                rowHeight = rowWidth = used = 0;
            }
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            lm.calculateItemDecorationsForChild(view, insets);
            int extraH = p.leftMargin + p.rightMargin + insets.left + insets.right;
            int extraV = p.topMargin + p.bottomMargin + insets.top + insets.bottom;
            // With no width constraint, the child is measured unconstrained too.
            int parentWidth = widthMode == View.MeasureSpec.UNSPECIFIED ? 0 : columnWidth * span;
            view.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parentWidth, widthMode), extraH, p.width),
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), extraV, p.height));
            rowHeight = Math.max(rowHeight, view.getMeasuredHeight() + extraV);
            rowWidth += view.getMeasuredWidth() + extraH;
            used += span;
            // Returned to the recycler so the later layout pass can reuse the measured view.
            recycler.recycleView(view);
        }
        height += rowHeight;
        width = Math.max(width, rowWidth);
        // Exact specs are honoured; otherwise the content size plus padding is used, whatever the
        // AT_MOST limit.
        int w = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width + padH;
        int h = View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY ? View.MeasureSpec.getSize(heightSpec) : height + padV;
        return new int[]{w, h};
    }
}
