/*
 * Shows a fixed grid of bank logos, one per entry in imgs. A grid position is the index both into
 * imgs and into the bank names kept in the same order.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drasalin.xiaoniu.R;

/**
 * 可绑定银行的标志；imgs 的顺序与 BankCardAddActivity.banks_name 相同
 */
public class BankCardChooseAdapter extends BaseAdapter {
    /**
     * Public, so other code can read a logo by position. Adding or reordering a bank here must be
     * mirrored at the same index in the names list, or taps map to the wrong bank.
     */
    public int[] imgs = {R.mipmap.bank_mark_abc, R.mipmap.bank_mark_bcm, R.mipmap.bank_mark_boc,
            R.mipmap.bank_mark_ccb, R.mipmap.bank_mark_ceb, R.mipmap.bank_mark_cgb, R.mipmap.bank_mark_cib,
            R.mipmap.bank_mark_citic, R.mipmap.bank_mark_cmb, R.mipmap.bank_mark_cmbc, R.mipmap.bank_mark_icbc,
            R.mipmap.bank_mark_post, R.mipmap.bank_mark_rcu, R.mipmap.bank_mark_spobank,
            R.mipmap.bank_mark_zhengzhou, R.mipmap.bank_mark_zhongyuan};
    private Context context;

    public BankCardChooseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the logo's drawable resource id, boxed as an Integer, not a view or a bank name.
        return imgs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_choose, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.bank_choose_iv)).setImageResource(imgs[position]);
        return convertView;
    }
}
