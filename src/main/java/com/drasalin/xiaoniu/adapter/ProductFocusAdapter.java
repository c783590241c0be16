/*
 * Lists followed goods, showing only each FocusPtoduct1's title in item_product_focus.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.FocusPtoduct1;

import java.util.List;

/**
 * 关注的商品
 */
public class ProductFocusAdapter extends BaseAdapter {
    private Context context;
    private List<FocusPtoduct1> list;

    public ProductFocusAdapter(Context context, List<FocusPtoduct1> list) {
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

    /**
     * The row is reused when offered, and the title is rewritten every time.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_focus, null);
        }
        ((TextView) convertView.findViewById(R.id.product_focus_title)).setText(list.get(position).getTitle());
        return convertView;
    }
}
