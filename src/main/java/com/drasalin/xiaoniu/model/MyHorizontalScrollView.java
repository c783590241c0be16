/*
 * Each item's view comes from adapter.getView with no view to recycle and gets a click listener
 * that passes on the tap with its position. After each rebuild and each scroll, notifyCurrent
 * finds the first item whose right edge lies past the scroll offset and calls the change listener
 * only when that index differs from the one reported last.
 */
package com.drasalin.xiaoniu.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * HorizontalScrollView that lays out an adapter's items in a row (in its LinearLayout child, if it
 * has one). It reports taps on an item and,
 * as it scrolls, the item that comes first in view.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface CurrentImageChangeListener {
        void onCurrentImgChanged(int position, View viewIndicator);
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private LinearLayout mContainer;
    private CurrentImageChangeListener mChangeListener;
    private OnItemClickListener mClickListener;
    /**
     * Index last reported to the change listener; -1 means none, so the next check reports
     * whatever it finds.
     */
    private int mCurrent = -1;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentImageChangeListener(CurrentImageChangeListener listener) {
        mChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    /** Puts in one view per item of the adapter, replacing any shown before. */
    public void initDatas(BaseAdapter adapter) {
        // HorizontalScrollView takes only one direct child, so an existing LinearLayout child is
        // adopted rather than a second child added.
        if (mContainer == null && getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
            mContainer = (LinearLayout) getChildAt(0);
        } else if (mContainer == null) {
            mContainer = new LinearLayout(getContext());
            addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mContainer.removeAllViews();
        // Reset so the check at the end reports the first visible item of the new set, even when
        // its index matches the old one.
        mCurrent = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, mContainer);
            // Copied to a final local so each listener keeps its own index; the loop variable
            // itself cannot be captured.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onClick(v, position);
                    }
                }
            });
            mContainer.addView(view);
        }
        notifyCurrent();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyCurrent();
    }

    private void notifyCurrent() {
        if (mContainer == null) {
            return;
        }
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            // Picks the first item not scrolled wholly off the left edge: with items 100 px wide
            // and scrollX 150, item 0 ends at 100 and item 1 at 200, so index 1 is chosen. Right
            // edges are set by layout, so a call before layout finds no item.
            if (child.getRight() > getScrollX()) {
                if (i != mCurrent) {
                    mCurrent = i;
                    if (mChangeListener != null) {
                        mChangeListener.onCurrentImgChanged(i, child);
                    }
                }
                return;
            }
        }
    }
}
