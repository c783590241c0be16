/*
 * Lets horizontal gestures pass to children: the first move that travels farther sideways than
 * both the touch slop and its own vertical distance marks the whole gesture as sideways, and the
 * layout then declines to intercept it.
 */
package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** SwipeRefreshLayout that leaves sideways swipes to its children (a banner pager, say). */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mSideways;

    public CustomSwipeToRefresh(Context context) {
        this(context, null);
    }

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // Example: with a slop of 16, a move of 20 across and 10 down is sideways; the
                // flag then holds until the next ACTION_DOWN, even if the finger turns vertical.
                if (mSideways || (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY))) {
                    mSideways = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
