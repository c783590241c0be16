/*
 * Backs an expandable list in which each group is a block title and each group has exactly one
 * child. That child is a GridView of the block's products, filled by a HomeProductGridAdapter that
 * gets the same add-to-cart animation listener. titles and products are parallel: group i uses
 * titles.get(i) and products.get(i).
 */
package com.drasalin.xiaoniu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.callback.OnAddCartAnimListener;
import com.drasalin.xiaoniu.model.ProductModel;

import java.util.List;

/**
 * The activity zone's blocks: each group is a block's title, its one child a grid of the block's
 * products, each with the home grid's add-to-cart button.
 */
public class DivisionExListAdapter extends BaseExpandableListAdapter {
    private Activity context;
    private List<String> titles;
    private List<List<ProductModel>> products;
    private OnAddCartAnimListener addCartAnimListener;

    public DivisionExListAdapter(Activity context, List<String> titles, List<List<ProductModel>> products,
                                 OnAddCartAnimListener addCartAnimListener) {
        this.context = context;
        this.titles = titles;
        this.products = products;
        this.addCartAnimListener = addCartAnimListener;
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Fixed at one, because the child is the whole grid, not one product.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the block's whole product list, since the single child stands for all of them.
        return products.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change if the lists change, so they are not reported as stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_division_group, parent, false);
        }
        ((TextView) convertView).setText(titles.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_division_child, parent, false);
        }
        ((GridView) convertView).setAdapter(new HomeProductGridAdapter(context, products.get(groupPosition), addCartAnimListener));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child row itself is not selectable, so taps are left to the grid's own cells.
        return false;
    }
}
