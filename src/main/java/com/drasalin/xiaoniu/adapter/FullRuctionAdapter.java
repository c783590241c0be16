/*
 * Shows an order's bought goods and gifts as a row of pictures, each taken from
 * OrderProduct.getAvatar_url.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;

import com.drasalin.xiaoniu.model.OrderProduct;

import java.util.List;

/**
 * 满减送订单：所买商品及赠品的横向图片列表
 */
public class FullRuctionAdapter extends ImageRowAdapter<OrderProduct> {

    public FullRuctionAdapter(Context context, List<OrderProduct> list) {
        super(context, list);
    }

    @Override
    String imageOf(OrderProduct item) {
        return item.getAvatar_url();
    }
}
