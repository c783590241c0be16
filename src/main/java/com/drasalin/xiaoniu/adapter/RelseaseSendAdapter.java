/*
 * Lists Send entries as rows with image, title, price, range and quantity, plus a button that
 * opens a SelectPicPopupWindow at the bottom of the screen. getView inflates a row only when no
 * recycled view is given and keeps its child views in a ViewHolder stored as the tag. It then
 * rebinds the data and listeners on each call. The popup is created on each button tap and kept in
 * menuWindow so the shared itemsOnClick handler can dismiss it.
 */
package com.drasalin.xiaoniu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.Send;
import com.drasalin.xiaoniu.widget.SelectPicPopupWindow;

import java.util.List;

public class RelseaseSendAdapter extends BaseAdapter {

	private Context mcontext;

	private LayoutInflater inflater;

	private List<Send> list;

	private ImageView himg;

	private TextView tv_state;// 状态

	private TextView tv_price;// 价格

	private TextView tv_sum;// 数量

	/**
	 * Holds the popup from the latest button tap; itemsOnClick dismisses whichever one is stored
	 * here.
	 */
	private SelectPicPopupWindow menuWindow; // 自定义的弹出框类

	/**
	 * Shared field reassigned at the start of each getView before any use.
	 */
	private ViewHolder holder = null;

	public RelseaseSendAdapter(Context mcontext, List<Send> list) {
		super();
		this.mcontext = mcontext;
		this.list = list;
		inflater = LayoutInflater.from(mcontext);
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
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_send, null);

			holder.img = (ImageView) convertView
					.findViewById(R.id.iv_want_send);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_want_title);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_want_price);
			holder.sum = (TextView) convertView
					.findViewById(R.id.tv_want_sum);
			holder.range = (TextView) convertView
					.findViewById(R.id.tv_want_range);
			holder.btn_wantMysend = (Button) convertView
					.findViewById(R.id.btn_want_mysend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// A final copy is needed so the anonymous listener can reach this row's view.
		final View finalArg = convertView;
		holder.btn_wantMysend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The context must be an Activity, or this cast throws on the first tap.
				menuWindow = new SelectPicPopupWindow((Activity) mcontext,
						itemsOnClick);

				// Anchored on this row's button, but Gravity.BOTTOM | CENTER_HORIZONTAL with zero
				// offsets places the popup at the bottom centre of the anchor's window.
				menuWindow.showAtLocation(
						(View) finalArg.findViewById(R.id.btn_want_mysend),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		Send s = list.get(position);
		holder.img.setImageDrawable(s.getImg());
		holder.price.setText(s.getPrice());
		holder.range.setText(s.getRange());
		holder.sum.setText(s.getSum());
		holder.title.setText(s.getTitle());
		return convertView;
	}

	// 弹出框的事件

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Any popup item first dismisses the popup. The switch has only a default branch, so no
		// item id leads to further work.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {

			default:

				break;
			}
		}
	};

	class ViewHolder {
		private ImageView img;

		private TextView title;

		private TextView price;

		private TextView range;

		private TextView sum;

		private Button btn_wantMysend;
	}
}
