/*
 * Fills a horizontal strip of cards, one per element of the given list, using the gallery item
 * layout; the list sets the card count and what getItem returns. The type passed to the
 * constructor styles each card once, when it is first inflated: 1 greys the label and sum
 * backgrounds, 6 hides the label row and shows the alternative text view, and other values keep
 * the layout defaults. A ViewHolder stored as the view tag lets recycled cards skip the view
 * lookups.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.HSV;

import java.util.List;

public class HorizontalScrollViewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HSV> mDatas;
    int selectedItem;

    /**
     * Only stores the index; getView does not read it.
     */
    public void setSelectedItem(int pision) {
        selectedItem = pision;
    }

    public HorizontalScrollViewAdapter(Context context, List<HSV> mDatas, int type) {
        this.mContext = context;
        this.type = type;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;

    }

    /**
     * Shared across getView calls, so after each call it holds the holder of the card just bound.
     */
    private ViewHolder viewHolder = null;
    /**
     * Read only when a card is inflated, so it must be set through the constructor before the
     * first getView.
     */
    int type = 0;

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Styling by type happens only in this branch, and a recycled convertView keeps what it
        // got on inflation; because type is fixed per adapter, every card still matches.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_index_gallery_item, parent,
                    false);
            TextView tv_biao = (TextView) convertView.findViewById(R.id.tv_biao);
            viewHolder.sum = (TextView) convertView.findViewById(R.id.mysend_hsv_sum);
            TextView tv_chuju = (TextView) convertView.findViewById(R.id.tv_chuju);
            LinearLayout ll_biao = (LinearLayout) convertView.findViewById(R.id.ll_biao);
            if (type == 1) {
                tv_biao.setBackgroundColor(Color.GRAY);
                viewHolder.sum.setBackgroundColor(Color.GRAY);
            } else if (type == 6) {
                ll_biao.setVisibility(View.GONE);
                tv_chuju.setVisibility(View.VISIBLE);
            }
            viewHolder.mImg = (ImageView) convertView.findViewById(R.id.iv_duihao);
            viewHolder.name = (TextView) convertView.findViewById(R.id.mysend_hsv_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.mysend_hsv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText("小牛 ");
        viewHolder.price.setText("100.00 ");
        viewHolder.sum.setText("1 ");

        return convertView;
    }

    private class ViewHolder {
        TextView sum;
        ImageView mImg;
        TextView name;
        TextView price;
    }

}
