/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView through a PullRefresh. The
 * header goes in at construction; the footer goes in on the first setAdapter so it sits after the
 * rows. Touch events and computeScroll go to the PullRefresh first. It decides top and bottom from
 * the first visible position and the item count from the last onScroll, and passes refresh and
 * load requests to the IXListViewListener when one is set. The list registers itself as its own
 * scroll listener and forwards to the one a caller sets.
 */
package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that refreshes when pulled down past its header and loads more when pulled up past its
 * footer (or when the footer is tapped); both report to an IXListViewListener.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The caller's scroll listener; the list keeps its own registration and forwards every
     * callback here.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    private PullRefresh mPull;
    /**
     * Makes sure the footer is added only once, even if setAdapter is called again.
     */
    private boolean mIsFooterReady = false;
    /**
     * Item count from the last onScroll, header and footer included; atBottom compares against it.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Calls super directly because the override below only stores a caller's listener.
        super.setOnScrollListener(this);
        mPull = new PullRefresh(context, this) {
            @Override
            boolean atTop() {
                // Position 0 is the header, so the top means the header row is the first visible
                // row.
                return getFirstVisiblePosition() == 0;
            }

            @Override
            boolean atBottom() {
                // Compares with the count from the last onScroll, which includes the footer.
                return getLastVisiblePosition() == mTotalItemCount - 1;
            }

            @Override
            void onRefresh() {
                if (mListViewListener != null) {
                    mListViewListener.onRefresh();
                }
            }

            @Override
            void onLoadMore() {
                if (mListViewListener != null) {
                    mListViewListener.onLoadMore();
                }
            }
        };
        // Added before any adapter, as the header becomes the first row.
        addHeaderView(mPull.header);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // Added before super.setAdapter so the adapter is wrapped together with the footer.
            addFooterView(mPull.footer);
        }
        super.setAdapter(adapter);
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

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener instead of replacing this list as the registered one.
        mScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPull.onTouchEvent(ev)) {
            // While the header is being pulled the list is kept at its first row so the header
            // grows in place; the list still gets the event.
            setSelection(0);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Runs before super so the header or footer animation advances each frame.
        mPull.computeScroll();
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Saved for atBottom before the caller's listener is told.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
