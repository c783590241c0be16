/*
 * Shows wallet flows in a PinnedSectionListView, where type-1 records become pinned month headers
 * and all others become entries. Each row inflates one layout holding both a header part and an
 * entry part; the bind shows one and hides the other. The view type reported here lets the list
 * pin the headers.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.WalletFlows;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.widget.PinnedSectionListView;

import java.util.List;

/**
 * 钱包流水: type 1 rows are pinned month headers (typename is the month), the others entries.
 */
public class ConsumeDetailsAdapter extends BaseAdapter implements PinnedSectionListView
        .PinnedSectionListAdapter {
    private List<WalletFlows> walletFlowses;
    private LayoutInflater inflater;

    /**
     * The inflater is built once from the context and reused for every row.
     */
    public ConsumeDetailsAdapter(Context context, List<WalletFlows> walletFlowses) {
        this.walletFlowses = walletFlowses;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the data and redraws. The list is kept by reference, not copied.
     */
    public void setData(List<WalletFlows> walletFlowses) {
        this.walletFlowses = walletFlowses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return walletFlowses.size();
    }

    @Override
    public WalletFlows getItem(int position) {
        return walletFlowses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WalletFlows walletFlows = walletFlowses.get(position);
        ViewHolder vh;
        // The lookups run once per inflated row and are cached in the tag, so a recycled row skips
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_consume_details, null);
            vh = new ViewHolder();
            vh.rl_account_detail_content = (RelativeLayout) convertView.findViewById(R.id.rl_account_detail_content);
            vh.rl_account_detail_title = (RelativeLayout) convertView.findViewById(R.id.rl_account_detail_title);
            vh.consume_month = (TextView) convertView.findViewById(R.id.consume_month);
            vh.consume_details_title = (TextView) convertView.findViewById(R.id.consume_details_title);
            vh.consume_details_single_count = (TextView) convertView.findViewById(R.id.consume_details_single_count);
            vh.consume_details_time = (TextView) convertView.findViewById(R.id.consume_details_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Both parts are toggled on every bind, so a row never shows a header and an entry at
        // once.
        boolean header = walletFlows.getType() == 1;
        vh.rl_account_detail_title.setVisibility(header ? View.VISIBLE : View.GONE);
        vh.rl_account_detail_content.setVisibility(header ? View.GONE : View.VISIBLE);
        if (header) {
            vh.consume_month.setText(walletFlows.getTypename());
        } else {
            vh.consume_details_title.setText(walletFlows.getTypename());
            // Concatenating with "" turns the formatted amount into a String. That sends it to
            // setText(CharSequence) whatever type formatDouble2 returns.
            vh.consume_details_single_count.setText(ActivityUtil.formatDouble2(walletFlows.getMoney()) + "");
            vh.consume_details_time.setText(walletFlows.getCreated_at());
        }
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 maps to 0, which keeps every value below getViewTypeCount as
        // ListView requires. A record of type 2 is therefore an ordinary entry (view type 0).
        return getItem(position).getType() == 1 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay 2 while getItemViewType returns only 0 or 1.
        return 2;
    }

    class ViewHolder {
        RelativeLayout rl_account_detail_title;
        RelativeLayout rl_account_detail_content;
        TextView consume_month;
        TextView consume_details_title;
        TextView consume_details_single_count;
        TextView consume_details_time;
    }
}
