/*
 * Fills the right-hand grid of second-level categories, one item_class_grid cell per
 * CategoriesBean showing its title.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ClassCationSCModel;

import java.util.List;

/**
 * 分类页右侧的二级分类格子
 */
public class ClassficationAdapter extends BaseAdapter {
    private Context context;
    private List<ClassCationSCModel.CategoriesBean> list;

    public ClassficationAdapter(Context context, List<ClassCationSCModel.CategoriesBean> list) {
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
     * The cell is reused when offered, and its title is rewritten each time, so recycled cells
     * never show a stale category.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.class_grid_tv)).setText(list.get(position).getTitle());
        return convertView;
    }
}
