package com.drasalin.xiaoniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 已过期和已使用的优惠券. The screen gives it no coupons (its tab titles count none), so it holds no rows.
 */
public class CouponAdapter1 extends BaseAdapter {
    private LayoutInflater inflater;

    public CouponAdapter1(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
