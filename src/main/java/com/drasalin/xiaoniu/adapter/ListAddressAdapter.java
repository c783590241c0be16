/*
 * Lists receipt addresses for AddressManageActivity and handles the default, edit and delete
 * actions of each row. The constructor casts the context to AddressManageActivity and uses it both
 * to start the edit screen and as the OnAgainLoadListener. Making an address the default sends it
 * through RequestUtil and, on success, asks the activity to reload through onAgainLoad. Deleting
 * opens a confirm dialog whose message reaches mHandler, which asks the server to cancel the
 * address and then drops the row locally. setData opens the add-address flow whenever the list it
 * receives is empty.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ReceiptAddress;
import com.drasalin.xiaoniu.ui.activity.AddressManageActivity;
import com.drasalin.xiaoniu.ui.activity.AdressEditActivity;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ListAddressAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<ReceiptAddress> list;
    private AddressManageActivity activity;
    public OnAgainLoadListener listener;
    private RequestUtil requestUtil;
    public ListAddressAdapter(LayoutInflater inflater, Context context, List<ReceiptAddress> list) {
        this.inflater = inflater;
        this.context = context;
        this.list = list;
        // Throws ClassCastException unless the context is an AddressManageActivity.
        this.activity = (AddressManageActivity) context;
        listener = activity;
        requestUtil = new RequestUtil(context);
    }

    /**
     * A null list becomes an empty one; for example, deleting the last address leaves an empty
     * list, so addReceiptAddress is called before the redraw.
     */
    public void setData(List<ReceiptAddress> list) {
        if(list == null){
            list = new ArrayList<>();
        }
        this.list = list;
        if(list.size()==0){
            activity.addReceiptAddress();
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_address, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ReceiptAddress receiptAddress = list.get(position);
        // Views are looked up on every bind, not once per inflation, so the holder saves only the
        // object allocation.
        viewHolder.receipt_name = (TextView) convertView.findViewById(R.id.receipt_name);
        viewHolder.receipt_mobile = (TextView) convertView.findViewById(R.id.receipt_mobile);
        viewHolder.receipt_address = (TextView) convertView.findViewById(R.id.receipt_address);
        viewHolder.cb_address_default = (CheckBox) convertView.findViewById(R.id.cb_address_default);
        viewHolder.receipt_name.setText(receiptAddress.getConsignee());
        viewHolder.receipt_mobile.setText(receiptAddress.getTel());
        viewHolder.receipt_address.setText(receiptAddress.getAddr());
        // State "1" marks the default address: its box is checked and disabled so it cannot be
        // unticked, while any other row gets a listener that promotes it. getState must not be
        // null.
        if (receiptAddress.getState().equals("1")) {
            viewHolder.cb_address_default.setChecked(true);
            // A recycled row may keep an old click listener here, but a disabled box gets no
            // clicks.
            viewHolder.cb_address_default.setEnabled(false);
        } else {
            viewHolder.cb_address_default.setChecked(false);
            viewHolder.cb_address_default.setEnabled(true);
            viewHolder.cb_address_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is changed before the request so the update carries the new state;
                    // on success the activity reloads the whole list instead of this adapter
                    // redrawing.
                    receiptAddress.setState("1");
                    requestUtil.updateDetailReceiptAddress(receiptAddress, new RequestUtil.OnUpdateDetailReceiptAddressListener() {
                        @Override
                        public void onUpdateDetailReceiptAddressSuccess(String message) {
                            Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                            listener.onAgainLoad();
                        }
                        @Override
                        public void onUpdateDetailReceiptAddressFailure(String message) {
                            ToastUtil.show(message);
                        }
                    });
                }
            });
        }
        viewHolder.editAddress = (LinearLayout) convertView.findViewById(R.id.ll_update);
        viewHolder.editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AdressEditActivity.class);
                // Passes type 1 and the address itself, so ReceiptAddress must be Serializable or
                // Parcelable; the result returns to the activity under request code 65.
                intent.putExtra("type",1);
                intent.putExtra("receiptAddress",receiptAddress);
                activity.startActivityForResult(intent,65);
            }
        });
        viewHolder.deleteAddress = (LinearLayout) convertView.findViewById(R.id.ll_delete);
        viewHolder.deleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers which row to remove once the server confirms; a second delete begun
                // before the first reply overwrites it.
                cancelPosition = position;
                // mHandler's case 0 reads msg.obj as the address id, so the id passed here must be
                // a String.
                DiaLogUtil.createAlterDialog(context, null, "确定删除地址吗？",mHandler,0,receiptAddress.getId());
            }
        });
        return convertView;
    }

    /**
     * Set only by the delete click and read only in the cancel success callback.
     */
    private int cancelPosition;

    /**
     * A Handler made without a Looper binds to the looper of the thread building the adapter, so
     * construct it on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    String addressId = (String) msg.obj;
                    requestUtil.cancelReceiptAddress(addressId, new RequestUtil.OnCancelReceiptAddressListener() {
                        @Override
                        public void onCancelReceiptAddressSuccess(String message) {
                            Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                            // Removing by the stored index and passing the same list to setData
                            // redraws the rows and, if none are left, opens the add-address flow.
                            list.remove(cancelPosition);
                            setData(list);
                        }

                        @Override
                        public void onOnCancelReceiptAddressFailure(String message) {
                            Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }
        }
    };

    class ViewHolder {
        TextView receipt_name;
        TextView receipt_mobile;
        TextView receipt_address;
        CheckBox cb_address_default;
        LinearLayout editAddress;
        LinearLayout deleteAddress;
    }

    /**
     * 重写加载数据回调接口
     */
    public interface OnAgainLoadListener {
        /**
         * Called after a new default is saved so the host can fetch the list again.
         */
        public void onAgainLoad();
    }
}
