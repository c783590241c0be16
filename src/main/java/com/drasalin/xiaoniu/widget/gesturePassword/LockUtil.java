package com.drasalin.xiaoniu.widget.gesturePassword;

import android.content.Context;

import com.drasalin.xiaoniu.util.SpUtils;

import java.util.Arrays;

/**
 * Keeps the gesture password: the indexes (0 to 8, row by row) of the grid points in the order
 * they were drawn.
 */
public class LockUtil {

    private static final String KEY = "gesturePwd";

    /** The stored gesture, empty when none is stored. */
    public static int[] getPwd(Context context) {
        String s = new SpUtils(context).getMessString(KEY);
        if (s.isEmpty()) {
            return new int[0];
        }
        // The gesture is stored as comma-separated indexes, so {0, 4, 8} is read back from
        // "0,4,8". A part that is not a number makes parseInt throw NumberFormatException.
        String[] parts = s.split(",");
        int[] indexs = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            indexs[i] = Integer.parseInt(parts[i]);
        }
        return indexs;
    }

    public static void setPwd(Context context, int[] indexs) {
        StringBuilder sb = new StringBuilder();
        for (int index : indexs) {
            // The comma goes only between entries. An empty array stores "", which getPwd reads
            // back as no gesture.
            sb.append(sb.length() == 0 ? "" : ",").append(index);
        }
        new SpUtils(context).addMess(KEY, sb.toString());
    }

    public static void clearPwd(Context context) {
        new SpUtils(context).addMess(KEY, "");
    }

    /** Whether the drawn gesture is the stored one; nothing matches when none is stored. */
    public static boolean checkPwd(int[] saved, int[] drawn) {
        // An empty stored gesture never matches, not even an empty drawing.
        return saved != null && saved.length > 0 && Arrays.equals(saved, drawn);
    }
}
