/*
 * Gives XListView's pull-to-refresh list the same pinned section rows as PinnedSectionListView by
 * sharing its Pinner. The Pinner draws after the list's own rows in each dispatchDraw.
 */
package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** XListView (pull to refresh, load more) whose section rows stay pinned like PinnedSectionListView's. */
public class PinnedSectionXListView extends XListView {

    /**
     * The Pinner unwraps the HeaderViewListAdapter that XListView's header and footer views bring,
     * so the section adapter is still found.
     */
    private final PinnedSectionListView.Pinner mPinner = new PinnedSectionListView.Pinner(this);

    public PinnedSectionXListView(Context context) {
        super(context);
    }

    public PinnedSectionXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so the pinned copy covers them.
        mPinner.draw(canvas);
    }
}
