/*
 * Binds share options into a RecyclerView, each a label from datas with an icon resource from imgs
 * at the same index. Click and long-click events on a row are forwarded to the
 * OnItemClickListener. That listener must be set with setOnItemClickListener before rows are
 * bound, since handlers are attached only during binding.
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

import java.util.List;

public class ShareRecyclerAdapter extends RecyclerView.Adapter<ShareRecyclerAdapter.ShareRecyclerHolder> {
    private Activity context;
    private List<String> datas;
    /**
     * Drawable resource ids, parallel to datas; getItemCount follows datas, so imgs must hold at
     * least as many entries.
     */
    private List<Integer> imgs;
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }

    public ShareRecyclerAdapter(Activity context, List<String> datas, List<Integer> imgs) {
        this.context = context;
        this.datas = datas;
        this.imgs = imgs;
    }

    @Override
    public ShareRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The views are looked up once here and kept on the holder, so binding only sets the text
        // and the image.
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_recycler, null);
        ShareRecyclerHolder viewHolder = new ShareRecyclerHolder(view);
        viewHolder.imageView = (ImageView) view.findViewById(R.id.share_recycle_iv);
        viewHolder.textView = (TextView) view.findViewById(R.id.share_recycle_tv);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ShareRecyclerHolder holder, final int position) {
        holder.textView.setText(datas.get(position));
        holder.imageView.setImageResource(imgs.get(position));
        // With no listener set, rows are bound without click handlers; the position passed to the
        // callbacks is the one at bind time.
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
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
                    // Returning true consumes the long press, so a plain click is not also
                    // delivered for it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ShareRecyclerHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public ShareRecyclerHolder(View itemView) {
            super(itemView);
        }
    }
}
