/*
 * Shows Send items in a RecyclerView as numbered cards from the gallery item layout, with a check
 * mark visible only on items whose getSelected is true. Selection lives in the Send objects, so
 * the caller changes them and notifies the adapter to redraw. Clicks go to OnItemClickListener
 * with the bound position, and a listener must be set before binding.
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
import com.drasalin.xiaoniu.model.Send;

import java.util.List;

public class MyLevelAdapter extends RecyclerView.Adapter<MyLevelAdapter.ViewHolder> {

    private List<Send> list;
    private LayoutInflater inflate;
    private Context mcontext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds the most recently created holder; onBindViewHolder uses its own parameter, which
     * shadows this field.
     */
    private ViewHolder holder;

    /**
     * 拦截item的点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public MyLevelAdapter(Context mcontext, List<Send> list) {
        this.list = list;
        this.mcontext = mcontext;
        inflate = LayoutInflater.from(mcontext);
    }

    @Override
    public MyLevelAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflate.inflate(R.layout.activity_index_gallery_item, null);
        holder = new ViewHolder(view);
        holder.textView = (TextView) view.findViewById(R.id.mysend_hsv_sum);
        holder.mTv = (ImageView) view.findViewById(R.id.iv_duihao);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The label comes from the position, not the data, so position 0 shows 标1 and position 4
        // shows 标5.
        holder.textView.setText("标" + (position + 1));
        if (list.get(position).getSelected()) {
            holder.mTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so card layout does not shift
            // when selection changes.
            holder.mTv.setVisibility(View.INVISIBLE);
        }
        if (mOnItemClickListener != null) {
            // The position is captured at bind time, so it is only current until the list changes
            // and the item is rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView mTv;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
