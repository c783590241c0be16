/*
 * Lists the checkout's payment methods, binding each CheckstandPay's icon, name and description
 * into item_checkstand_pay.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.CheckstandPay;

import java.util.List;

/**
 * 收银台的支付方式: icon, name and description of each.
 */
public class CheckstandPayAdapter extends BaseAdapter {
    private Context context;
    private List<CheckstandPay> list;

    public CheckstandPayAdapter(Context context, List<CheckstandPay> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_checkstand_pay, null);
        }
        // The icon comes from the model as a ready Drawable, not a resource id, so whoever builds
        // the list must supply the image object itself.
        CheckstandPay pay = list.get(position);
        ((ImageView) convertView.findViewById(R.id.checkstand_pay_img)).setImageDrawable(pay.getWayimg());
        ((TextView) convertView.findViewById(R.id.checkstand_pay_name)).setText(pay.getName());
        ((TextView) convertView.findViewById(R.id.checkstand_pay_discribe)).setText(pay.getDiscribe());
        return convertView;
    }
}
