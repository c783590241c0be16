/*
 * Backs a list of delivery addresses, one item_adress_list row per AdressListModel. The only part
 * bound from the data is the default mark, which shows when the entry's isIsDefault is true.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.AdressListModel;

import java.util.List;

/**
 * 收货地址列表: the default entry shows its mark.
 */
public class AdressListAdapter extends BaseAdapter {
    private Context context;
    private List<AdressListModel> list;

    public AdressListAdapter(Context context, List<AdressListModel> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adress_list, null);
        }
        // Visibility is set both ways on every bind. A recycled row that showed the mark for a
        // default address is hidden again when it is reused for a non-default one.
        convertView.findViewById(R.id.adress_list_default).setVisibility(list.get(position).isIsDefault() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
