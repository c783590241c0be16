/*
 * Lists the gift products of one full-reduction offer from the shopping cart model, one row per
 * gift showing a numbered label, the product title and the quantity. The count comes from the
 * bean's gift product list, and getView reads the same list by position. The bean must therefore
 * not change between the two without notifyDataSetChanged.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ShoppingCartModel2;

public class ShoppingCartGiftAdapter extends BaseAdapter {
    private Context context;
    private ShoppingCartModel2.ProductBean.FullReductionBean fullReductionBean;

    public ShoppingCartGiftAdapter(Context context, ShoppingCartModel2.ProductBean.FullReductionBean fullBean) {
        this.context = context;
        fullReductionBean = fullBean;
    }

    @Override
    public int getCount() {
        return fullReductionBean.getGiftproduct().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the gift entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart_gift, null);
            viewHolder.tv1 = (TextView) convertView.findViewById(R.id.shopping_cart_gift_tv1);
            viewHolder.tv2 = (TextView) convertView.findViewById(R.id.shopping_cart_gift_tv2);
            viewHolder.tv3 = (TextView) convertView.findViewById(R.id.shopping_cart_gift_tv3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Numbered from 1, so position 0 shows "【赠品1】"; a quantity of 2 shows as "×2".
        viewHolder.tv1.setText("【赠品" + (position + 1) + "】");
        viewHolder.tv2.setText(fullReductionBean.getGiftproduct().get(position).getProduct().getTitle());
        viewHolder.tv3.setText("×" + fullReductionBean.getGiftproduct().get(position).getQuantity());
        return convertView;
    }

    class ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
    }
}
