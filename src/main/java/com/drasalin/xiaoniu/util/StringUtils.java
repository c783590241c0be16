package com.drasalin.xiaoniu.util;

public class StringUtils {

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    /** Hides the middle four digits of a mobile number: 138****5678. */
    public static String mobileMiddleEncrypt(String mobile) {
        // Null, or text shorter than 11 characters, comes back unchanged. Longer text keeps
        // everything from the eighth character on.
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
