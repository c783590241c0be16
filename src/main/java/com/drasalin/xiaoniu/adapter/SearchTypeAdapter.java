/*
 * Offers the two search kinds: position 0 is goods and position 1 is shops.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;

import java.util.Arrays;

/**
 * 搜索类型下拉框：商品、店铺，顺序与 SearchActivity.chooseType 相同
 */
public class SearchTypeAdapter extends BottomPopupAdapter {
    public SearchTypeAdapter(Context context) {
        super(context, Arrays.asList("商品", "店铺"));
    }
}
