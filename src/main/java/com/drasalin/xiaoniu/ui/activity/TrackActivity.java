/*
 * Shows an order's tracking timeline. initView reads the AllOrder passed as the allorder extra,
 * fills in the payment mode and order number, and calls request, which shows a loading dialog and
 * asks RequestUtil for the order's tracks, with this activity as the callback. On success each
 * returned track becomes a TrackItem appended to the list field, and the list view gets the
 * adapter; on failure the error text is shown as a toast. getStrtype builds a separate two-row
 * timeline from the order's state and update time.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.AllOrder;
import com.drasalin.xiaoniu.model.OrderTrak;
import com.drasalin.xiaoniu.model.TrackItem;
import com.drasalin.xiaoniu.util.Constants;
import com.drasalin.xiaoniu.util.DateTest;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单追踪界面
 *
 */
public class TrackActivity extends BaseActivity implements RequestUtil.getGetOrderTrak {
	private List<TrackItem> list;
	private TextView title_middle, track_pay, track_orderno;
	private ImageView back;
	private ListView listView;
	private trackAdapter adapter;
	private AllOrder allOrder;
	private RequestUtil requestUtil;
	private TrackItem trackItem;
	private String strtype, times;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ordertrack);
		title_middle = (TextView) getViewById(R.id.title_middle);
		title_middle.setText("订单跟踪");
		back = (ImageView) getViewById(R.id.title_left);
		track_pay = (TextView) getViewById(R.id.track_pay);
		track_orderno = (TextView) getViewById(R.id.track_orderno);
		requestUtil = new RequestUtil(this);
		listView = (ListView) getViewById(R.id.track_list);
		adapter = new trackAdapter(context, list);
		list = new ArrayList<TrackItem>();
		// The extra is needed here: allOrder is used right away and again in request.
		allOrder = (AllOrder) getIntent().getSerializableExtra("allorder");
		track_pay.setText(allOrder.getPaymode());
		track_orderno.setText(allOrder.getOrderno());

		request();
		list = new ArrayList<TrackItem>();
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	public void request() {
		requestUtil = new RequestUtil(this);
		// The toast is only a warning; the loading dialog and the request still follow when
		// offline.
		if (!HttpUtils.isNetworkConnected(TrackActivity.this)) {
			showToast("您的网络未连接，请检查后重试");
		}
		showLoadingDialog("努力加载中...");
		// The order id from the extra selects which order's tracks are fetched; the result comes
		// back through onGetOrderTrakSuccess or onGetOrderTrakFairsure.
		requestUtil.sendGetOrderTrak("http://www.shop-app.example/api/v1/orders/", TrackActivity.this, allOrder.getOrderid());
	}

	/**
	 * 买家跟踪
	 */
	public List<TrackItem> getStrtype() {
		list = new ArrayList<TrackItem>();
		// Maps the workflow state to a label through DateTest, using the seller flag from
		// Constants; the checks below match against that label.
		strtype = DateTest.StringOrder(allOrder.getWorkflow_state(), Constants.IS_SELLER);
		times = allOrder.getUpdated_at();
		trackItem = new TrackItem();
		// The first row is always the thank-you line with the order's update time, and it is not
		// highlighted.
		trackItem.setTitle_t("感谢您在小牛集配采购,欢迎下次光临!");
		trackItem.setB(false);
		trackItem.setTime(times);
		list.add(trackItem);

		trackItem = new TrackItem();
		trackItem.setTime(times);
		trackItem.setB(false);
		// Example: the label 待接单 gives a highlighted second row reading 你的订单已付款., while a label
		// matching none of the six leaves that row's title unset and the row unhighlighted.
		if (strtype.equals("待付款")) {
			trackItem.setTitle_t("你的订单已提交.");
			trackItem.setB(true);
		} else if (strtype.equals("待接单")) {
			trackItem.setTitle_t("你的订单已付款.");
			trackItem.setB(true);
		} else if (strtype.equals("待配送")) {

			trackItem.setTitle_t("你的订单正在配货中.");
			trackItem.setB(true);
		} else if (strtype.equals("配送完成")) {

			trackItem.setTitle_t("你的订单已配送完成,等待确认.");
			trackItem.setB(true);
		} else if (strtype.equals("已完成")) {

			trackItem.setTitle_t("你已确认收货,订单已完成.");
			trackItem.setB(true);
		} else if (strtype.equals("退款中")) {

			trackItem.setTitle_t("你的订单已申请退款,等待卖家处理.");
			trackItem.setB(true);
		} else {
			trackItem.setB(false);
		}
		list.add(trackItem);
		return list;
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		adapter = new trackAdapter(context, list);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		}
	}

	class trackAdapter extends BaseAdapter {
		Context context;
		ViewHoder holder;
		List<TrackItem> list;

		public trackAdapter(Context context, List<TrackItem> list) {
			super();
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			// Reads the size of the list given to the constructor, not the activity's list field.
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
				holder = new ViewHoder();
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_track_item, null);

				convertView.setTag(holder);
			} else {
				holder = (ViewHoder) convertView.getTag();
			}
			// The views are looked up on every call, for new and recycled rows alike.
			holder.title_t = (TextView) convertView.findViewById(R.id.id_title);
			holder.time = (TextView) convertView.findViewById(R.id.id_time);
			holder.imageView = (ImageView) convertView.findViewById(R.id.im_img);
			ImageView iv_img1 = (ImageView) convertView.findViewById(R.id.iv_img_1);
			ImageView iv_img2 = (ImageView) convertView.findViewById(R.id.iv_img_2);
			final TrackItem item = list.get(position);
			holder.title_t.setText(item.getTitle_t());
			holder.time.setText(item.getTime());
			holder.imageView.setSelected(item.isB());
			// Row 0 hides iv_img1 and uses black text, and the last row hides iv_img2; with three
			// rows, row 0 hides iv_img1, row 2 hides iv_img2, and row 1 shows both.
			if (position == 0) {
				iv_img1.setVisibility(View.INVISIBLE);
				holder.title_t.setTextColor(getResources().getColor(R.color.black));
			} else {
				iv_img1.setVisibility(View.VISIBLE);
				holder.title_t.setTextColor(getResources().getColor(R.color.text_color));
			}
			if (position == list.size() - 1) {
				iv_img2.setVisibility(View.INVISIBLE);
			} else {
				iv_img2.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHoder {
			TextView title_t, time;
			ImageView imageView;
		}

	}

	@Override
	public void onGetOrderTrakSuccess(OrderTrak t) {
		dismissLoadingDialog();
		// A null result or an empty track list leaves the list unchanged and sets no adapter, and
		// the loading dialog has already closed.
		if (t != null && t.getOrdertracks().size() != 0) {
			int length = t.getOrdertracks().size();
			for (int i = 0; i < length; i++) {
				trackItem = new TrackItem();
				trackItem.setTime(t.getOrdertracks().get(i).getCreated_at());
				// Example with three tracks: row 0 gets the fixed thank-you title, rows 1 and 2
				// take their remarks, and only row 2, the last, is highlighted; each row keeps its
				// own creation time.
				if (i == 0) {
					trackItem.setTitle_t("感谢您在小牛集配采购,欢迎您的光临!");
				} else {
					trackItem.setTitle_t(t.getOrdertracks().get(i).getRemarks());
				}
				if (i == length - 1) {
					trackItem.setB(true);
				} else {
					trackItem.setB(false);
				}
				list.add(trackItem);
			}
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onGetOrderTrakFairsure(String ex) {
		dismissLoadingDialog();
		showToast(ex);
	}

}
