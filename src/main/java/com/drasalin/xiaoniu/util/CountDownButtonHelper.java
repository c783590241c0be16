package com.drasalin.xiaoniu.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "get code" button: it is disabled and shows the seconds left, then shows its
 * text again and is enabled.
 */
public class CountDownButtonHelper {

    private final TextView button;
    private final String defaultText;
    private final CountDownTimer timer;

    public CountDownButtonHelper(final TextView button, final String defaultText, int max, int interval) {
        this.button = button;
        this.defaultText = defaultText;
        timer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(defaultText);
            }
        };
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }
}
