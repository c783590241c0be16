/*
 * Shows a RecyclerView row of pictures for a list of items. Subclasses say where each item's
 * picture comes from by implementing imageOf. Taps are passed on to an optional listener with the
 * tapped position.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.ImageDisplayer;

import java.util.List;

/**
 * A horizontal row of an order's goods pictures, each reporting its taps.
 */
public abstract class ImageRowAdapter<T> extends RecyclerView.Adapter<ImageRowAdapter.Holder> {
    private Context context;
    private List<T> list;
    /**
     * May stay null. Taps are then ignored.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Package-private, so only subclasses in this package create rows.
     */
    ImageRowAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /** The picture's address of one item. */
    abstract String imageOf(T item);

    /**
     * The listener is read at tap time, so it can be set before or after binding.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_order_goods_img, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // A new ImageDisplayer is made for every bind and shows the picture at the address imageOf
        // returns.
        new ImageDisplayer(context).showImg(imageOf(list.get(position)), holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, not captured at bind, so it stays
                    // right after items move. It can be RecyclerView.NO_POSITION (-1) if the item
                    // was removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView img;

        Holder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.order_goods_img_iv);
        }
    }
}
