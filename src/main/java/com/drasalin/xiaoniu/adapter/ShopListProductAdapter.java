/*
 * Supplies a RecyclerView with product rows built from item_shop_list_product. It takes no data:
 * the count is fixed at eight and binding sets nothing, so each row shows the layout as inflated.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

public class ShopListProductAdapter extends RecyclerView.Adapter<ShopListProductAdapter.ListViewHolder> {
    private Context context;
    public ShopListProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent and attachToRoot false; the RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_list_product,null,false);
        ListViewHolder viewHolder=new ListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {

    }
    @Override
    public int getItemCount() {
        // Always eight rows, independent of any data.
        return 8;
    }
    class ListViewHolder extends RecyclerView.ViewHolder{
        TextView shop_list_product_title;
        ImageView shop_list_product_img;
        TextView shop_list_product_price;
        ImageView shop_list_shopping_car;
        TextView shop_list_product_sale_count;
        /**
         * Looks up the title, image, price, cart icon and sales count views once per holder, so a
         * bind can reuse them without searching the layout again.
         */
        public ListViewHolder(View itemView) {
            super(itemView);
            shop_list_product_title= (TextView) itemView.findViewById(R.id.shop_list_product_title);
            shop_list_product_img= (ImageView) itemView.findViewById(R.id.shop_list_product_img);
            shop_list_product_price= (TextView) itemView.findViewById(R.id.shop_list_product_price);
            shop_list_shopping_car= (ImageView) itemView.findViewById(R.id.shop_list_shopping_car);
            shop_list_product_sale_count= (TextView) itemView.findViewById(R.id.shop_list_product_sale_count);
        }
    }
}
