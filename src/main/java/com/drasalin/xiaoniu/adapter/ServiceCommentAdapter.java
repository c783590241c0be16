/*
 * Lists orders awaiting a service rating, each row showing the order number and shop name. Each
 * row's button opens ServiceCommentActivity. setData is the one entry for new data and is also
 * used by the constructor.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.AllOrder;
import com.drasalin.xiaoniu.ui.activity.ServiceCommentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务评价的listview: each order with its shop, and the way to rate its service.
 */
public class ServiceCommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Supplied by the caller rather than made from context. It must belong to a live context for
     * inflation.
     */
    private LayoutInflater inflater;
    private List<AllOrder> list;

    public ServiceCommentAdapter(Context context, LayoutInflater inflater, List<AllOrder> list) {
        this.context = context;
        this.inflater = inflater;
        // Routing through setData gives the constructor the same null handling. Notifying here is
        // harmless because no list observes the adapter yet.
        setData(list);
    }

    public void setData(List<AllOrder> list) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.list = list == null ? new ArrayList<AllOrder>() : list;
        notifyDataSetChanged();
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
            convertView = inflater.inflate(R.layout.item_service_comment, null);
        }
        // getShop() must be non-null for every order, or the shop line throws
        // NullPointerException.
        AllOrder order = list.get(position);
        ((TextView) convertView.findViewById(R.id.service_comment_orderno)).setText("订单号：" + order.getOrderno());
        ((TextView) convertView.findViewById(R.id.service_comment_shop)).setText(order.getShop().getShopname());
        // The listener is set again on every bind. A recycled row therefore always acts for its
        // current slot.
        convertView.findViewById(R.id.service_comment_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent carries no extras, so ServiceCommentActivity gets nothing from this
                // row about which order was tapped.
                context.startActivity(new Intent(context, ServiceCommentActivity.class));
            }
        });
        return convertView;
    }
}
