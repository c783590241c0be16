/*
 * Binds ProductModel items into grid cells of item_product_grid with image, title, price and "已售"
 * sale count. The constructor keeps the list as given, while setData swaps in a new list, using an
 * empty one for null, without refreshing. Callers must therefore call notifyDataSetChanged after
 * setData for the grid to redraw.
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

import java.util.ArrayList;
import java.util.List;

public class ProductGridAdapter extends BaseAdapter {
    private final String TAG = this.getClass().getSimpleName();
    private List<ProductModel> productList;
    private Context context;
    private ViewHolder holder;
    private ImageDisplayer mDisplayer;

    public ProductGridAdapter(Context context, List<ProductModel> productList) {
        super();
        this.context = context;
        // Stored as given; a null list makes getCount throw until setData supplies one.
        this.productList = productList;
        mDisplayer = new ImageDisplayer(context);
    }

    public void setData(List<ProductModel> productList) {
        // Null becomes an empty list; no notifyDataSetChanged is called here.
        this.productList = productList == null ? new ArrayList<ProductModel>() : productList;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_grid, null);
            holder.mAvatarIv = (ImageView) convertView.findViewById(R.id.product_grid_avatar);
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.product_grid_title);
            holder.mPriceTv = (TextView) convertView.findViewById(R.id.product_grid_price);
            holder.mSaleCountTv = (TextView) convertView.findViewById(R.id.product_grid_sale_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 如果不判断tag 标签,gridview滑动快的情况会出现图片重复显示的问题;
         */
        if (!productModel.getAvatar_url().equals(holder.mAvatarIv.getTag())) {
            mDisplayer.showImg(productModel.getAvatar_url(), holder.mAvatarIv);
            // Tagging with the URL just requested lets the next bind skip the load when the same
            // product comes back.
            holder.mAvatarIv.setTag(productModel.getAvatar_url());
        }

        holder.mTitleTv.setText(productModel.getTitle());
        holder.mPriceTv.setText("￥" + productModel.getPrice());
        // A sale count of 8 shows as "已售8".
        holder.mSaleCountTv.setText("已售" + productModel.getSale_count() );
        return convertView;
    }

    class ViewHolder {
        ImageView mAvatarIv;
        TextView mTitleTv;
        TextView mPriceTv;
        TextView mSaleCountTv;
    }

}
