/*
 * Draws an on/off switch as a rounded track with a white round thumb and moves it by touch.
 * mIsOpen holds the state and mOffset the drawn thumb position from 0 to 1, which an animator
 * moves toward the state. A down records the start, a move past a quarter of the height becomes a
 * drag that follows the finger, and an up either settles a drag by which half the thumb is in or
 * toggles on a tap. turn starts the animation and calls open or close only when the state changes;
 * setState jumps the thumb without calling the listener.
 */
package com.drasalin.xiaoniu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch whose round thumb slides along a track. A tap or a drag past the middle turns it
 * and tells the SlideListener; setState sets it without telling.
 */
public class SlideSwitch extends View {

    public interface SlideListener {
        void open();

        void close();
    }

    private static final int COLOR_ON = 0xFFE8393C;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * The state; it changes at once in turn, while mOffset catches up by animation.
     */
    private boolean mIsOpen;
    /** Thumb position from 0 (off) to 1 (on). */
    private float mOffset;
    private float mDownX;
    /**
     * Thumb position at the down, so a drag moves relative to where it started.
     */
    private float mDownOffset;
    /**
     * Set once the finger moves far enough to count as a drag rather than a tap.
     */
    private boolean mDragged;
    private SlideListener mListener;
    private ValueAnimator mAnimator;

    public SlideSwitch(Context context) {
        super(context);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    public void setState(boolean isOpen) {
        // Cancels a running animation, whose updates would otherwise move the thumb away from the
        // new state.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mIsOpen = isOpen;
        mOffset = isOpen ? 1 : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 50 by 28 dp, and resolveSize lets the parent's spec override it.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The thumb's center runs from r to w - r. With w = 100 and h = 56, r = 28 and the track
        // is 44, so an offset of 0.5 puts the center at 50.
        float h = getHeight(), w = getWidth(), r = h / 2;
        // The track color flips when the thumb passes the middle.
        mPaint.setColor(mOffset > 0.5f ? COLOR_ON : COLOR_OFF);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The thumb is inset by h/14; at h = 56 its radius is 28 - 4 = 24.
        float pad = h / 14;
        canvas.drawCircle(r + (w - h) * mOffset, r, r - pad, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownOffset = mOffset;
                mDragged = false;
                // Keeps a scrolling parent from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float track = getWidth() - getHeight();
                float dx = event.getX() - mDownX;
                // Moves within a quarter of the height still count as a tap.
                if (Math.abs(dx) > getHeight() / 4f) {
                    mDragged = true;
                }
                if (mDragged && track > 0) {
                    // Moves the thumb by the drag's share of the track, clamped to 0..1. Starting
                    // at 0, a 22 px drag on a 44 px track gives 0.5.
                    mOffset = Math.max(0, Math.min(1, mDownOffset + dx / track));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag settles by position, a tap toggles.
                turn(mDragged ? mOffset > 0.5f : !mIsOpen);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture springs back to the current state.
                turn(mIsOpen);
                break;
        }
        return true;
    }

    /**
     * Animates from the current position over 150 ms; the listener is called right after the
     * animation starts, not when it ends, and only when the state changes.
     */
    private void turn(final boolean open) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, open ? 1 : 0).setDuration(150);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
        if (open != mIsOpen) {
            mIsOpen = open;
            if (mListener != null) {
                if (open) {
                    mListener.open();
                } else {
                    mListener.close();
                }
            }
        }
    }
}
