/*
 * Holds static cart state shared across the app: a cart count string plus edit and folding flags.
 */
package com.drasalin.xiaoniu.util;

public class ShoppingCartUtil {
    public static String ShoppingCartNum;
    private final String TAG = this.getClass().getSimpleName();
    public static Boolean isEdit = false;
    public static Boolean isFolding = false;

}
