/*
 * Lists bound bank cards, each row showing the bank name, the last four digits and a default mark.
 * When type is 1 the list picks a card instead: tapping a row hands that Card back to the screen
 * that started this one, then closes it.
 */
package com.drasalin.xiaoniu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.Card;

import java.util.List;

/**
 * 银行卡列表；type 1 为选择银行卡：点一张卡即把它作为 "card" 返回给调用方
 */
public class BankCardAdapter extends BaseAdapter {
    private List<Card> list;
    private Context context;
    private int type;

    public BankCardAdapter(List<Card> list, Context context, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    /**
     * Swaps in a whole new list and redraws. The list is kept by reference, so later changes to it
     * show only after another notify.
     */
    public void setData(List<Card> list) {
        this.list = list;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card, parent, false);
        }
        final Card card = list.get(position);
        // A null card number becomes "", so the tail below never fails. A number longer than four
        // characters keeps its last four, so "6222001234" shows as "尾号1234". Four or fewer
        // characters are shown whole, so "12" shows as "尾号12".
        String no = card.getCard_no() == null ? "" : card.getCard_no();
        ((TextView) convertView.findViewById(R.id.bank_card_name)).setText(card.getBank());
        ((TextView) convertView.findViewById(R.id.bank_card_num)).setText(
                "尾号" + (no.length() > 4 ? no.substring(no.length() - 4) : no));
        ((TextView) convertView.findViewById(R.id.bank_card_default)).setVisibility(
                "1".equals(card.getIs_default()) ? View.VISIBLE : View.GONE);
        // type is fixed per adapter, so either every row gets the pick listener or none does.
        // Recycled rows therefore never mix the two behaviours.
        if (type == 1) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In pick mode the adapter must be built with the Activity that owns the list,
                    // or this cast throws ClassCastException.
                    Activity activity = (Activity) context;
                    // The chosen Card travels under the "card" extra with RESULT_OK. finish() then
                    // closes the picker.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("card", card));
                    activity.finish();
                }
            });
        }
        return convertView;
    }
}
