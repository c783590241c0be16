/*
 * Feeds a PinnedSectionListView a fixed run of 60 rows built from one layout. Every fifth position
 * is a title bar and the rest are shop rows. getView and getItemViewType apply the same position
 * rule, and isItemViewTypePinned marks the title-bar type so the list can pin it.
 */
package com.drasalin.xiaoniu.adapter.seller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.widget.PinnedSectionListView;

import java.util.ArrayList;

public class AllFocusAdapter extends BaseAdapter implements  PinnedSectionListView.PinnedSectionListAdapter {

    private LayoutInflater inflater;
    /**
     * Row kind of the position that getView last bound. Every call overwrites it, so it only
     * describes the current row while that call runs.
     */
    private int type;
    private ArrayList<String> data = new ArrayList<String>();

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private SpUtils spUtils;

    public AllFocusAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        spUtils = new SpUtils(context);
    }


    @Override
    public int getCount() {
        // The row count is fixed and does not depend on any data. Positions run 0 to 59, so
        // positions 0, 5, …, 55 give 12 title bars.
        return 60;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when the list offers no recycled view; otherwise the holder
        // kept in the view's tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_all_focus_shop, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_inform=(TextView) convertView.findViewById(R.id.tv_inform);

        viewHolder.ll_focus_custom= (LinearLayout) convertView.findViewById(R.id.ll_focus_custom);
        viewHolder.rl_title= (RelativeLayout) convertView.findViewById(R.id.rl_title);
        viewHolder.imgs_focus= (ImageView) convertView.findViewById(R.id.imgs_focus);
//每隔五行显示一次标题栏
       if(position%5==0){
           type=TYPE_SEPARATOR;
       }else{
           type=TYPE_ITEM;
       }
        // Both visibilities are set on every bind because a recycled view may come from the other
        // kind. For example, position 15 gives 15 % 5 = 0 and shows the title, while position 12
        // gives 2 and shows the shop block.
        if(type==TYPE_SEPARATOR){
            viewHolder.ll_focus_custom.setVisibility(View.GONE);
            viewHolder.rl_title.setVisibility(View.VISIBLE);

        }else{
            viewHolder.ll_focus_custom.setVisibility(View.VISIBLE);
            viewHolder.rl_title.setVisibility(View.GONE);


        }
        return convertView;
    }
    class ViewHolder {
        TextView textView;
        LinearLayout ll_focus_custom;
        RelativeLayout rl_title;
        TextView tv_inform;
        ImageView imgs_focus;
    }
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only the title-bar view type reports as pinned.
        return viewType == TYPE_SEPARATOR;
    }

    @Override
    public int getItemViewType(int position) {
        // This must match the rule in getView so the list recycles title-bar and shop rows into
        // the right pools.
        return position % 5 == 0 ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types are declared: title-bar rows and content rows.
        return 2;
    }
}
