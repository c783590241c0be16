/*
 * Binds a shop's products (ProductFromShop) into grid cells of item_product_grid with image,
 * title, price and sale count. A null list at construction is replaced by an empty one, and
 * setData swaps the list and refreshes at once. Image loading is skipped when the cell's ImageView
 * already carries the same URL as its tag.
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
import com.drasalin.xiaoniu.model.ProductFromShop;
import com.drasalin.xiaoniu.util.ImageDisplayer;
import com.drasalin.xiaoniu.util.MyLog;

import java.util.ArrayList;
import java.util.List;

public class ProductFromShopGridAdapter extends BaseAdapter
{
    private final String TAG = this.getClass().getSimpleName();
    private List<ProductFromShop> productList;
    private Context context;
    private ViewHolder holder;
    private ImageDisplayer mDisplayer;

    public ProductFromShopGridAdapter(Context context, List<ProductFromShop> productList)
    {
        super();
        this.context = context;
        // Replacing null with an empty list makes getCount return 0 instead of throwing.
        if (productList == null)
        {
            this.productList = new ArrayList<ProductFromShop>();
        }
        else
        {
            this.productList = productList;
        }
        mDisplayer = new ImageDisplayer(context);
    }

    /**
     * Unlike the constructor, setData does not replace null, so passing null makes the refreshed
     * getCount throw.
     */
    public void setData(List<ProductFromShop> productList)
    {
        this.productList = productList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return productList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position, not the product.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ProductFromShop productFromShop = productList.get(position);
        if(convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_grid, null);
            holder.mAvatarIv = (ImageView)convertView.findViewById(R.id.product_grid_avatar);
            holder.mTitleTv = (TextView)convertView.findViewById(R.id.product_grid_title);
            holder.mPriceTv = (TextView)convertView.findViewById(R.id.product_grid_price);
            holder.mSaleCountTv = (TextView)convertView.findViewById(R.id.product_grid_sale_count);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Comparing against the URL tagged on the ImageView avoids requesting the same image again
        // when a cell is re-bound to the same product.
        if(!productFromShop.getAvatar_url().equals(holder.mAvatarIv.getTag()))
        {
            mDisplayer.showImg(productFromShop.getAvatar_url(), holder.mAvatarIv);
            // The tag is set after the request so the next bind compares against the URL now
            // loading.
            holder.mAvatarIv.setTag(productFromShop.getAvatar_url());
            MyLog.d("11111","2222222");
        }

        holder.mTitleTv.setText(productFromShop.getTitle());
        holder.mPriceTv.setText("￥"+productFromShop.getPrice());
        // A sale count of 3 shows as "成交3笔".
        holder.mSaleCountTv.setText("成交"+productFromShop.getSale_count()+"笔");
        return convertView;
    }

    class ViewHolder {
        ImageView mAvatarIv;
        TextView mTitleTv;
        TextView mPriceTv;
        TextView mSaleCountTv;
    }
}
