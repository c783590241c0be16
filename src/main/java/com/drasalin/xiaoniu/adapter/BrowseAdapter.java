/*
 * Shows browse history: each Browse row binds its title, price and sum texts into item_browse.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.Browse;

import java.util.List;

/**
 * 浏览记录
 */
public class BrowseAdapter extends BaseAdapter {
    private Context context;
    private List<Browse> list;

    public BrowseAdapter(Context context, List<Browse> list) {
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
        if (convertView == null) {
            // Views are reused when the list offers one, so only the first pass for a slot
            // inflates.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_browse, null);
        }
        // All three texts are rewritten on every bind. A recycled row never keeps another record's
        // title, price or sum.
        Browse browse = list.get(position);
        ((TextView) convertView.findViewById(R.id.browse_title)).setText(browse.getTitle());
        ((TextView) convertView.findViewById(R.id.browse_price)).setText(browse.getPrice());
        ((TextView) convertView.findViewById(R.id.browse_sum)).setText(browse.getSum());
        return convertView;
    }
}
