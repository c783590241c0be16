package com.drasalin.xiaoniu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats of money and time, screen sizes and image files that the screens share.
 */
public class ActivityUtil {

    /** Two decimals, rounded half up: 12.5 gives "12.50". */
    public static String formatDouble2(double d) {
        return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Now, as yyyy-MM-dd HH:mm. */
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** Now, as the refresh time of the lists: MM-dd HH:mm:ss. */
    public static String getDateTime3() {
        return new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Milliseconds of a time given as yyyy-MM-dd HH:mm:ss, or as the server's
     * yyyy-MM-ddTHH:mm:ss.SSS+08:00 (read to the second, in China's time); 0 where it can't be read.
     */
    public static long dateToStrLong(String strDate) {
        if (strDate == null) {
            return 0;
        }
        String time = strDate.replace('T', ' ');
        if (time.length() > 19) {
            time = time.substring(0, 19);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+08:00"));
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        return Tool.dip2px(context, dpValue);
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static boolean isNetworkConnected(Context context) {
        return HttpUtils.isNetworkConnected(context);
    }

    /** Writes the bitmap as a JPEG file in the folder; true where it was written. */
    public static boolean writeBitmapToLocal(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** The same for a bitmap that was loaded from the server. */
    public static boolean writeBitmapToLocalFromUrl(Bitmap bitmap, String dir, String fileName) {
        return writeBitmapToLocal(bitmap, dir, fileName);
    }
}
