/*
 * Drives a pull-to-refresh header and a load-more footer from a host view's touch events. The host
 * adds header and footer to its own layout, forwards onTouchEvent and computeScroll, and supplies
 * atTop, atBottom, onRefresh and onLoadMore. A move at the top grows the header and one at the
 * bottom grows the footer's bottom margin, each by a third less than the finger travel. On release
 * a pull past the header's content height starts a refresh and a pull past 50 px starts a load. A
 * Scroller then animates the header or the footer back, one at a time. stopRefresh and
 * stopLoadMore clear the busy flags once the host's work is done.
 */
package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

/**
 * The pull-to-refresh header and the load-more footer that XListView and XScrollView share: a pull
 * down past the header refreshes, a pull up past the footer (or a tap on it) loads more.
 */
abstract class PullRefresh {

    private static final int SCROLL_DURATION = 400;
    /**
     * Bottom margin, in pixels, past which a released footer pull loads more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger travel is divided by this: a 90 px move grows the header or footer by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    final XListViewHeader header;
    final View headerContent;
    final Footer footer;
    private final TextView headerTime;
    private final Scroller scroller;
    private final View host;
    /**
     * Height of the header's content, read at first layout; it is 0 until then, and it is the
     * threshold for a refresh.
     */
    private int headerHeight;
    /**
     * -1 marks that no touch is being followed yet.
     */
    private float lastY = -1;
    /**
     * Selects what the single Scroller moves: the header height when true, the footer margin when
     * false.
     */
    private boolean scrollBackHeader = true;
    boolean enablePullRefresh = true;
    private boolean pullRefreshing;
    private boolean enablePullLoad;
    private boolean pullLoading;

    PullRefresh(Context context, View host) {
        this.host = host;
        scroller = new Scroller(context, new DecelerateInterpolator());
        header = new XListViewHeader(context);
        headerContent = header.findViewById(R.id.header_content);
        headerTime = (TextView) header.findViewById(R.id.header_time);
        footer = new Footer(context);
        // Records the header content's height once it has been laid out, then stops listening.
        header.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        headerHeight = headerContent.getHeight();
                        PullRefresh.this.host.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    abstract boolean atTop();

    abstract boolean atBottom();

    abstract void onRefresh();

    abstract void onLoadMore();

    /** Where a finger move may pull the header down. */
    boolean headerPullable() {
        // Subclasses may narrow where the header can be pulled.
        return atTop();
    }

    /** Shows this much of the header. */
    void setHeaderHeight(int height) {
        header.setVisibleHeight(height);
    }

    void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // INVISIBLE keeps the content's space in the layout while hiding it.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    void setPullLoadEnable(boolean enable) {
        // Disabling hides the footer and drops its tap; enabling also clears a load in progress
        // and resets the hint.
        enablePullLoad = enable;
        if (!enable) {
            footer.hide();
            footer.setOnClickListener(null);
        } else {
            pullLoading = false;
            footer.show();
            footer.setState(Footer.STATE_NORMAL);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            // Once pullRefreshing is cleared, resetHeaderHeight scrolls the header back to 0.
            resetHeaderHeight();
        }
    }

    void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footer.setState(Footer.STATE_NORMAL);
        }
    }

    void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    /**
     * Adds the move to the visible height; the state turns READY once the height passes the
     * content height, and stays put while refreshing.
     */
    private void updateHeaderHeight(float delta) {
        setHeaderHeight((int) delta + header.getVisibleHeight(0));
        if (enablePullRefresh && !pullRefreshing) {
            header.setState(header.getVisibleHeight(0) > headerHeight
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
    }

    /**
     * Scrolls the header to 0, or to the content height while refreshing. With 150 px shown, a
     * content height of 60 and a refresh running, it scrolls from 150 by -90 to 60. While
     * refreshing at or under the content height it is left where it is.
     */
    private void resetHeaderHeight() {
        int height = header.getVisibleHeight(0);
        if (height == 0 || (pullRefreshing && height <= headerHeight)) {
            return;
        }
        int finalHeight = pullRefreshing ? headerHeight : 0;
        scrollBackHeader = true;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        host.invalidate();
    }

    /**
     * Grows the footer's bottom margin by the move; past 50 px the hint reads as ready.
     */
    private void updateFooterHeight(float delta) {
        int height = footer.getBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            footer.setState(height > PULL_LOAD_MORE_DELTA ? Footer.STATE_READY : Footer.STATE_NORMAL);
        }
        footer.setBottomMargin(height);
    }

    /**
     * A margin of 0 needs no animation.
     */
    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBackHeader = false;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            host.invalidate();
        }
    }

    private void startLoadMore() {
        // A tap and a pull can both ask for a load; only the first starts one until stopLoadMore.
        if (pullLoading) {
            return;
        }
        pullLoading = true;
        footer.setState(Footer.STATE_LOADING);
        onLoadMore();
    }

    /** Follows the host's touch events; true where a move pulled the header. */
    boolean onTouchEvent(MotionEvent ev) {
        // A host may see a move with no down first; the first event then sets the start point.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header takes the move when it is already partly shown or the finger goes
                // down, so an upward move shrinks a shown header first. Returning true tells the
                // host the header was pulled.
                if (headerPullable() && (header.getVisibleHeight(0) > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    return true;
                } else if (enablePullLoad && atBottom() && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // Upward moves give a negative delta, so it is negated to grow the margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A refresh starts only if the header was pulled beyond its content height and no
                // refresh is running; either way the header is animated back.
                if (atTop()) {
                    if (enablePullRefresh && !pullRefreshing && header.getVisibleHeight(0) > headerHeight) {
                        pullRefreshing = true;
                        header.setState(XListViewHeader.STATE_REFRESHING);
                        onRefresh();
                    }
                    resetHeaderHeight();
                }
                if (atBottom()) {
                    // After the threshold check, resetFooterHeight pulls the margin back to 0.
                    if (enablePullLoad && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return false;
    }

    /** Moves the header or the footer back as the host's computeScroll asks. */
    void computeScroll() {
        // While the Scroller runs, each frame applies its current value and asks for another frame
        // until it ends.
        if (scroller.computeScrollOffset()) {
            if (scrollBackHeader) {
                setHeaderHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            host.postInvalidate();
        }
    }

    /** The load-more footer: a hint text and a progress bar; a bottom margin shows the pull. */
    static class Footer extends LinearLayout {
        /**
         * Footer states; each picks the hint text and whether the progress bar shows.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_LOADING = 2;

        private final View mContent;
        private final ProgressBar mProgressBar;
        private final TextView mHintView;

        Footer(Context context) {
            super(context);
            // The layout is inflated without a parent and then added, so the layout params given
            // here apply.
            LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vw_footer, null);
            addView(root, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mContent = root.findViewById(R.id.footer_content);
            mProgressBar = (ProgressBar) root.findViewById(R.id.footer_progressbar);
            mHintView = (TextView) root.findViewById(R.id.footer_hint_text);
            hide();
        }

        void setState(int state) {
            mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
            // READY, LOADING and any other value each pick their own hint text.
            mHintView.setText(state == STATE_READY ? "松开载入更多" : state == STATE_LOADING ? "正在加载..." : "查看更多");
        }

        void setBottomMargin(int height) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
            // Negative values are clamped to 0, as a pull can move the margin past its rest.
            lp.bottomMargin = Math.max(height, 0);
            mContent.setLayoutParams(lp);
        }

        int getBottomMargin() {
            return ((LinearLayout.LayoutParams) mContent.getLayoutParams()).bottomMargin;
        }

        void hide() {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
            // Height 0 collapses the content; show restores wrap-content.
            lp.height = 0;
            mContent.setLayoutParams(lp);
        }

        void show() {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
            lp.height = LayoutParams.WRAP_CONTENT;
            mContent.setLayoutParams(lp);
        }
    }
}
