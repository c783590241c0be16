/*
 * Shows the pictures of an order's goods through ImageRowAdapter, taking each picture from
 * OrderGoods.getAvatar_url.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;

import com.drasalin.xiaoniu.model.OrderGoods;

import java.util.List;

/**
 * 一个订单里多件商品的横向图片列表
 */
public class CommentWaitAdapter extends ImageRowAdapter<OrderGoods> {

    public CommentWaitAdapter(Context context, List<OrderGoods> list) {
        super(context, list);
    }

    @Override
    String imageOf(OrderGoods item) {
        return item.getAvatar_url();
    }
}
