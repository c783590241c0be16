package com.drasalin.xiaoniu.util;

/**
 * Switches that the screens share while the app runs.
 */
public class Constants {
    /** The seller's side of the app is shown (the tab switch of MainActivity). */
    public static boolean IS_SELLER = false;
    /** The gesture password is on (PayManageActivity). */
    public static boolean IS_OPEN = false;
    /** The product list shows a grid rather than a list. */
    public static boolean ProductListIsShowGrid = false;
    /** The follow page shows its default tab. */
    public static boolean ShopFocusIsShowDefault = true;
}
