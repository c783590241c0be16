/*
 * Shows withdrawal records in a sectioned list where type 1 records are month headers that stay
 * pinned while scrolling. getItemViewType takes each record's type, isItemViewTypePinned marks
 * type 1 as pinned, and getView uses one layout for both kinds, showing either its header block or
 * its detail block. setData swaps the list and redraws.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.WithdrawInfo;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.widget.PinnedSectionListView;

import java.util.List;

public class WithdrawRecordAdapter extends BaseAdapter implements PinnedSectionListView
        .PinnedSectionListAdapter {
    private List<WithdrawInfo> walletFlowses;
    private LayoutInflater inflater;
    private Context context;

    public WithdrawRecordAdapter(List<WithdrawInfo> walletFlowses, Context context) {
        this.walletFlowses = walletFlowses;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The new list must not be null, because getCount calls size on it.
     */
    public void setData(List<WithdrawInfo> walletFlowses) {
        this.walletFlowses = walletFlowses;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return walletFlowses.size();
    }

    @Override
    public WithdrawInfo getItem(int position) {
        return walletFlowses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WithdrawInfo walletFlows = walletFlowses.get(position);
        Log.d("position", walletFlows.toString());
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_consume_details, null);
            vh = new ViewHolder();
            vh.rl_account_detail_content = (RelativeLayout) convertView.findViewById(R.id
                    .rl_account_detail_content);
            vh.rl_account_detail_title = (RelativeLayout) convertView.findViewById(R.id
                    .rl_account_detail_title);
            vh.consume_month = (TextView) convertView.findViewById(R.id.consume_month);
            vh.consume_details_title = (TextView) convertView.findViewById(R.id
                    .consume_details_title);
            vh.consume_details_single_count = (TextView) convertView.findViewById(R.id
                    .consume_details_single_count);
            vh.consume_details_state = (TextView) convertView.findViewById(R.id
                    .consume_details_state);
            vh.consume_details_time = (TextView) convertView.findViewById(R.id.consume_details_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Type 1 records are headers: only the title block shows, labelled with the record's state
        // text. Both blocks' visibility is set on every bind, because a recycled row may have
        // shown the other kind.
        if (walletFlows.getType() == 1) {
            vh.rl_account_detail_content.setVisibility(View.GONE);
            vh.rl_account_detail_title.setVisibility(View.VISIBLE);
            vh.consume_month.setText(walletFlows.getState());
        } else {
            vh.rl_account_detail_content.setVisibility(View.VISIBLE);
            vh.rl_account_detail_title.setVisibility(View.GONE);

            vh.consume_details_title.setText("余额提现");
            // The money string is parsed as a double before formatting, so a non-numeric value
            // throws here.
            vh.consume_details_single_count.setText(ActivityUtil.formatDouble2(Double.parseDouble(walletFlows.getMoney())) + "");
            vh.consume_details_time.setText(walletFlows.getCreated_at());
            vh.consume_details_state.setText(walletFlows.getState());


        }
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        //表示该项是要悬停的
        return viewType == 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Each type must be 0 or 1 to stay below getViewTypeCount, as ListView requires.
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Views of one row, found once on inflation and kept in the view's tag.
     */
    class ViewHolder {
        RelativeLayout rl_account_detail_title;
        RelativeLayout rl_account_detail_content;
        TextView consume_month;
        TextView consume_details_title;
        TextView consume_details_single_count;
        TextView consume_details_state;
        TextView consume_details_time;
    }

}
