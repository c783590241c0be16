/*
 * Wraps a ScrollView's single child, a vertical LinearLayout, around a pull-to-refresh header, a
 * content area and a load-more footer, and drives them with a PullRefresh. Content goes in and out
 * only through setView and removeView. Touch events reach the PullRefresh first; while it pulls
 * the header the ScrollView does not scroll. Top and bottom come from the scroll position against
 * the inner layout's height. Refresh and load requests go to the IXScrollViewListener; header
 * visibility changes and each scroll with the header's visible height go to their own listeners.
 */
package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.drasalin.xiaoniu.util.Tool;

/**
 * ScrollView with a pull-to-refresh header above and a load-more footer below the content that
 * setView puts in. Its content comes only through setView, so a layout declares it empty.
 */
public class XScrollView extends ScrollView {

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Told false while the refresh header is pulled into view and true once it is hidden again. */
    public interface OnHeaderVisible {
        void onHeaderVisible(boolean b);
    }

    /** Each scroll change, with the visible height of the refresh header. */
    public interface OnMscrollListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt, int headerHeight);
    }

    /**
     * The ScrollView's one child: header, content area and footer, in that order.
     */
    private LinearLayout mLayout;
    private LinearLayout mContentLayout;
    private PullRefresh mPull;
    /**
     * Last visibility reported to OnHeaderVisible, so it is told only on changes.
     */
    private boolean mHeaderShown;
    private IXScrollViewListener mListener;
    private OnHeaderVisible mOnHeaderVisible;
    private OnMscrollListener mOnMscrollListener;

    public XScrollView(Context context) {
        super(context);
        init(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPull = new PullRefresh(context, this) {
            @Override
            boolean atTop() {
                return getScrollY() <= 0;
            }

            @Override
            boolean atBottom() {
                // Bottom means the view's lower edge has reached the end of the inner layout.
                return getScrollY() + getHeight() >= mLayout.getHeight();
            }

            @Override
            boolean headerPullable() {
                // Unlike the base, a disabled refresh keeps the header from being pulled at all.
                return enablePullRefresh && atTop();
            }

            // Every header height change, from a finger or the Scroller, passes through here.
            // Pulling from 0 to 12 px reports false once; scrolling back to 0 reports true once.
            @Override
            void setHeaderHeight(int height) {
                super.setHeaderHeight(height);
                boolean shown = height > 0;
                if (shown != mHeaderShown) {
                    mHeaderShown = shown;
                    if (mOnHeaderVisible != null) {
                        // The argument is inverted: false means the header has become visible.
                        mOnHeaderVisible.onHeaderVisible(!shown);
                    }
                }
            }

            @Override
            void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }

            @Override
            void onLoadMore() {
                if (mListener != null) {
                    mListener.onLoadMore();
                }
            }
        };
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        int match = ViewGroup.LayoutParams.MATCH_PARENT, wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayout.addView(mPull.header, new LinearLayout.LayoutParams(match, wrap));
        mLayout.addView(mContentLayout, new LinearLayout.LayoutParams(match, wrap));
        mLayout.addView(mPull.footer, new LinearLayout.LayoutParams(match, wrap));
        // This takes the ScrollView's only child slot, which is why content must come through
        // setView.
        addView(mLayout, new LayoutParams(match, wrap));
    }

    public void setView(View content) {
        // Each call appends below the content added before.
        mContentLayout.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Puts in a view that fills the screen's height, such as the loading and retry layout. */
    public void setView(View content, Context context) {
        mContentLayout.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Tool.getScreenHeight(context)));
    }

    public void removeView() {
        // Clears only the content area; header and footer stay.
        mContentLayout.removeAllViews();
    }

    public void setPullRefreshEnable(boolean enable) {
        mPull.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mPull.setPullLoadEnable(enable);
    }

    public void stopRefresh() {
        mPull.stopRefresh();
    }

    public void stopLoadMore() {
        mPull.stopLoadMore();
    }

    public void setRefreshTime(String time) {
        mPull.setRefreshTime(time);
    }

    public void setIXScrollViewListener(IXScrollViewListener l) {
        mListener = l;
    }

    public void setOnHeaderVisible(OnHeaderVisible l) {
        mOnHeaderVisible = l;
    }

    public void setOnMscrollListener(OnMscrollListener l) {
        mOnMscrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the header took the move the ScrollView doesn't scroll with it; otherwise the
        // ScrollView handles the event as usual.
        return mPull.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Runs before super so the header or footer animation advances each frame.
        mPull.computeScroll();
        super.computeScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnMscrollListener != null) {
            // Passes the header's visible height so a listener can account for the pulled header.
            mOnMscrollListener.onScrollChanged(this, l, t, oldl, oldt, mPull.header.getVisibleHeight(0));
        }
    }
}
