package com.drasalin.xiaoniu.divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces the items of a grid: leftRight pixels at each side, topBottom pixels below each item. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftRight;
    private final int topBottom;

    public SpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adjacent columns are 2 × leftRight apart: 10 gives 20 px. There is no top offset, so the
        // first row sits against the top.
        outRect.set(leftRight, 0, leftRight, topBottom);
    }
}
