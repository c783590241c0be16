/*
 * Binds a list of per-shop cart groups (ShoppingCartModel1) into order rows, each showing a
 * one-based order label, the group's first shop name, type and item counts, a two-decimal total, a
 * nested item list and an editable message. The nested list is driven by an OrderList2Adapter kept
 * on the row's holder and re-pointed at the current group's items on every bind. Text typed into
 * the message box is written back into the group model through a per-bind TextWatcher, so the
 * models carry the messages. mHandler lets other code rename a row's shop by message and then
 * refreshes the list.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ShoppingCartModel1;
import com.drasalin.xiaoniu.util.StringUtils;
import com.drasalin.xiaoniu.widget.ShowAllItemListView;

import java.util.List;

public class OrderList1Adapter extends BaseAdapter {
    private final String TAG = this.getClass().getSimpleName();
    private List<ShoppingCartModel1> modelList;
    private Context context;
    /**
     * Holds the holder of the most recently bound row only; getView reassigns it on every call.
     */
    private ViewHolder holder;
    /**
     * Likewise the nested adapter of the most recently bound row, not one per group.
     */
    private OrderList2Adapter adapter;

    public OrderList1Adapter(Context context, List<ShoppingCartModel1> modelList) {
        super();
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the model; callers needing the group must
        // index modelList themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShoppingCartModel1 model1 = modelList.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list1, null);
            holder = new ViewHolder();
            holder.orderNum = (TextView) convertView.findViewById(R.id.order_list1_number);
            holder.shopName = (TextView) convertView.findViewById(R.id.order_list1_shop_name);
            holder.orderLv2 = (ShowAllItemListView) convertView.findViewById(R.id.order_list2);
            holder.totalCount = (TextView) convertView.findViewById(R.id.order_confirm_total_count);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.order_confirm_total_price);
            holder.message = (EditText) convertView.findViewById(R.id.order_list1_message);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The label is one-based, so position 0 shows "订单1".
        holder.orderNum.setText("订单" + (position + 1));
        // Only the first shop of the group is shown, so each group needs at least one shop or
        // get(0) throws IndexOutOfBoundsException.
        holder.shopName.setText(model1.getShop().get(0).getShopname());
        // For a type count of 2 and a total count of 5 this reads "共2种5件".
        holder.totalCount.setText("共" + model1.getTypeCount() + "种" + model1.getTotalCount() + "件");
        // Rounds to two decimals in the default locale, so 12.5 shows as "12.50".
        holder.totalPrice.setText(String.format("%.2f", model1.getTotalPrice()));

        // The nested adapter is created once per inflated row view; on a recycled view it is
        // reused, given the new group's item list and notified, so the row shows the items of its
        // current position.
        if (holder.orderLv2.getAdapter() == null) {
            adapter = new OrderList2Adapter(context);
            adapter.setOrderList2(model1.getShoppingCartModel2List());
            holder.orderLv2.setAdapter(adapter);
        } else {
            adapter = (OrderList2Adapter) holder.orderLv2.getAdapter();
            adapter.setOrderList2(model1.getShoppingCartModel2List());
            adapter.notifyDataSetChanged();
        }


        // The watcher of the previous bind is removed before the text is reset, so a recycled
        // EditText only ever writes into the model of its current position.
        if (holder.messageWatcher != null) {
            holder.message.removeTextChangedListener(holder.messageWatcher);
        }
        // setText runs while no watcher is attached, so restoring the saved message writes nothing
        // back into any model.
        holder.message.setText(model1.getMessage());
        // The watcher captures the final model1 of this position, so edits land in the group
        // currently bound to the row.
        holder.messageWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // When StringUtils.isEmpty reports the text empty, an empty string is stored
                // rather than the raw text.
                if (!StringUtils.isEmpty(s)) {
                    model1.setMessage(s.toString());
                } else {
                    model1.setMessage("");
                }
            }
        };
        holder.message.addTextChangedListener(holder.messageWatcher);
        return convertView;
    }

    /**
     * Caches the row's looked-up views; messageWatcher records the listener currently attached to
     * message so the next bind can detach it.
     */
    class ViewHolder {
        TextView orderNum;
        TextView shopName;
        ShowAllItemListView orderLv2;
        TextView totalCount;
        TextView totalPrice;
        EditText message;
        TextWatcher messageWatcher;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter.
     * Contract: what 0, arg1 the row index into modelList, and the new name under the bundle key
     * "text"; other what values are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Renames the first shop of the group at arg1; an arg1 outside modelList
                    // throws.
                    modelList.get(msg.arg1).getShop().get(0).setShopname(msg.getData().getString("text"));
                    OrderList1Adapter.this.notifyDataSetChanged();
                    break;
            }
        }
    };
}
