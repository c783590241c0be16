/*
 * Static helpers that show toasts with the application instance from App.getInstance() as context.
 * show picks the duration from the text length, and its resource overload resolves the string
 * first. showRight and showWrong build a centred short toast, enlarge its message to size 16 and
 * insert a check or cross icon ahead of the message, showing plain centred text when the system
 * gives the toast no default view.
 */
package com.drasalin.xiaoniu.util;

import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalin.xiaoniu.App;
import com.drasalin.xiaoniu.R;

public class ToastUtil {

  /**
   * Private so the class is never instantiated; every member is static.
   */
  private ToastUtil() {
  }

  /**
   * 显示默认Toast
   */
  public static void show(CharSequence text) {
    // Text under 15 characters gets LENGTH_SHORT and longer text LENGTH_LONG; for example 14
    // characters is short and 15 is long. A null text throws a NullPointerException here.
    if (text.length() < 15)
      Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    else
      Toast.makeText(App.getInstance(), text, Toast.LENGTH_LONG).show();
  }

  /**
   * 显示默认Toast
   */
  public static void show(@StringRes int resId) {
    // Delegates so resource strings follow the same length rule as plain text.
    show(App.getInstance().getString(resId));
  }

    /**
     * 显示√图标Toast
     *
     * @param text Toast的内容
     */
    public static void showRight(CharSequence text) {
        Toast toast = Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Relies on the default Toast view being a LinearLayout whose first child is the message
        // TextView. Text toasts of newer systems have no view: these show as plain text.
        if (toast.getView() == null) { toast.show(); return; }
        LinearLayout toastView = (LinearLayout) toast.getView();
        TextView toastMsg = (TextView) toastView.getChildAt(0);
        toastMsg.setTextSize(16);
        ImageView imageCodeProject = new ImageView(App.getInstance());
        imageCodeProject.setImageResource(R.mipmap.toast_right);
        // The icon spans the toast width with a fixed height of 55 and padding of 10 on every
        // side, both passed through Tool.dip2px with the app context.
        int padding = Tool.dip2px(App.getInstance(), 10);
        imageCodeProject.setPadding(padding, padding, padding, padding);
        imageCodeProject.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Tool.dip2px(App.getInstance(), 55)));
        // Index 0 places the icon ahead of the message child inside the toast's layout.
        toastView.addView(imageCodeProject, 0);
        toast.show();
    }

    /**
     * 显示x图标Toast
     *
     * @param text Toast的内容
     */
    public static void showWrong(CharSequence text) {
        Toast toast = Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Same fallback as showRight when the toast has no default view.
        if (toast.getView() == null) { toast.show(); return; }
        LinearLayout toastView = (LinearLayout) toast.getView();
        TextView toastMsg = (TextView) toastView.getChildAt(0);
        toastMsg.setTextSize(16);
        ImageView imageCodeProject = new ImageView(App.getInstance());
        // The cross icon is the only difference from showRight.
        imageCodeProject.setImageResource(R.mipmap.toast_wrong);
        int padding = Tool.dip2px(App.getInstance(), 10);
        imageCodeProject.setPadding(padding, padding, padding, padding);
        imageCodeProject.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Tool.dip2px(App.getInstance(), 55)));
        toastView.addView(imageCodeProject, 0);
        toast.show();
    }
}
