package com.drasalin.xiaoniu.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.drasalin.xiaoniu.model.HomeImgModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sizes, times and the banner's link, used across the app.
 */
public class Tool {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel instead of truncating: 10dp at density 1.5 gives
        // 15, and 1.3dp at density 3 gives 3.9 + 0.5, truncated to 4.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Now, as the refresh time of the lists: HH:mm:ss. */
    public static String getTimeStr() {
        // A new formatter is made on each call, because SimpleDateFormat instances cannot be
        // shared safely between threads.
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Opens what a banner links to: a product list for the list codes 002 and 003 (the list id
     * in linkto), a product's detail for 004 (its id). Other codes open nothing.
     */
    public static void bannerEnter(Context context, HomeImgModel model) {
        String type = model.getLinkto_type();
        Intent intent = new Intent();
        if ("002".equals(type) || "003".equals(type)) {
            // The target is named by a string, so renaming or moving that activity class breaks
            // this at run time, not at compile time.
            intent.setClassName(context, "com.drasalin.xiaoniu.ui.activity.ProductListActivity");
            // The extra keys must match the keys the target activities read.
            intent.putExtra("category_id", model.getLinkto());
        } else if ("004".equals(type)) {
            intent.setClassName(context, "com.drasalin.xiaoniu.ui.activity.GoodDetailActivity");
            intent.putExtra("product_id", model.getLinkto());
        } else {
            // Unknown link types return before startActivity, so an Intent with no target is never
            // started.
            return;
        }
        context.startActivity(intent);
    }

    /** The slide menu of a list's rows: one red button with TITLE. */
    public static SwipeMenuCreator getCreator(final Context context, final String title) {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(context);
                item.setBackground(new ColorDrawable(0xFFE8393C));
                // The width is given in dp and converted to pixels for the current screen.
                item.setWidth(dip2px(context, 80));
                item.setTitle(title);
                item.setTitleSize(16);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
    }
}
