/*
 * Lists the goods of a full-reduction order group (FullReduction.Order3) in a ListView, each row
 * with the product image, title, specification, quantity and a price text of "0.0". One
 * showPresent flag from the constructor shows or hides the gift badge on every row, so gift goods
 * and ordinary goods need separate adapters. Images load through a new ImageDisplayer on each
 * bind.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.FullReduction;
import com.drasalin.xiaoniu.util.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class Order3Adapter extends BaseAdapter {
    private Context context;
    private List<FullReduction.Order3> order3_list;
    /**
     * Fixed per adapter, since only the constructor sets it.
     */
    private boolean showPresent = false; // 是否显示赠品

    public Order3Adapter(Context context, List<FullReduction.Order3> order3_list, boolean showPresent) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (order3_list == null) {
            order3_list = new ArrayList<>();
        }
        this.showPresent = showPresent;
        this.context = context;
        this.order3_list = order3_list;
    }

    @Override
    public int getCount() {
        return order3_list.size();
    }

    @Override
    public Object getItem(int position) {
        return order3_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 viewHolder1;
        if (convertView == null) {
            viewHolder1 = new ViewHolder1();
            // With a null parent the row root's layout parameters are not applied against the
            // ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
            convertView.setTag(viewHolder1);
        } else {
            viewHolder1 = (ViewHolder1) convertView.getTag();
        }
        viewHolder1.order_goods_img = (ImageView) convertView.findViewById(R.id.goods_order_img);
        viewHolder1.iv_present = (ImageView) convertView.findViewById(R.id.iv_present);
        // Set on every bind, not only on inflation, so a recycled row always matches this
        // adapter's flag.
        if (showPresent) {
            viewHolder1.iv_present.setVisibility(View.VISIBLE);
        } else {
            viewHolder1.iv_present.setVisibility(View.GONE);
        }
        viewHolder1.order_goods_count = (TextView) convertView.findViewById(R.id.goods_order_count);
        viewHolder1.order_goods_price = (TextView) convertView.findViewById(R.id.goods_order_price);
        viewHolder1.order_goods_title = (TextView) convertView.findViewById(R.id.goods_order_title);
        viewHolder1.order_goods_specifications = (TextView) convertView.findViewById(R.id.goods_order_specifications);
        viewHolder1.trade_close_btn = (Button)convertView.findViewById(R.id.trade_close_btn);
        viewHolder1.order_goods_count.setText(order3_list.get(position).getQuantity());
        viewHolder1.order_goods_price.setText("0.0");
        viewHolder1.order_goods_title.setText(order3_list.get(position).getProduct().getTitle());
        viewHolder1.order_goods_specifications.setText(order3_list.get(position).getProduct().getSpecification());
        // There is no tag check as in the hot-sale adapter, so the image is requested again each
        // time a row is bound, including on scroll-back.
        new ImageDisplayer(context).showImg(order3_list.get(position).getProduct().getAvatar_url(), viewHolder1.order_goods_img);
        return convertView;
    }

    class ViewHolder1 {
        TextView order_goods_count;
        TextView order_goods_price;
        TextView order_goods_title;
        TextView order_goods_specifications;
        Button trade_close_btn;
        ImageView iv_present;
        ImageView order_goods_img;
    }
}
