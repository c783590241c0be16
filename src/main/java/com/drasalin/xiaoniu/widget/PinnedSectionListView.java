/*
 * Draws a copy of the nearest section row over the top of a ListView's rows, so a section's title
 * stays in view while its rows scroll under it. dispatchDraw first lets the list draw its rows and
 * then hands the canvas to a Pinner. The Pinner asks the adapter's isItemViewTypePinned which rows
 * are sections and builds the section's view through the adapter's getView. It measures that view
 * to the list's inner width and draws it at the top padding, moved up when the next visible
 * section row reaches it. Between frames it keeps only the last view and its view type.
 */
package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows (those whose view type the adapter calls pinned) stay at the top
 * while their section scrolls under them; the next section row pushes the pinned one up.
 */
public class PinnedSectionListView extends ListView {

    /**
     * The adapter marks which view types are section rows; only adapters of this type get a pinned
     * row.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * The Pinner holds this list and reads its adapter, positions and children on each draw.
     */
    private final Pinner mPinner = new Pinner(this);

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after the children are drawn, so the pinned row covers them.
        mPinner.draw(canvas);
    }

    /** Draws the pinned section row of a list over its rows; PinnedSectionXListView shares it. */
    static class Pinner {
        private final ListView mList;
        private View mView;
        private int mType = -1;

        Pinner(ListView list) {
            mList = list;
        }

        /**
         * A list with header or footer views wraps its adapter in a HeaderViewListAdapter, so the
         * adapter is unwrapped before the type check; any other adapter gives null and nothing is
         * pinned.
         */
        private PinnedSectionListAdapter adapter() {
            ListAdapter a = mList.getAdapter();
            if (a instanceof HeaderViewListAdapter) {
                a = ((HeaderViewListAdapter) a).getWrappedAdapter();
            }
            return a instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) a : null;
        }

        private boolean isPinned(PinnedSectionListAdapter a, int position) {
            // The bounds check keeps header, footer and out-of-range positions from being treated
            // as sections.
            return position >= 0 && position < a.getCount() && a.isItemViewTypePinned(a.getItemViewType(position));
        }

        void draw(Canvas canvas) {
            PinnedSectionListAdapter a = adapter();
            if (a == null || mList.getChildCount() == 0) {
                return;
            }
            int headers = mList.getHeaderViewsCount();
            // Turns the list position into an adapter position; a header row at the top gives a
            // negative value and draws nothing.
            int first = mList.getFirstVisiblePosition() - headers;
            if (first < 0 || first >= a.getCount()) {
                return;
            }
            int section = first;
            // Walks back from the first visible row to the nearest section row above or at it.
            while (section >= 0 && !isPinned(a, section)) {
                section--;
            }
            int top = mList.getPaddingTop();
            // With no section above, or when the first visible row is the section itself and still
            // sits fully at or below the top padding, the real row already shows and no copy is
            // drawn.
            if (section < 0 || (section == first && mList.getChildAt(0).getTop() >= top)) {
                return;
            }
            int type = a.getItemViewType(section);
            // The last view is handed back for reuse only when its view type matches, as getView
            // expects a convertView of the same type.
            mView = a.getView(section, type == mType ? mView : null, mList);
            mType = type;
            int width = mList.getWidth() - mList.getPaddingLeft() - mList.getPaddingRight();
            mView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mView.layout(0, 0, width, mView.getMeasuredHeight());
            // Push-up: the first section row below the first visible child sets the offset. With a
            // pinned view 40 px high and the next section's top 25 px below the padding, offset is
            // 25 - 40 = -15, so the copy slides up by 15 px.
            int offset = 0;
            for (int i = 1; i < mList.getChildCount(); i++) {
                if (isPinned(a, first + i)) {
                    int nextTop = mList.getChildAt(i).getTop() - top;
                    if (nextTop < mView.getHeight()) {
                        offset = nextTop - mView.getHeight();
                    }
                    break;
                }
            }
            canvas.save();
            canvas.translate(mList.getPaddingLeft(), top + offset);
            // The clip keeps the copy inside its own height.
            canvas.clipRect(0, 0, width, mView.getHeight());
            mView.draw(canvas);
            canvas.restore();
        }
    }
}
