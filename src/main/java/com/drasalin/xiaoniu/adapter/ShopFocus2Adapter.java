/*
 * Feeds an adapter view from a list of Pat, one cell per entry inflated from item_shop_focus2,
 * binding only the entry's title; each item id is its position.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.Pat;

import java.util.List;

/**
 * 关注的店铺, as a grid: picture and name
 */
public class ShopFocus2Adapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so later edits to the caller's list change what getCount and getView
     * return.
     */
    private List<Pat> list;

    public ShopFocus2Adapter(Context context, List<Pat> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled cell; a reused cell keeps anything that is not
        // rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_focus2, null);
        }
        ((TextView) convertView.findViewById(R.id.shop_focus2_title)).setText(list.get(position).getTitle());
        return convertView;
    }
}
