/*
 * Binds ProductModel items to a RecyclerView of hot-sale cards that show an image and a price. The
 * price appears only when SpUtils reports a logged-in user and is blanked otherwise. Images load
 * through ImageDisplayer and are skipped when the ImageView's tag already holds the same url.
 * Clicks and long clicks go to OnItemClickListener with the position captured at bind time, and a
 * listener must be set before items are bound to receive them.
 */
package com.drasalin.xiaoniu.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ProductModel;
import com.drasalin.xiaoniu.util.ImageDisplayer;
import com.drasalin.xiaoniu.util.SpUtils;

import java.util.List;

public class HotSaleRecyclerAdapter extends RecyclerView.Adapter<HotSaleRecyclerAdapter.HotSaleRecyclerHolder> {
    private Activity context;
    private List<ProductModel> list;
    private ImageDisplayer displayer;
    private SpUtils spUtils;


    /**
     * Read in onBindViewHolder, so setting it later only affects items bound after that.
     */
    public OnItemClickListener mOnItemClickListener;


    /**
     * 拦截item的点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public HotSaleRecyclerAdapter(Activity context, List<ProductModel> list) {
        this.context = context;
        this.list = list;
        displayer = new ImageDisplayer(context);
        spUtils = new SpUtils(context);
    }

    @Override
    public HotSaleRecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null parent the item root's layout parameters are not applied against the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_sale_recycler, null);
        final HotSaleRecyclerHolder viewHolder = new HotSaleRecyclerHolder(view);
        viewHolder.imageView = (ImageView) view.findViewById(R.id.home_panic_recycler_img);
        viewHolder.textView = (TextView) view.findViewById(R.id.home_panic_recycler_price);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HotSaleRecyclerHolder holder, final int position) {
        /**
         * 判断用户是否登录，未登录隐藏价格信息。
         */
        if (spUtils.isLogin()) {
            holder.textView.setText("￥" + list.get(position).getPrice());
        } else {
            // Clearing the text keeps a recycled holder from still showing a price from an earlier
            // bind.
            holder.textView.setText("");
        }
        /**
         * 判断该ImageView是否已经显示该url对应的图片
         */
        if (!list.get(position).getAvatar_url().equals(holder.imageView.getTag())) {
            displayer.showImg(list.get(position).getAvatar_url(),holder.imageView);
            holder.imageView.setTag(list.get(position).getAvatar_url());
        }
        // The position is captured as a final at bind time, so a click reports the position from
        // this holder's most recent bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(holder.itemView, position);
                    // Returning true consumes the long press so the normal click does not fire as
                    // well.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HotSaleRecyclerHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public HotSaleRecyclerHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
