/*
 * Binds ProductModel items into rows of item_product_list with image, title, price, specification
 * and "已售" sale count. The list passed to the constructor is the only data source and is kept by
 * reference, so changes made to that list appear only after notifyDataSetChanged. Image requests
 * are skipped when the row's ImageView is already tagged with the same URL.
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
import com.drasalin.xiaoniu.model.ProductModel;
import com.drasalin.xiaoniu.util.ImageDisplayer;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
    private final String TAG = this.getClass().getSimpleName();
    private List<ProductModel> productList;
    private Context context;
    private ViewHolder holder;
    private ImageDisplayer mDisplayer;

    public ProductListAdapter(Context context, List<ProductModel> productList) {
        super();
        this.context = context;
        // Kept by reference; a null list makes getCount throw.
        this.productList = productList;
        mDisplayer = new ImageDisplayer(context);
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the product.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductModel productModel = productList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_list, null);
            holder.mAvatarIv = (ImageView) convertView.findViewById(R.id.product_list_avatar);
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.produc_list_title);
            holder.mPriceTv = (TextView) convertView.findViewById(R.id.product_list_price);
            holder.mSpeci = (TextView) convertView.findViewById(R.id.product_list_specification);
            holder.mSaleCountTv = (TextView) convertView.findViewById(R.id.product_list_sale_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Comparing against the URL tagged on the ImageView avoids reloading the image when a
        // recycled row is bound to the same product; a null avatar URL throws here.
        if (!productModel.getAvatar_url().equals(holder.mAvatarIv.getTag())) {
            mDisplayer.showImg(productModel.getAvatar_url(), holder.mAvatarIv);
            holder.mAvatarIv.setTag(productModel.getAvatar_url());
        }
        holder.mTitleTv.setText(productModel.getTitle());
        holder.mPriceTv.setText("￥" + productModel.getPrice());
        // The specification is the field that sets these rows apart from the grid cells.
        holder.mSpeci.setText(productModel.getSpecification());
        // A sale count of 8 shows as "已售8".
        holder.mSaleCountTv.setText("已售" + productModel.getSale_count());
        return convertView;
    }

    class ViewHolder {
        ImageView mAvatarIv;
        TextView mTitleTv;
        TextView mPriceTv;
        TextView mSpeci;
        TextView mSaleCountTv;

    }

}
