/*
 * Shows auction bills, binding each PatBill's title, price and description into item_pat_bill.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.PatBill;

import java.util.List;

/**
 * 竞拍账单
 */
public class PatBillAdapter extends BaseAdapter {
    private Context context;
    private List<PatBill> list;

    public PatBillAdapter(Context context, List<PatBill> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pat_bill, null);
        }
        // All three texts are rewritten on every bind, so recycled rows never keep old values.
        PatBill bill = list.get(position);
        ((TextView) convertView.findViewById(R.id.pat_bill_title)).setText(bill.getTitle());
        ((TextView) convertView.findViewById(R.id.pat_bill_price)).setText(bill.getPrice());
        ((TextView) convertView.findViewById(R.id.pat_bill_discribe)).setText(bill.getDiscribe());
        return convertView;
    }
}
