/*
 * Shows an order pop-up's text options through BottomPopupAdapter.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;

import java.util.List;

/**
 * 订单弹窗的文字选项
 */
public class PwAdapter extends BottomPopupAdapter {
    public PwAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
