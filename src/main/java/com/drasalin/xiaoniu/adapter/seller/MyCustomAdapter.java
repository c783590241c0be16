/*
 * Keeps every row's text in one list and the indexes of header rows in a set. getItemViewType
 * checks that set, so ListView recycles header and item views separately and PinnedSectionListView
 * pins the header type. Rows are only appended, so a recorded index keeps pointing at the same
 * row.
 */
package com.drasalin.xiaoniu.adapter.seller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of a pinned-section list: section headers (addSeparatorItem), which stay pinned, and items
 * (addItem) with a check mark; setVariable(6) checks every item, 5 clears them.
 */
public class MyCustomAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private final LayoutInflater inflater;
    private final List<String> data = new ArrayList<>();
    /**
     * Stores indexes, not texts, so two rows with the same text can still be one header and one
     * item.
     */
    private final Set<Integer> separators = new HashSet<>();
    /**
     * Starts at 5, so items first show unchecked.
     */
    private int variable = 5;

    public MyCustomAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addItem(String item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addSeparatorItem(String item) {
        data.add(item);
        // size - 1 is the index just taken by the add above; with three rows already stored, the
        // header lands at index 3.
        separators.add(data.size() - 1);
        notifyDataSetChanged();
    }

    public void setVariable(int variable) {
        // Only stored here; getView reads it each time it binds an item row, and any value other
        // than 6 leaves the mark unselected.
        this.variable = variable;
    }

    @Override
    public int getItemViewType(int position) {
        return separators.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the two values getItemViewType returns, which ListView needs to keep
        // separate recycle pools.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_SEPARATOR;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean separator = getItemViewType(position) == TYPE_SEPARATOR;
        if (convertView == null) {
            // ListView hands back a convertView only from the pool of this position's view type,
            // so a reused view already has the matching layout.
            convertView = inflater.inflate(separator ? R.layout.item_custom_separator : R.layout.item_custom, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.custom_text)).setText(data.get(position));
        if (!separator) {
            convertView.findViewById(R.id.custom_check).setSelected(variable == 6);
        }
        return convertView;
    }
}
