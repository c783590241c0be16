/*
 * Binds a list of AllOrder records to rows of the item_order_listing layout, one row per order,
 * with the count and items read straight from the list. getView reuses a recycled row's ViewHolder
 * from the view tag and refreshes its child lookups. It then fills the text fields from the order
 * at that position, formatting the creation time through DateTest.getdate.
 */
package com.drasalin.xiaoniu.adapter.seller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.AllOrder;
import com.drasalin.xiaoniu.util.DateTest;

import java.util.List;

/**
 * Adapter for the seller's order list: one row per AllOrder showing time, order number, consignee,
 * phone and the order's paid cost.
 */
public class OrderListingAdapter extends BaseAdapter {
	private Context context;
	private List<AllOrder> sellerallOrderList;
	/**
	 * A single holder field shared across calls. Each getView overwrites it with the holder of the
	 * row being bound, so it is only meaningful during that call.
	 */
	private ViewHolder holder;
	public OrderListingAdapter(Context context, List<AllOrder> sellerallOrderList) {
		this.sellerallOrderList=sellerallOrderList;
		this.context=context;
	}
	@Override
	public int getCount() {
		return sellerallOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return sellerallOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        
		if(convertView==null){
			holder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_order_listing, null);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}  
		// The lookups run on every bind, new or recycled, so the holder's fields always belong to
		// the current row view.
		holder.time=(TextView) convertView.findViewById(R.id.orderListing_order_time);
		holder.orderno=(TextView) convertView.findViewById(R.id.orderListing_orderID);
		holder.name=(TextView) convertView.findViewById(R.id.orderListing_client_name);
		holder.number=(TextView) convertView.findViewById(R.id.seller_order_number);
		holder.sum=(TextView) convertView.findViewById(R.id.shops_type_count);
		holder.price=(TextView) convertView.findViewById(R.id.order_all_money);

		// The raw created_at value is converted to display text by DateTest.getdate before it is
		// shown.
		String date = DateTest.getdate(sellerallOrderList.get(position).getCreated_at());
		holder.time.setText(date);
		holder.orderno.setText(sellerallOrderList.get(position).getOrderno());
		// The view with id seller_order_number receives the order's telephone.
		holder.number.setText(sellerallOrderList.get(position).getTelephone());
		// The price shown is the order's paid cost.
		holder.price.setText(sellerallOrderList.get(position).getPaycost());
		holder.name.setText(sellerallOrderList.get(position).getConsignee());


		
		return convertView;
	}
	class ViewHolder{
		private TextView time;
		private TextView orderno;
		private TextView name;
		private TextView number;
		private TextView sum;
		private TextView price;
	}

}
