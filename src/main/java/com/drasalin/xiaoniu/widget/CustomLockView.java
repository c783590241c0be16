/*
 * Draws a 3x3 gesture grid and turns a finger's path into an ordered list of point indexes.
 * onSizeChanged fixes the point centres and circle radius, which both touch handling and drawing
 * read. Touch events grow mPath, and lifting the finger passes it to finish, which reports through
 * the listener and schedules mClear to wipe the drawing half a second later. For checking, the
 * caller sets the status, the expected pattern and the number of attempts before the user draws;
 * onDraw renders only from mPath, mError, mShow and mTouching.
 */
package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drasalin.xiaoniu.widget.gesturePassword.LockUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture lock over a 3x3 grid of points numbered 0 to 8 row by row. A finger joins points into a
 * pattern; on lifting it, status 0 (setting) hands the pattern over, while status 1 (checking)
 * compares it with the one given by setmIndexs: a match completes, a mismatch costs one of the
 * error times and reports an error, and the view stops taking input once none are left.
 */
public class CustomLockView extends View {

    public interface OnCompleteListener {
        /**
         * Receives the drawn indexes, in the order they were joined, after a set or after a
         * matching check.
         */
        void onComplete(int[] indexs);

        /**
         * Called after a mismatch in check status, once the attempts left have already been
         * reduced.
         */
        void onError();
    }

    public static final int STATUS_SET = 0;
    public static final int STATUS_CHECK = 1;

    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF2E9BEF;
    private static final int COLOR_ERROR = 0xFFFF0000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[][] mCentres = new float[9][2];
    private float mRadius;
    private final List<Integer> mPath = new ArrayList<>();
    private float mTouchX, mTouchY;
    private boolean mTouching;
    private boolean mError;
    private int[] mIndexs = new int[0];
    /**
     * Starts at zero, so in check status a first mismatch disables the view unless setErrorTimes
     * was called.
     */
    private int mErrorTimes;
    private int mStatus = STATUS_SET;
    private boolean mShow = true;
    private OnCompleteListener mListener;

    /**
     * Wipes the finished pattern and its error colour; finish posts it, and the next touch-down
     * cancels it.
     */
    private final Runnable mClear = new Runnable() {
        @Override
        public void run() {
            mPath.clear();
            mError = false;
            invalidate();
        }
    };

    public CustomLockView(Context context) {
        super(context);
    }

    public CustomLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmIndexs(int[] indexs) {
        mIndexs = indexs;
    }

    public void setErrorTimes(int errorTimes) {
        mErrorTimes = errorTimes;
    }

    /** The attempts left. */
    public int getErrorTimes() {
        return mErrorTimes;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /** Whether the pattern being drawn shows; when false only the grid shows. */
    public void setShow(boolean show) {
        mShow = show;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Worked example: a 900x1200 view gets cells of 300 and offsets of 0 left and 150 top,
        // which puts point 4 at (450, 600) with a hit radius of 90.
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2, top = (h - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            mCentres[i][0] = left + (i % 3 + 0.5f) * cell;
            mCentres[i][1] = top + (i / 3 + 0.5f) * cell;
        }
        mRadius = cell * 0.3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops a pending clear so it cannot wipe the new pattern while the finger is
                // still down.
                removeCallbacks(mClear);
                mPath.clear();
                mError = false;
                mTouching = true;
                addPointAt(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addPointAt(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_UP:
                mTouching = false;
                // A touch that never hit a point reports nothing.
                if (!mPath.isEmpty()) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                // A cancelled gesture is discarded without calling the listener.
                mPath.clear();
                break;
        }
        invalidate();
        return true;
    }

    private void addPointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - mCentres[i][0], dy = y - mCentres[i][1];
            // At most one point is added per event, and a point already in the path cannot be
            // added twice.
            if (dx * dx + dy * dy <= mRadius * mRadius && !mPath.contains(i)) {
                mPath.add(i);
                return;
            }
        }
    }

    private void finish() {
        int[] drawn = new int[mPath.size()];
        for (int i = 0; i < drawn.length; i++) {
            drawn[i] = mPath.get(i);
        }
        if (mStatus == STATUS_CHECK && !LockUtil.checkPwd(mIndexs, drawn)) {
            mError = true;
            mErrorTimes--;
            if (mErrorTimes <= 0) {
                // Once disabled, onTouchEvent returns false, so no more attempts can be drawn.
                setEnabled(false);
            }
            if (mListener != null) {
                mListener.onError();
            }
        } else if (mListener != null) {
            mListener.onComplete(drawn);
        }
        postDelayed(mClear, 500);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Points and lines share one colour: red after a mismatch, blue otherwise.
        int pathColor = mError ? COLOR_ERROR : COLOR_SELECTED;
        mPaint.setStrokeWidth(mRadius / 10);
        for (int i = 0; i < 9; i++) {
            boolean on = mShow && mPath.contains(i);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(on ? pathColor : COLOR_NORMAL);
            canvas.drawCircle(mCentres[i][0], mCentres[i][1], mRadius, mPaint);
            if (on) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mCentres[i][0], mCentres[i][1], mRadius / 3, mPaint);
            }
        }
        if (!mShow || mPath.isEmpty()) {
            return;
        }
        mPaint.setColor(pathColor);
        for (int i = 1; i < mPath.size(); i++) {
            float[] a = mCentres[mPath.get(i - 1)], b = mCentres[mPath.get(i)];
            canvas.drawLine(a[0], a[1], b[0], b[1], mPaint);
        }
        // While the finger is down, a trailing line follows it from the last point joined.
        if (mTouching) {
            float[] last = mCentres[mPath.get(mPath.size() - 1)];
            canvas.drawLine(last[0], last[1], mTouchX, mTouchY, mPaint);
        }
    }
}
