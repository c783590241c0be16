package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical GridLayoutManager that measures every row, so a RecyclerView inside a scrolling parent
 * takes the height of all its rows.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure is turned off so that RecyclerView calls the onMeasure below.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Rows follow the grid's span sizes, so an item spanning the full width gets a row of its
        // own.
        int[] size = FullyLinearLayoutManager.measureAll(this, recycler, state, widthSpec, heightSpec,
                getSpanCount(), getSpanSizeLookup());
        setMeasuredDimension(size[0], size[1]);
    }
}
