/*
 * Feeds SelfMessage notices into a list view, one inflated item_msg_notice row per notice, reusing
 * row views through a ViewHolder kept in each row's tag. An empty list still reports one row,
 * which getView inflates but leaves unbound, so the layout's own defaults show. When a notice's
 * title equals the literal tested in getView, part of its content is drawn red. The image and
 * order-ID views are hidden either way, keeping or dropping their space depending on whether the
 * notice has a goods URL or an order ID.
 */
package com.drasalin.xiaoniu.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.SelfMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageNoticeAdapter extends BaseAdapter{

    private LayoutInflater inflater;

    /**
     * The constructor always replaces this initial list with its argument, so the adapter holds
     * the caller's own list reference.
     */
    private List<SelfMessage> noticeList = new ArrayList<SelfMessage>();

    public MessageNoticeAdapter(LayoutInflater inflater,List<SelfMessage> noticeList){
        this.inflater = inflater;
        this.noticeList = noticeList;
    }


    @Override
    public int getCount() {
        // Reports one row when there are no notices, so the list shows a single blank row instead
        // of nothing; 0 notices give 1, and 3 notices give 3.
        return noticeList.size() == 0 ? 1:noticeList.size();
    }

    @Override
    public Object getItem(int position) {
        return noticeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_msg_notice, null);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Views are looked up on every call, not only when the holder is created, so the holder
        // always points at this row's views.
        viewHolder.time = (TextView) convertView.findViewById(R.id.msg_notice_time);
        viewHolder.title = (TextView) convertView.findViewById(R.id.msg_notice_title);
        viewHolder.context = (TextView) convertView.findViewById(R.id.msg_notice_content);
        viewHolder.goods_img = (ImageView) convertView.findViewById(R.id.msg_notice_img);
        viewHolder.orderID = (TextView) convertView.findViewById(R.id.msg_notice_orderID);

        // Skips binding for the placeholder row that getCount adds for an empty list, since
        // get(position) has no element to return there.
        if (noticeList.size() != 0){
            viewHolder.title.setText(noticeList.get(position).getTitle());
            if ("评价赢牛豆".equals(noticeList.get(position).getTitle())){

                // Colors characters 4 to 14 of the content red, because end is exclusive; the
                // content must be at least 15 characters long for setSpan to accept this range.
                int start = 4;
                int end = 15;

                String strs = noticeList.get(position).getContent();

                SpannableStringBuilder style=new SpannableStringBuilder(strs);
                style.setSpan(new ForegroundColorSpan(Color.RED),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.context.setText(style);
            }else {
                viewHolder.context.setText(noticeList.get(position).getContent());
            }

            // INVISIBLE hides the image but keeps its space in the layout; GONE, used when the URL
            // is null or empty, also removes that space. The order ID view below follows the same
            // rule.
            if (noticeList.get(position).getGoods_url() != null && !noticeList.get(position).getGoods_url().isEmpty()){
                viewHolder.goods_img.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.goods_img.setVisibility(View.GONE);
            }
            if (noticeList.get(position).getOrderID() != null && !noticeList.get(position).getOrderID().isEmpty()){
                viewHolder.orderID.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.orderID.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    class ViewHolder{
        TextView title;
        TextView context;
        TextView time;
        TextView orderID;
        ImageView goods_img;
    }
}
