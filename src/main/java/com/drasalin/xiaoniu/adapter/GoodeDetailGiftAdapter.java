/*
 * Lists the gift products of one full-reduction promotion, one row per gift, each showing a
 * threshold-and-gift-quantity line and the gift product's title. The row count and every row's
 * text come from the single bean given to the constructor, and row views are recycled through a
 * holder kept in the view's tag.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ProductDetailModel;

public class GoodeDetailGiftAdapter extends BaseAdapter{
    private Context context;
    private ProductDetailModel.PddetailBean.FullReductionBean fullReductionBean;
    public GoodeDetailGiftAdapter(Context context, ProductDetailModel.PddetailBean.FullReductionBean fullReductionBean){
        this.context = context;
        this.fullReductionBean = fullReductionBean;
    }

    @Override
    public int getCount() {
        // The row count is the size of the bean's gift list, so the bean and its gift list must be
        // non-null before the list first asks for a count.
        return fullReductionBean.getGiftproduct().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed index, not the gift entry.
        return (Object)position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_good_detail_gift, null);
            holder.specTv = (TextView) convertView.findViewById(R.id.good_detail_gift_spec);
            holder.titleTv = (TextView) convertView.findViewById(R.id.good_detail_gift_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Joins the bean-wide purchase quantity with this row's gift quantity; for example, a
        // purchase quantity of 3 and a gift quantity of 1 give the text 满3赠1.
        holder.specTv.setText("满"+fullReductionBean.getPurchase_quantity()+"赠" + fullReductionBean.getGiftproduct().get(position).getQuantity());
        holder.titleTv.setText(fullReductionBean.getGiftproduct().get(position).getProduct().getTitle());
        return convertView;
    }
    class ViewHolder {
        TextView specTv, titleTv;
    }
}
