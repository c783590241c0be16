package com.drasalin.xiaoniu.divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves a gap of the given pixels between the items of a list or grid (half on each side). */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public DividerItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours end up space pixels apart. An odd space splits unevenly: 5 gives 2 on left
        // and top, 3 on right and bottom.
        int half = space / 2;
        outRect.set(half, half, space - half, space - half);
    }
}
