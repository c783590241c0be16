/*
 * Shows one row per BuyWay with an icon and three box-count price tiers. It uses the same row
 * layout and binding as FourBuyWayAdapter but has no tap handling, so any Context can host it. The
 * row count follows boxslist, and each bind fills every text field from the row's BuyWay.
 */
package com.drasalin.xiaoniu.adapter.seller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.BuyWay;

import java.util.List;

public class FourBuyWayAdapter1 extends BaseAdapter {

	private List<BuyWay> boxslist;
	private Context context;
	/**
	 * Icon resources indexed by row position. The array must hold at least boxslist.size()
	 * entries, or binding a later row throws ArrayIndexOutOfBoundsException.
	 */
	private Integer[] imgs;

	public FourBuyWayAdapter1(Context context, List<BuyWay> boxslist, Integer[] imgs) {
		this.boxslist = boxslist;
		this.context = context;
		this.imgs=imgs;
	}

	@Override
	public int getCount() {
		// The count comes straight from boxslist, so an empty list shows no rows and a null list
		// throws NullPointerException here.
		return boxslist.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so the row's BuyWay is available only through boxslist.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Inflates the row layout only when the list has no view to recycle, and stores a fresh
		// ViewHolder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_four_buy_way, null);
			viewHolder = new ViewHolder();

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// Child views are looked up again on every bind, so the holder is refreshed for whichever
		// row view is being reused.
		viewHolder.buy_way_icon = (ImageView) convertView.findViewById(R.id.buy_way_icon);
		viewHolder.goods_preferential_day = (TextView) convertView.findViewById(R.id.goods_preferential_day);

		viewHolder.box1_preferential_price = (TextView) convertView.findViewById(R.id.box1_preferential_price);
		viewHolder.box1_start_count = (TextView) convertView.findViewById(R.id.box1_start_count);
		viewHolder.box1_end_count = (TextView) convertView.findViewById(R.id.box1_end_count);
		viewHolder.box1_goods_past_price = (TextView) convertView.findViewById(R.id.box1_goods_past_price);

		viewHolder.box2_preferential_price = (TextView) convertView.findViewById(R.id.box2_preferential_price);
		viewHolder.box2_start_count = (TextView) convertView.findViewById(R.id.box2_start_count);
		viewHolder.box2_end_count = (TextView) convertView.findViewById(R.id.box2_end_count);
		viewHolder.box2_goods_past_price = (TextView) convertView.findViewById(R.id.box2_goods_past_price);

		viewHolder.box3_preferential_price = (TextView) convertView.findViewById(R.id.box3_preferential_price);
		viewHolder.box3_start_count = (TextView) convertView.findViewById(R.id.box3_start_count);
		viewHolder.box3_end_count = (TextView) convertView.findViewById(R.id.box3_end_count);
		viewHolder.box3_goods_past_price = (TextView) convertView.findViewById(R.id.box3_goods_past_price);


		// The three tier containers are captured, but this adapter attaches no click listener to
		// them.
		viewHolder.ll_box1 = (LinearLayout) convertView.findViewById(R.id.ll_box1);
		viewHolder.ll_box2 = (LinearLayout) convertView.findViewById(R.id.ll_box2);
		viewHolder.ll_box3 = (LinearLayout) convertView.findViewById(R.id.ll_box3);


		 BuyWay buyWay = boxslist.get(position);

		viewHolder.buy_way_icon.setImageResource(imgs[position]);//图片

		// Every text view is set on each bind, which overwrites whatever a recycled row showed
		// before.
		viewHolder.goods_preferential_day.setText(buyWay.getPreferential_day());

		viewHolder.box1_preferential_price.setText(buyWay.getPreferential_price1());//优惠价格
		viewHolder.box1_start_count.setText(buyWay.getBox1_start_num());//起始箱数
		viewHolder.box1_end_count.setText(buyWay.getBox1_end_num());//结束箱数
		viewHolder.box1_goods_past_price.setText(buyWay.getPast_price1());//原价

		viewHolder.box2_preferential_price.setText(buyWay.getPreferential_price2());
		viewHolder.box2_start_count.setText(buyWay.getBox2_start_num());
		viewHolder.box2_end_count.setText(buyWay.getBox2_end_num());
		viewHolder.box2_goods_past_price.setText(buyWay.getPast_price2());

		viewHolder.box3_preferential_price.setText(buyWay.getPreferential_price3());
		viewHolder.box3_start_count.setText(buyWay.getBox3_start_num());
		viewHolder.box3_end_count.setText(buyWay.getBox3_end_num());
		viewHolder.box3_goods_past_price.setText(buyWay.getPast_price3());



		return convertView;
	}

	class ViewHolder {

		ImageView buy_way_icon;

		TextView goods_preferential_day;

		TextView box1_preferential_price;
		TextView box1_start_count;
		TextView box1_end_count;
		TextView box1_goods_past_price;

		TextView box2_preferential_price;
		TextView box2_start_count;
		TextView box2_end_count;
		TextView box2_goods_past_price;


		TextView box3_preferential_price;
		TextView box3_start_count;
		TextView box3_end_count;
		TextView box3_goods_past_price;

		LinearLayout ll_box1;
		LinearLayout ll_box2;
		LinearLayout ll_box3;


	}
}
