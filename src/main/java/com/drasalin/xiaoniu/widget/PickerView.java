/*
 * Draws every text at an offset from the middle given by its distance from mSelected plus
 * mMoveLen, shrinking and fading it with that distance. Drags adjust mMoveLen and step mSelected
 * whenever the offset passes half a row. Lifting the finger animates mMoveLen back to zero and
 * reports the chosen text at once.
 */
package com.drasalin.xiaoniu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll picker: the texts stand in a column, the one in the middle is chosen. Dragging scrolls
 * them; on release the nearest one snaps to the middle and is handed to the onSelectListener.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private static final int VISIBLE_ROWS = 5;
    private static final int COLOR_TEXT = 0xFF333333;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mData = new ArrayList<>();
    private int mSelected;
    /** How far the chosen text stands below the middle, in pixels. */
    private float mMoveLen;
    private float mLastY;
    private onSelectListener mListener;
    private ValueAnimator mAnimator;

    public PickerView(Context context) {
        super(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        mData = data;
        // New data always starts at its first entry with no offset.
        mSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    private float rowHeight() {
        // Five rows fill the view's height.
        return getHeight() / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (80 * d), widthMeasureSpec), resolveSize((int) (180 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight(), middle = getHeight() / 2f;
        for (int i = 0; i < mData.size(); i++) {
            // Example: in a 500-pixel view, rows are 100 and the middle is 250, so the entry after
            // the chosen one sits at 350 when nothing is dragged.
            float y = middle + (i - mSelected) * row + mMoveLen;
            // That entry scales to 1 - 100/300, about 0.67; entries 300 or more from the middle
            // get 0 and are not drawn.
            float scale = Math.max(0, 1 - Math.abs(y - middle) / (middle + row / 2));
            if (scale <= 0) {
                continue;
            }
            mPaint.setTextSize(row * (0.35f + 0.25f * scale));
            mPaint.setColor(COLOR_TEXT);
            mPaint.setAlpha((int) (255 * (0.3f + 0.7f * scale)));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(mData.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    private void moveBy(float dy) {
        float row = rowHeight();
        mMoveLen += dy;
        // Example: with rows of 100, an offset of 40 dragged 30 down reaches 70, past half a row,
        // so the previous entry becomes chosen and the offset becomes -30.
        while (mMoveLen > row / 2 && mSelected > 0) {
            mSelected--;
            mMoveLen -= row;
        }
        while (mMoveLen < -row / 2 && mSelected < mData.size() - 1) {
            mSelected++;
            mMoveLen += row;
        }
        // At the first or last entry, the offset stops at half a row.
        mMoveLen = Math.max(-row / 2, Math.min(row / 2, mMoveLen));
        invalidate();
    }

    private void settle() {
        mAnimator = ValueAnimator.ofFloat(mMoveLen, 0).setDuration(120);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
        if (mListener != null) {
            // The listener hears the choice at release, while the snap animation is still running.
            mListener.onSelect(mData.get(mSelected));
        }
    }
}
