/*
 * RecyclerView adapter that reports eight items and creates one holder per cell from
 * item_shop_grid_product, binding nothing, so every cell shows the layout as inflated.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasalin.xiaoniu.R;

/**
 * Product grid for a shop, the grid form of ShopListProductAdapter: eight rows of the layout's
 * defaults.
 */
public class ShopGridProductAdapter extends RecyclerView.Adapter<ShopGridProductAdapter.GridViewHolder> {
    private Context context;

    public ShopGridProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_grid_product, null, false));
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The count ignores the context and any data, so RecyclerView creates or recycles holders
        // for positions 0 to 7 only.
        return 8;
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        GridViewHolder(View itemView) {
            super(itemView);
        }
    }
}
