/*
 * Five-star rating view drawn from two bitmaps, an empty and a full icon. The attribute
 * constructor reads spacing, starting rating, icon resources and the click flag from the
 * RatingBarE styleable. onMeasure decodes and scales both icons to one slot's size and works out
 * the x offset of each of the five slots; onDraw paints five empty icons and then full icons over
 * the rated slots. When enabled, onTouchEvent turns the touch x into a rating and redraws, and
 * getRating and setRating read and write the same index field.
 */
package com.drasalin.xiaoniu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drasalin.xiaoniu.R;

/**
 * onMeasure must run before onDraw, because the bitmaps and slot offsets that onDraw uses are only
 * set during measuring.
 */
public class RatingBarE extends View {

    private Paint mPaint;

    /**
     * Gap between stars in pixels, as returned by getDimension.
     */
    private float separate;
    /**
     * Current 1-based rating, shared by touch handling, drawing and the public getter and setter.
     */
    private int index;
    private int j1;
    private int no;
    private int yes;
    private boolean teXiao;

    /**
     * Resource ids of the lit and unlit icons; onMeasure decodes both on each measure pass.
     */
    private int fullDrawabke;
    private int EmptyDrawable;

    private Bitmap emptyIcon;
    private Bitmap fullIcon;
    private Bitmap bitmap1;

    /**
     * Side length of one star slot in pixels, the smaller of the view height and one fifth of the
     * width left after the gaps.
     */
    private int min;
    private int measuredWidth;

    /**
     * j0 to j4 are the left x of each of the five slots, spaced j1 apart.
     */
    private int j0;
    private int j2;
    private int j3;
    private int j4;
    private boolean enable = true;

    /**
     * Reads no attributes, so every field keeps its Java default value.
     */
    public RatingBarE(Context context) {
        super(context);
        init();


    }


    public RatingBarE(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        //如果继承View的话，需要自己绘制，xml定义的属性需要自己去取
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RatingBarE, 0, 0);
        // getIndexCount covers only attributes actually present in the XML, so a missing attribute
        // leaves its field as it was (index 0, separate 0, enable true).
        int indexCount = array.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                // Case values are positions in the RatingBarE styleable array, so changing the
                // attribute order there changes which field each case sets.
                case 0://边距
                    separate = array.getDimension(attr, 0);
                    break;
                case 1://默认首选
                    index = array.getInteger(attr, 1);
                    break;
                case 2:
                    no = array.getColor(attr, 0xff000000);
                    break;
                case 3:
                    yes = array.getColor(attr, 0xffffffff);
                    break;
                case 4://是否需要特效
                    teXiao = array.getBoolean(attr, false);
                    break;
                case 5://亮
                    fullDrawabke = array.getResourceId(attr, R.mipmap.ratingbar_selected);
                    break;
                case 6://不亮
                    EmptyDrawable = array.getResourceId(attr, R.mipmap.ratingbar_normal);
                    break;
                case 7://是否可以点击
                    enable = array.getBoolean(attr, true);
                    break;
                default:
                    break;
            }

        }


    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Like the one-argument constructor, this one reads no attributes.
     */
    public RatingBarE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();

        // Decoding afresh from resources each time means the scaling below always starts from the
        // original size and never compounds across measure passes.
        fullIcon = BitmapFactory.decodeResource(getResources(), fullDrawabke);
        emptyIcon = BitmapFactory.decodeResource(getResources(), EmptyDrawable);

        int width = fullIcon.getWidth();
        int height = fullIcon.getHeight();
        // The int cast applies to separate before the multiplication. With width 530 and separate
        // 10: (530 - 40) / 5 = 98 per slot; if the height is 80, min becomes 80.
        int thisWidth = (measuredWidth - (int) separate * 4) / 5;
        if (measuredHeight > thisWidth) {
            min = thisWidth;
        } else {
            min = measuredHeight;
        }
        // A zero or negative slot size stops here, leaving the offsets from the previous pass and
        // the icons unscaled.
        if (min <= 0) {
            return;
        }

        // Both branches scale the icons so their height equals min, with width kept in proportion;
        // a 40-pixel-tall icon and min 80 give scale 2.
        if (min > height) {

            float scale = (float) min / height;
            fullIcon = big(fullIcon, scale);
            emptyIcon = big(emptyIcon, scale);

        } else {
            float scale = (float) min / height;
            fullIcon = big(fullIcon, scale);
            emptyIcon = big(emptyIcon, scale);
        }
        j0 = 0;
        // Slot pitch is one icon plus one gap: min 80 and separate 10 give j1 = 90, so the slots
        // start at 0, 90, 180, 270 and 360.
        j1 = min + (int) separate;
        j2 = j1 * 2;
        j3 = j1 * 3;
        j4 = j1 * 4;


        Matrix matrix1 = new Matrix();


        // Left half of the scaled full icon, cut at half its width.
        bitmap1 = Bitmap.createBitmap(fullIcon, 0, 0, fullIcon.getWidth() / 2, fullIcon.getHeight());

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enable) {
            float x = event.getX();
            // The touch x picks a 1-based star. For example, x=150 with j1=102 gives index 2. A
            // touch past the last slot is clamped to 5. The
            // early clamp keeps touches left of the view at 1.
            index = (int) (x / j1) + 1;
            //left
            if (index <= 0) {
                index = 1;
            }
            if (index > 5) {
                index = 5;
            }
            // Only down and move trigger a redraw; other actions still update index above but do
            // not repaint.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.invalidate();
                    break;
            }
        }
        // Returning true even when disabled means the view consumes every touch and keeps
        // receiving the rest of each gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Empty icons are drawn in all five slots first, so the full icons in the switch below
        // cover only the rated ones.
        canvas.drawBitmap(emptyIcon, j0, 0, mPaint);
        canvas.drawBitmap(emptyIcon, j1, 0, mPaint);
        canvas.drawBitmap(emptyIcon, j2, 0, mPaint);
        canvas.drawBitmap(emptyIcon, j3, 0, mPaint);
        canvas.drawBitmap(emptyIcon, j4, 0, mPaint);

        mPaint.setColor(Color.YELLOW);
        mPaint.setColorFilter(null);
        // Cases -1 to 4 fill that many stars plus one. Any other value, including ratings over 5,
        // fills all five.
        switch (index - 1) {
            case 4:
                canvas.drawBitmap(fullIcon, j0, 0, mPaint);
                canvas.drawBitmap(fullIcon, j1, 0, mPaint);
                canvas.drawBitmap(fullIcon, j2, 0, mPaint);
                canvas.drawBitmap(fullIcon, j3, 0, mPaint);
                canvas.drawBitmap(fullIcon, j4, 0, mPaint);

                break;
            case 3:
                canvas.drawBitmap(fullIcon, j0, 0, mPaint);
                canvas.drawBitmap(fullIcon, j1, 0, mPaint);
                canvas.drawBitmap(fullIcon, j2, 0, mPaint);
                canvas.drawBitmap(fullIcon, j3, 0, mPaint);
                break;
            case 2:
                canvas.drawBitmap(fullIcon, j0, 0, mPaint);
                canvas.drawBitmap(fullIcon, j1, 0, mPaint);
                canvas.drawBitmap(fullIcon, j2, 0, mPaint);

                break;
            case 1:
                canvas.drawBitmap(fullIcon, j0, 0, mPaint);
                canvas.drawBitmap(fullIcon, j1, 0, mPaint);
                break;
            case 0:
                canvas.drawBitmap(fullIcon, j0, 0, mPaint);
                break;
            case -1:
                break;
            default:
                canvas.drawBitmap(fullIcon, j0, 0, mPaint);
                canvas.drawBitmap(fullIcon, j1, 0, mPaint);
                canvas.drawBitmap(fullIcon, j2, 0, mPaint);
                canvas.drawBitmap(fullIcon, j3, 0, mPaint);
                canvas.drawBitmap(fullIcon, j4, 0, mPaint);
                break;
        }


        super.onDraw(canvas);
    }

    /**
     * Scales width and height by the same factor with filtering and returns a new bitmap; the
     * input is left unchanged.
     */
    private static Bitmap big(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return resizeBmp;
    }

    /**
     * Same as big with a fixed factor of 0.8.
     */
    private static Bitmap small(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.8f, 0.8f); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return resizeBmp;
    }

    public int getRating() {
        return index;
    }

    /**
     * Clamps to 1..5 before storing, then redraws: 7 stores 5, while 0 or -3 store 1, so getRating
     * then returns 1.
     */
    public void setRating(int index) {
        if (index > 5) {
            this.index = 5;
        } else if (index < 1) {
            this.index = 1;
        } else if (index <= 0) {
            this.index = 0;
        } else {
            this.index = index;
        }

        invalidate();
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Only onTouchEvent reads this flag, so changing it causes no redraw.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
