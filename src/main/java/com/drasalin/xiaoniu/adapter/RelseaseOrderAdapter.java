/*
 * Shows released orders as list rows, each with state, price, quantity, image, distance, type and
 * a running countdown. getView inflates a row only when no recycled view is given and caches its
 * child views in a ViewHolder kept as the view tag. It then binds the RelseaseOrder at that
 * position. A tap on any row opens the order detail screen with the same fixed extra.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.RelseaseOrder;
import com.drasalin.xiaoniu.ui.activity.BuctionDetailActivity;

import java.util.List;

public class RelseaseOrderAdapter extends BaseAdapter {

	private Context mcontext;
	private LayoutInflater inflater;
	private List<RelseaseOrder> list;
	private ImageView himg;
	private TextView tv_state;// 状态
	private TextView tv_price;// 价格
	private TextView tv_sum;// 数量

	/**
	 * Points at the countdown of the most recently inflated row; each inflation overwrites it.
	 */
	private CountdownView countdownView;

	public RelseaseOrderAdapter(Context mcontext, List<RelseaseOrder> list) {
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

		ViewHolder holder = null;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.item_relsease_order, null);

			holder.img = (ImageView) convertView
					.findViewById(R.id.iv_img_order);
			holder.state = (TextView) convertView
					.findViewById(R.id.tv_state_order);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_price_order);
			holder.sum = (TextView) convertView.findViewById(R.id.tv_sum_order);
			holder.distance = (TextView) convertView
					.findViewById(R.id.tv_distance_order);
			holder.place = (TextView) convertView
					.findViewById(R.id.tv_name_order);


			countdownView=(CountdownView)convertView.findViewById(R.id.home_panic_count_down);
			// 12 * 60 * 60 * 1000 = 43,200,000 ms, a 12-hour countdown. It starts only when a row
			// is inflated, so a recycled view keeps its running countdown when it is bound to
			// another order.
			countdownView.start(12*60*60*1000);

			holder.type=(TextView)convertView.findViewById(R.id.tv_type_order);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}


		// Set on every bind and independent of position: each row opens BuctionDetailActivity with
		// extra "1" set to "Order".
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mcontext, BuctionDetailActivity.class);
				intent.putExtra("1","Order");
				mcontext.startActivity(intent);
			}
		});
		// Bound on each call so recycled views drop the previous order's values.
		RelseaseOrder ro = list.get(position);
		holder.state.setText(ro.getState());
		holder.price.setText(ro.getPrice());
		holder.sum.setText(ro.getSum());
		holder.img.setImageDrawable(ro.getImageView());
		holder.distance.setText(ro.getDistance());
		holder.type.setText(ro.getType());



		return convertView;
	}


	class ViewHolder {
		private ImageView img;// 图片
		private TextView state;// 状态
		private TextView distance;// 距离
		private TextView time;// 时间
		private TextView price;// 单价
		private TextView sum;// 需求量
		private TextView place;// 地址
		private TextView type;//类型
	}
}
