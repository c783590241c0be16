// Small replacement for the AlertView library: a real dialog (centred alert or bottom action sheet) whose cancel button reports -1 and other buttons 0, 1, ...
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style { ActionSheet, Alert }

    private final AlertDialog dialog;

    /** Buttons are numbered from 0, destructive ones first, then the others; cancel is -1. An alert shows two of them at most. */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener listener) {
        List<String> buttons = new ArrayList<>();
        if (destructive != null) buttons.addAll(Arrays.asList(destructive));
        if (others != null) buttons.addAll(Arrays.asList(others));
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title);
        if (cancel != null) {
            b.setNegativeButton(cancel, (d, w) -> click(listener, -1));
        }
        if (style == Style.ActionSheet) {
            b.setItems(buttons.toArray(new String[0]), (d, which) -> click(listener, which));
        } else {
            b.setMessage(msg);
            // Buttons after the second are dropped here; the real library lists them all.
            if (buttons.size() > 0) b.setPositiveButton(buttons.get(0), (d, w) -> click(listener, 0));
            if (buttons.size() > 1) b.setNeutralButton(buttons.get(1), (d, w) -> click(listener, 1));
        }
        dialog = b.create();
        if (style == Style.ActionSheet && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private void click(OnItemClickListener listener, int position) {
        if (listener != null) {
            listener.onItemClick(this, position);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
