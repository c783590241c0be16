package com.drasalin.xiaoniu.model;

/**
 * 横向滑动列表项; the adapter shows fixed text, so no field is read
 */
public class HSV {
}
