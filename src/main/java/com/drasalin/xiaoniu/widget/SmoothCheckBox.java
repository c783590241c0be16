/*
 * Draws a round check box that a tap toggles and that implements Checkable. mChecked holds the
 * state and changes at once, while mFraction animates from 0 to 1 over 200 ms. onDraw always draws
 * the grey ring and, while mFraction is above 0, a red disc of that fraction of the radius and a
 * white tick that fades in.
 */
package com.drasalin.xiaoniu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/** Round check box that a tap toggles; the fill and the tick grow in smoothly when it is checked. */
public class SmoothCheckBox extends View implements Checkable {

    private static final int COLOR_CHECKED = 0xFFE8393C;
    private static final int COLOR_BORDER = 0xFFDDDDDD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    private boolean mChecked;
    /**
     * Animated progress from 0 (unchecked) to 1 (checked); drawing reads it, not mChecked.
     */
    private float mFraction;

    public SmoothCheckBox(Context context) {
        // Delegates so the tap listener is set in every constructor.
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same state neither animates nor redraws.
        if (checked == mChecked) {
            return;
        }
        mChecked = checked;
        // Starts from the current fraction, so a toggle during an animation reverses from where it
        // is.
        ValueAnimator animator = ValueAnimator.ofFloat(mFraction, checked ? 1 : 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 22 dp square, and resolveSize lets the parent's spec override it.
        int size = (int) (22 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the shorter side so the circle fits a view that isn't square.
        float r = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        float stroke = r / 8;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(COLOR_BORDER);
        canvas.drawCircle(cx, cy, r - stroke, mPaint);
        if (mFraction > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(COLOR_CHECKED);
            // The disc grows with the fraction; at r = 32, stroke = 4 and fraction 0.5 its radius
            // is (32 - 2) * 0.5 = 15.
            canvas.drawCircle(cx, cy, (r - stroke / 2) * mFraction, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke * 1.5f);
            mPaint.setColor(Color.WHITE);
            // Set after setColor, which also resets the alpha, so the tick fades in with the
            // fraction.
            mPaint.setAlpha((int) (255 * mFraction));
            mTick.reset();
            // The tick's three points scale with the radius so it fits any size.
            mTick.moveTo(cx - r * 0.45f, cy);
            mTick.lineTo(cx - r * 0.1f, cy + r * 0.35f);
            mTick.lineTo(cx + r * 0.45f, cy - r * 0.3f);
            canvas.drawPath(mTick, mPaint);
        }
    }
}
