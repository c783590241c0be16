/*
 * Lists AllOrder entries, binding each row to the title and image of that order's first goods item
 * and reusing row views through a ViewHolder stored in the view's tag. The data list is held by
 * reference: setData swaps it in, turning null into an empty list, and then refreshes; setList
 * swaps it without refreshing. The constructor requires the context to be a WaitCommentActivity.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.AllOrder;
import com.drasalin.xiaoniu.model.OrderGoods;
import com.drasalin.xiaoniu.ui.activity.WaitCommentActivity;
import com.drasalin.xiaoniu.util.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价的listview
 */

public class WaitCommentAdapter extends BaseAdapter {

    private List<AllOrder> list;
    private Context context;
    private LayoutInflater inflater;
    int i = 0;
    private WaitCommentActivity activity;

    public WaitCommentAdapter(LayoutInflater inflater, Context context, List<AllOrder> list) {
        this.setData(list);
        this.context = context;
        this.inflater = inflater;
        // The cast throws ClassCastException if the context is any other type.
        activity = (WaitCommentActivity) context;
    }

    /**
     * The constructor calls this before context and inflater are set. notifyDataSetChanged only
     * informs registered observers, and none exist yet, so it does not touch those fields.
     */
    public void setData(List<AllOrder> allOrderList) {
        if (allOrderList == null) {
            list = new ArrayList<>();
        } else {
            this.list = allOrderList;
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setData, this neither replaces null nor calls notifyDataSetChanged, so the caller
     * must refresh the list itself.
     */
    public void setList(List<AllOrder> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goods_comment, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.commentShowPicture = (TextView) convertView.findViewById(R.id.goods_comment_show_picture);
        viewHolder.comment_goods_title = (TextView) convertView.findViewById(R.id.comment_goods_title);
        viewHolder.img = (ImageView) convertView.findViewById(R.id.goods_comment_img);
        viewHolder.goodsComment = (RelativeLayout) convertView.findViewById(R.id.Rl_goods_comment);

        // Only the first OrderGoods of each order is shown, so every order must hold at least one
        // goods entry.
        viewHolder.comment_goods_title.setText(((OrderGoods) list.get(position).getOrdergoods().get(0)).getTitle());
        // A new ImageDisplayer is built for each bound row. It is given the first goods item's
        // avatar URL and this row's image view.
        ImageDisplayer imageDisplayer = new ImageDisplayer(context);
        imageDisplayer.showImg(((OrderGoods) list.get(position).getOrdergoods().get(0)).getAvatar_url(), viewHolder.img);

        return convertView;
    }

    class ViewHolder {
        TextView comment_goods_title;
        TextView commentShowPicture;
        ImageView img;
        RelativeLayout goodsComment;
    }

}
