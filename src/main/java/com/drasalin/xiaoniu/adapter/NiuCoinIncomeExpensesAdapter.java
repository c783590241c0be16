/*
 * Lists wallet flow entries in a ListView, each row showing the type name, a signed amount and the
 * creation time from WalletFlows. setData swaps the whole list and redraws.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.WalletFlows;

import java.util.List;

public class NiuCoinIncomeExpensesAdapter extends BaseAdapter {
    private Context context;
    private List<WalletFlows> walletFlowses;
    private LayoutInflater inflater;

    public NiuCoinIncomeExpensesAdapter(Context context, List<WalletFlows> walletFlowses) {
        this.context = context;
        this.walletFlowses = walletFlowses;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * The list is replaced by reference with no null check, so passing null makes the next
     * getCount throw.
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
    public Object getItem(int position) {
        return walletFlowses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.itme_niu_coin_income_expenses, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up on every bind, so the holder only spares the object allocation.
        viewHolder.niu_coin_income_expenses_title = (TextView) convertView.findViewById(R.id.niu_coin_income_expenses_title);
        viewHolder.niu_coin_income_expenses_count = (TextView) convertView.findViewById(R.id.niu_coin_income_expenses_count);
        viewHolder.niu_coin_income_expenses_time = (TextView) convertView.findViewById(R.id.niu_coin_income_expenses_time);
        WalletFlows walletFlows = walletFlowses.get(position);
        viewHolder.niu_coin_income_expenses_title.setText(walletFlows.getTypename());
        // Only positive amounts gain a "+" prefix; zero and negatives print as they are, so 5
        // shows as +5, -3 as -3 and 0 as 0.
        if (walletFlows.getMoney() <= 0) {
            viewHolder.niu_coin_income_expenses_count.setText(walletFlows.getMoney() + "");
        } else {
            viewHolder.niu_coin_income_expenses_count.setText("+" + walletFlows.getMoney());
        }
        viewHolder.niu_coin_income_expenses_time.setText(walletFlows.getCreated_at());
        return convertView;
    }

    class ViewHolder {
        TextView niu_coin_income_expenses_title;
        TextView niu_coin_income_expenses_count;
        TextView niu_coin_income_expenses_time;
    }
}
