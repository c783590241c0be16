/*
 * Shows a read-only history list of MySend records, one item_mysend_history row per entry, with no
 * click handling. getView inflates a row only when no recycled view is given and caches its seven
 * child views in a ViewHolder kept as the view tag. It then copies the record's image, name,
 * price, state, title, time and sum into them.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.MySend;

import java.util.List;

public class RelseaseMySendHistoryAdapter extends BaseAdapter {
	private Context mcontext;
	private LayoutInflater inflater;
	private List<MySend> list;
	private TextView tv_sum;
	private TextView tv_state;
	private TextView tv_price;
	private ImageView himg;

	public RelseaseMySendHistoryAdapter(Context mcontext,List<MySend> list) {
		super();
		this.mcontext = mcontext;
		this.list=list;
		inflater=LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the MySend itself, unlike getItemId, which reports only the position.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Local to each call, so every row works with its own cached views.
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mysend_history, null);


			holder.img = (ImageView) convertView
					.findViewById(R.id.iv_mysend_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_mysend_title);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_mysend_price);
			holder.state = (TextView) convertView
					.findViewById(R.id.tv_mysend_state);
			holder.sum = (TextView) convertView
					.findViewById(R.id.tv_mysend_sum);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_mysend_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_mysend_time);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs for new and recycled views alike. Every field is overwritten, so no text from the
		// row the view showed before is left.
		MySend s = list.get(position);

			holder.img.setImageDrawable(s.getImg());
			holder.name.setText(s.getName());
			holder.price.setText(s.getPrice());
			holder.state.setText(s.getState());
			holder.title.setText(s.getTitle());
			holder.time.setText(s.getTime());
			holder.sum.setText(s.getSum());
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView title;
		private TextView price;
		private TextView state;
		private TextView sum;
		private TextView name;
		private TextView time;
	}
}
