/*
 * Lists the user's receipt addresses fetched from the server, switching to an empty view with an
 * add button when there are none. Each load calls getAllReceiptAddress behind a loading dialog.
 * Loads run on creation, after a successful add or edit result, and when the adapter calls
 * onAgainLoad. Both add buttons open AdressEditActivity in new-address mode for request 64. When
 * opened with chooseAddress set to 1, the screen acts as a picker: tapping an address sets its
 * state to "1" on the server and closes the screen once that succeeds.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ListAddressAdapter;
import com.drasalin.xiaoniu.model.ReceiptAddress;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressManageActivity extends BaseActivity implements RequestUtil.OnGetAllReceiptAddressListener, ListAddressAdapter.OnAgainLoadListener, AdapterView.OnItemClickListener{
    private static final int REQUEST_ADDNEWADDRESS = 64;
    private static final int REQUEST_EDITRECEIPTADDRESS = 65;
    private static final int REQUEST_NOADDRESSTOADD = 66;
	private ImageView back;
	private Button noAddressToAdd;
	private ListView addressListview;
	private ListAddressAdapter adapter;
	private List<ReceiptAddress> addressList;
	private RequestUtil requestUtil;
	private CheckBox cb_address_default;
	private Button addAddress;// 添加新地址
    private LinearLayout ll_address_view;
    private LinearLayout no_address_view;

	/**
	 * 1 means the screen was opened to choose an address; any other value, including the default 0
	 * when the extra is absent, leaves list taps inactive.
	 */
	private int type;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_address_manage);
		((TextView) getViewById(R.id.title_middle)).setText("地址管理");
        type = getIntent().getIntExtra("chooseAddress",0);
		back = (ImageView) getViewById(R.id.title_left);
        ll_address_view = (LinearLayout) getViewById(R.id.ll_address_view);
        no_address_view = (LinearLayout) getViewById(R.id.no_address_view);
		addressListview = (ListView) getViewById(R.id.address_listview);
		addAddress = (Button) getViewById(R.id.btn_add_address);
		requestUtil = new RequestUtil(context);
		noAddressToAdd = (Button) getViewById(R.id.addAddress);
        showLoadingDialog(null);
		requestUtil.getAllReceiptAddress(this);
	}

	@Override
	protected void setListener() {
        back.setOnClickListener(this);
        addAddress.setOnClickListener(this);
		noAddressToAdd.setOnClickListener(this);
        // Item clicks are registered only in picker mode, so onItemClick runs only then.
        if(type == 1) {
			addressListview.setOnItemClickListener(this);
		}
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
        super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.btn_add_address:
			Intent intent = new Intent(AddressManageActivity.this, AdressEditActivity.class);
			intent.putExtra("type", 0);//表示新增地址
			// Request code 64 matches the value onActivityResult checks to reload after a new
			// address is saved.
			startActivityForResult(intent, 64);
			break;
		case R.id.addAddress:
			Intent intent1 = new Intent(AddressManageActivity.this, AdressEditActivity.class);
			intent1.putExtra("type", 0);// 表示新增地址
			startActivityForResult(intent1, 64);
			break;
		default:
			break;
		}
	}
	@Override
	public void onGetAllReceiptAddressSuccess(List<ReceiptAddress> list) {
		dismissLoadingDialog();
        MyLog.d("123456",""+(list == null ? null : list.size()));
		// Null and empty results both show the empty view; null is swapped for an empty list, so
		// addressList is not null after a successful load.
		if (list == null) {
            addressList = new ArrayList<ReceiptAddress>();
            addReceiptAddress();
		} else {
			addressList = list;
            if(list.size() == 0){
                addReceiptAddress();
            }else {
                // A new adapter is built on every successful load instead of refreshing the
                // existing one.
                adapter = new ListAddressAdapter(getLayoutInflater(), context, addressList);
                addressListview.setAdapter(adapter);
            }
		}
	}

	@Override
	public void onGetAllReceiptAddressFailure(String msg) {
		dismissLoadingDialog();
        showToast(msg);
	}
	/**
	 * Hides the list container and shows the empty view; ll_address_view becomes visible again
	 * only through the request-64 result path.
	 */
	public void addReceiptAddress(){
        ll_address_view.setVisibility(View.GONE);
        no_address_view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // The list container is made visible again before reloading, because an earlier empty load
        // left only the empty view showing.
        if(requestCode == 64 && resultCode == RESULT_OK){
            MyLog.d("123456","回来了");
            ll_address_view.setVisibility(View.VISIBLE);
            no_address_view.setVisibility(View.GONE);
            showLoadingDialog(null);
            requestUtil.getAllReceiptAddress(this);
        }
        // A result for request 65 only reloads; view visibility is left as it is.
        if(requestCode == 65 && resultCode == RESULT_OK){
            showLoadingDialog(null);
            requestUtil.getAllReceiptAddress(this);
        }
	}

	@Override
	public void onAgainLoad() {
		showLoadingDialog(null);
		requestUtil.getAllReceiptAddress(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes addressList, the same list the current adapter was built from.
		final ReceiptAddress receiptAddress = addressList.get(position);
		// The state is set on the list's own object before the request, so the local entry keeps
		// "1" whether or not the update succeeds.
		receiptAddress.setState("1");
		requestUtil.updateDetailReceiptAddress(receiptAddress, new RequestUtil.OnUpdateDetailReceiptAddressListener() {
			@Override
			public void onUpdateDetailReceiptAddressSuccess(String res) {
				// The screen closes only on success; on failure a toast is shown and it stays
				// open.
				finish();
			}
			@Override
			public void onUpdateDetailReceiptAddressFailure(String msg) {
				ToastUtil.show(msg);
			}
		});
	}
}
