/*
 * Binds Pat items into the item_single layout with an image drawable, title, price text and a
 * button. The style given at construction decides whether the button label comes from the model:
 * only styles 1 and 3 set it. getItem returns the Pat itself, unlike the position returned by the
 * other adapters here.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.Pat;

import java.util.List;

public class PatAdapter extends BaseAdapter {
	private List<Pat> list;
	private LayoutInflater inflater;
	private Context mcontext;
	/**
	 * Button-label mode; only 1 and 3 are acted on in getView.
	 */
	int style = 0;

	public PatAdapter(Context context, List<Pat> list, int style) {
		mcontext = context;
		this.list = list;
		this.style= style;
		inflater = LayoutInflater.from(mcontext);
	}

	public void setList(){
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Pat model at the position.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_single, null);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_pat_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_pat_title);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_pat_price);
			holder.btn_ok = (Button) convertView.findViewById(R.id.btn_ok);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Pat p = list.get(position);
		holder.img.setImageDrawable(p.getImg());
		holder.title.setText(p.getTitle());
		holder.price.setText(p.getPrice());
		// Styles 1 and 3 both take the label from the Pat; in any other style the button text is
		// left as the layout or the previous bind set it.
		if(style == 1){
			holder.btn_ok.setText(p.getBtn_ok());
		}
		if(style == 3){
			holder.btn_ok.setText(p.getBtn_ok());
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView title;
		private TextView price;
		private Button btn_ok;

	}
}
