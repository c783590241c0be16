/*
 * Drives the left-hand first-level category menu. Each row shows a title, and the row whose
 * position equals selectedItem is drawn in the highlighted colours.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ClassCationTCModel;

import java.util.List;

/**
 * 分类页左侧的一级分类菜单，选中项高亮
 */
public class ClassCationTCAdapter extends BaseAdapter {
    private Context context;
    private List<ClassCationTCModel> list;
    /**
     * Starts at 0, so the first category is highlighted before any selection is made.
     */
    private int selectedItem;

    public ClassCationTCAdapter(Context context, List<ClassCationTCModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the index and does not notify. The rows restyle on the next getView, so callers
     * refresh the list after calling this.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public int getSelectedItem() {
        return selectedItem;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_menu, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.class_menu_tv);
        tv.setText(list.get(position).getTitle());
        // With selectedItem 2, row 2 gets shop_red text on white and every other row gets
        // detail_text_black on detail_rect_gray. Both colours are set on every bind, so a recycled
        // row never keeps an old highlight.
        boolean selected = position == selectedItem;
        tv.setTextColor(context.getResources().getColor(selected ? R.color.shop_red : R.color.detail_text_black));
        convertView.setBackgroundColor(context.getResources().getColor(selected ? R.color.white : R.color.detail_rect_gray));
        return convertView;
    }
}
