package com.drasalin.xiaoniu.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.MotionEvent;

import com.drasalin.xiaoniu.widget.gesturePassword.LockUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomLockViewTest {

    private Context context;
    private CustomLockView view;
    private int[] completed;
    private int errors;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LockUtil.setPwd(context, new int[]{0, 4, 8, 5});
        // Set up as the unlock screen does: the stored gesture, four tries, checking, hidden path.
        view = new CustomLockView(context);
        view.setmIndexs(LockUtil.getPwd(context));
        view.setErrorTimes(4);
        view.setStatus(1);
        view.setShow(false);
        view.setOnCompleteListener(new CustomLockView.OnCompleteListener() {
            @Override
            public void onComplete(int[] indexs) {
                completed = indexs;
            }

            @Override
            public void onError() {
                errors++;
            }
        });
        view.layout(0, 0, 300, 300);
    }

    /** Drags a finger through the given grid points (cells of 100px, centres at 50, 150, 250). */
    private void draw(int... points) {
        for (int i = 0; i < points.length; i++) {
            float x = 50 + 100 * (points[i] % 3), y = 50 + 100 * (points[i] / 3);
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void theStoredGestureUnlocks() {
        draw(0, 4, 8, 5);
        assertArrayEquals(new int[]{0, 4, 8, 5}, completed);
        assertEquals(0, errors);
        assertEquals(4, view.getErrorTimes());
    }

    @Test
    public void wrongGesturesCountDownAndLockWhenNoneAreLeft() {
        draw(0, 4, 8);
        draw(5, 8, 4, 0);
        assertEquals(2, errors);
        assertEquals(2, view.getErrorTimes());
        draw(1, 2);
        draw(3);
        assertEquals(0, view.getErrorTimes());
        assertFalse(view.isEnabled());
        draw(0, 4, 8, 5);
        assertEquals(null, completed);
    }

    @Test
    public void nothingMatchesOnceTheGestureIsCleared() {
        LockUtil.clearPwd(context);
        assertEquals(0, LockUtil.getPwd(context).length);
        assertFalse(LockUtil.checkPwd(LockUtil.getPwd(context), new int[0]));
    }
}
