/*
 * Backs the goods review list. Each ShoppingCartModel2 yields one item_comment_list row, and the
 * list sets only the row count.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ShoppingCartModel2;

import java.util.List;

/**
 * 商品评价的列表
 */
public class CommentListAdapter extends BaseAdapter {
    private Context context;
    private List<ShoppingCartModel2> list;

    public CommentListAdapter(Context context, List<ShoppingCartModel2> list) {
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
            // The row is returned as inflated, with no fields of the item written into it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, null);
        }
        return convertView;
    }
}
