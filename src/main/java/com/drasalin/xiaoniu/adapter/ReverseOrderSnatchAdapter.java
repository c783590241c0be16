/*
 * Feeds a RecyclerView of reverse orders (Backorder) followed by one footer row that shows the
 * load-more state. getItemCount adds the footer only when there is at least one order, and
 * getItemViewType treats the last position as the footer. onCreateViewHolder and onBindViewHolder
 * then pick the matching layout and binding. Callers switch the footer between pull-up, loading
 * and no-loading with changeMoreStatus, which redraws only the footer. Taps on an order's snatch
 * button go to the OnClickListener set by the caller, with the tapped position.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.Backorder;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;
import com.drasalin.xiaoniu.util.ImageDisplayer;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.SpUtils;

import java.util.List;

public class ReverseOrderSnatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private OnClickListener onClickListener;
    private List<Backorder> backorderList;
    private Context context;
    private SpUtils spUtils;
    private ImageDisplayer mDisplayer;
    /**
     * Used to load avatars into rows; the constructor fills it by casting the context.
     */
    private BaseActivity activity;
    public static final int TYPE_ITEM = 0; //普通Item View
    public static final int TYPE_FOOTER = 1; //底部FootView 区分正在加载，加载完成，没有更多

    /**
     * The footer starts in the pull-up state; the int constants below are read before this field
     * is set, since they are static.
     */
    private int load_more_status = PULLUP_LOAD_MORE;
    public static final int PULLUP_LOAD_MORE = 3; // 上拉加载更多，默认为3
    public static final int LOADING_MORE = 4; //正在加载中
    public static final int NO_LOADING = 5; //不加载

    /**
     * The context must be a BaseActivity, or the cast in this constructor throws.
     */
    public ReverseOrderSnatchAdapter(List<Backorder> backorderList, Context context) {
        this.backorderList = backorderList;
        this.context = context;
        activity=(BaseActivity) context;
        mDisplayer=new ImageDisplayer(context);
        spUtils=new SpUtils(context);
    }

    /**
     * Must be set before any snatch button is tapped, since the row click calls it directly.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any other viewType; getItemViewType only ever returns the two handled
        // types.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_reverse_order, null, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, null, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            // Reached only for positions below the list size, because the one extra position is
            // always the footer.
            Backorder backorder = backorderList.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

            itemViewHolder.item_reverse_order_product_title.setText(backorder.getBackroduct().getTitle());
            itemViewHolder.item_reverse_order_price_box.setText(backorder.getHopeprice());
            // The quantity is suffixed with "箱批", e.g. 20 becomes "20箱批".
            itemViewHolder.item_reverse_order_wholesale.setText(backorder.getNeednumber() + "箱批");
            itemViewHolder.item_reverse_order_address.setText(backorder.getCity());
            // The avatar string is kept as the image tag, and a load starts only when it differs
            // from the tag. A fresh holder has no tag and loads; rebinding the same order to the
            // same holder skips the reload.
            if (!backorder.getBackroduct().getAvatar().equals(itemViewHolder.item_reverse_order_img.getTag())) {
                itemViewHolder.item_reverse_order_img.setTag(backorder.getBackroduct().getAvatar());
                activity.displayImgNoOPtions(backorder.getBackroduct().getAvatar(), itemViewHolder.item_reverse_order_img);
                MyLog.d("dev", "位置position=" + position + "," + itemViewHolder.item_reverse_order_img.getTag().toString());
            }
            itemViewHolder.item_reverse_order_snatch_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Reports the position from this bind; a later rebind replaces the listener
                   // with the new position.
                   onClickListener.onClick(position);
                }
            });
        } else if (viewHolder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) viewHolder;
            // PULLUP_LOAD_MORE shows the "加载更多" text without a spinner, LOADING_MORE shows both
            // text and spinner, and NO_LOADING hides both. Any other value leaves the footer as it
            // was.
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    footViewHolder.footer_progressbar.setVisibility(View.INVISIBLE);
                    footViewHolder.foot_view_item_tv.setVisibility(View.VISIBLE);
                    footViewHolder.foot_view_item_tv.setText("加载更多");
                    break;
                case LOADING_MORE:
                    footViewHolder.foot_view_item_tv.setVisibility(View.VISIBLE);
                    footViewHolder.footer_progressbar.setVisibility(View.VISIBLE);
                    footViewHolder.foot_view_item_tv.setText("正在加载....");
                    break;
                case NO_LOADING:
                    footViewHolder.foot_view_item_tv.setVisibility(View.INVISIBLE);
                    footViewHolder.footer_progressbar.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
       // One extra slot for the footer only when orders exist. For example, 10 orders give 11
       // items with the footer at position 10, while an empty list gives 0 items and no footer.
       return backorderList.size()==0 ? 0:backorderList.size() + 1;
    }

    /**
     * Stores the new footer state and redraws just the last position, which is the footer whenever
     * orders exist.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyItemChanged(getItemCount() - 1);
    }
    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. For example, with 11 items position 10 is TYPE_FOOTER
        // and positions 0 to 9 are TYPE_ITEM.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }
    /**
     * Looks up each order row's child views once, when the holder is created, so binding only sets
     * values.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView item_reverse_order_img;
        TextView item_reverse_order_price_box;
        TextView item_reverse_order_product_title;
        TextView item_reverse_order_wholesale;
        TextView item_reverse_order_snatch_tv;
        TextView item_reverse_order_address;
        TextView item_reverse_order_location_distance;

        public ItemViewHolder(View itemView) {
            super(itemView);
            item_reverse_order_img = (ImageView) itemView.findViewById(R.id.item_reverse_order_img);
            item_reverse_order_price_box = (TextView) itemView.findViewById(R.id.item_reverse_order_price_box);
            item_reverse_order_product_title = (TextView) itemView.findViewById(R.id.item_reverse_order_product_title);
            item_reverse_order_wholesale = (TextView) itemView.findViewById(R.id.item_reverse_order_wholesale);
            item_reverse_order_snatch_tv=(TextView)itemView.findViewById(R.id.item_reverse_order_get);
            item_reverse_order_address=(TextView) itemView.findViewById(R.id.item_reverse_order_address);
            item_reverse_order_location_distance=(TextView) itemView.findViewById(R.id.item_reverse_order_location_distance);
        }
    }

    /**
     * Holds the footer's status text and spinner, whose visibility onBindViewHolder sets from
     * load_more_status.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;
        private ProgressBar footer_progressbar;
        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = (TextView) view.findViewById(R.id.footer_loading);
            footer_progressbar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }
    /**
     * Callback for the snatch button, given the adapter position of the tapped order.
     */
    public interface OnClickListener {
        void onClick(int position);
    }
}
