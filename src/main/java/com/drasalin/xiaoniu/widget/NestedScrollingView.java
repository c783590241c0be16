/*
 * Hands horizontal drags to its children by refusing to intercept any move that has gone farther
 * sideways than both the touch slop and its own vertical distance.
 */
package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** NestedScrollView that takes only vertical drags, leaving sideways ones to its children. */
public class NestedScrollingView extends NestedScrollView {

    private final int mTouchSlop;
    private float mDownX, mDownY;

    public NestedScrollingView(Context context) {
        this(context, null);
    }

    public NestedScrollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // Each move is judged afresh from the down point and nothing is latched, so a drag
                // that later becomes mostly vertical can still be intercepted for scrolling.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
