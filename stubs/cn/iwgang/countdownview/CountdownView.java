// Small replacement for the CountdownView library: counts down from start(millis) and shows the time left, refreshed every second.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountdownView extends TextView {

    private long endAt;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = Math.max(0, endAt - SystemClock.elapsedRealtime());
            setText(format(left));
            if (left > 0) {
                postDelayed(this, left % 1000 == 0 ? 1000 : left % 1000);
            }
        }
    };

    /**
     * attrs reach only TextView here, so the countdown attributes the library reads from them
     * (which fields show, their suffixes) have no effect in this stub.
     */
    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millisecond) {
        removeCallbacks(tick);
        endAt = SystemClock.elapsedRealtime() + millisecond;
        tick.run();
    }

    static String format(long millis) {
        long s = (millis + 999) / 1000;
        long days = s / 86400;
        String hms = String.format("%02d:%02d:%02d", s / 3600 % 24, s / 60 % 60, s % 60);
        return days > 0 ? days + "天" + hms : hms;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (endAt > 0) {
            removeCallbacks(tick);
            tick.run();
        }
    }
}
