/*
 * Feeds a ListView from a list of FocusShop, one row per entry showing its title1 and time; count
 * and item come straight from the list, and each item id is its position.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.FocusShop;

import java.util.List;

/**
 * 关注的店铺, as a list: name and time
 */
public class ShopFocus1Adapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to the list show up here after
     * notifyDataSetChanged.
     */
    private List<FocusShop> list;

    public ShopFocus1Adapter(Context context, List<FocusShop> list) {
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
        // A recycled row is reused as it is, so every text a row shows has to be set below, or it
        // keeps the previous entry's value.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_focus1, null);
        }
        FocusShop shop = list.get(position);
        ((TextView) convertView.findViewById(R.id.shop_focus_title)).setText(shop.getTitle1());
        ((TextView) convertView.findViewById(R.id.shop_focus_time)).setText(shop.getTime());
        return convertView;
    }
}
