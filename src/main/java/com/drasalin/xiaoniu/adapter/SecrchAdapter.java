/*
 * Shows a list of search words through BottomPopupAdapter.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;

import java.util.List;

/**
 * 搜索词列表
 */
public class SecrchAdapter extends BottomPopupAdapter {
    public SecrchAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
