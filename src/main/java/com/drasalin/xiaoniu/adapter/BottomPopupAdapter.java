/*
 * Shows a list of plain strings, one item_popup_text row each, for bottom pop-ups. Several
 * subclasses only supply their own fixed or given lists.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

import java.util.List;

/**
 * 文字列表：底部弹窗的选项
 */
public class BottomPopupAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Kept by reference and never copied. A null list makes getCount throw, so callers pass at
     * least an empty list.
     */
    protected List<String> list;

    public BottomPopupAdapter(Context context, List<String> list) {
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
        // Inflating against parent with attachToRoot false keeps the row's layout params without
        // adding it to the list twice.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.popup_item_tv)).setText(list.get(position));
        return convertView;
    }
}
