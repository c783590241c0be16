/*
 * Lists the user's own send records as rows, each with a horizontally scrolling strip of that
 * record's Send items and an action button. The int passed to the constructor fixes the mode for
 * the adapter: it sets the button's label and colour, and which activity the button opens. getView
 * inflates a row only when no recycled view is given and caches its children in a ViewHolder
 * stored as the view tag. It then rebuilds the nested strip and the button listener on every call,
 * so both always match the row at that index.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.MySend;
import com.drasalin.xiaoniu.model.Send;
import com.drasalin.xiaoniu.ui.activity.BuctionDetailActivity;
import com.drasalin.xiaoniu.ui.activity.PayMentActivity;
import com.drasalin.xiaoniu.ui.activity.SendInfoActivity;
import com.drasalin.xiaoniu.util.MyLog;

import java.util.List;

public class RelseaseMySendAdapter extends BaseAdapter {
	private final String TAG = this.getClass().getSimpleName();
	private List<Send> sendList;
	private Context mContext;
	private LayoutInflater inflater;
	private ViewHolder holder = null;
	 /**
	  * Mode from the caller. 0 sends the button to payment. 1 relabels it for republishing. 2
	  * shows the row's own order status. 1 and any other value open the send-info screen when
	  * tapped.
	  */
	 int i=0;
	private List<MySend> list;


	public RelseaseMySendAdapter(Context mcontext, List<MySend> list, int i) {
		super();
		mContext = mcontext;
		this.i=i;
		this.list = list;
		inflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
			if(convertView==null){
				holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mysend, null);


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
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_mysend_time);
			holder.ok = (TextView) convertView
					.findViewById(R.id.btn_mysend_ok);
			// Applied only when a row view is first inflated, so a recycled view keeps the label
			// and colour it got then.
			if (i==1){
				holder.ok.setBackgroundResource(R.color.green);
				holder.ok.setText("重新发布");
		}

			convertView.setTag(holder);
		}else {
				holder = (ViewHolder) convertView.getTag();

			}
		MySend s = list.get(index);
	//利用线性布局设置横向
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		RecyclerView recyclerView = (RecyclerView)convertView.findViewById(R.id.my_send_recycler);
		recyclerView.setLayoutManager(linearLayoutManager);
		final MyLevelAdapter myadapter = new MyLevelAdapter(mContext,list.get(index).getSendList());//横向list的适配器
		myadapter.setOnItemClickListener(new MyLevelAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View parent, int position) {
				MyLog.e(TAG,"第"+index+"行,第"+position+"个");

				// Single selection within one row: every Send in this row's list is cleared, then
				// only the tapped one is marked and the strip redraws. The flag lives in the
				// model, so it survives a later rebind of the row.
				for (Send send:list.get(index).getSendList()){

					send.setSelected(false);
				}
				list.get(index).getSendList().get(position).setSelected(true);

				myadapter.notifyDataSetChanged();

				MyLog.e(TAG,"第"+index+"行,第"+position+"个"+list.get(index).getSendList().get(position).getSelected());


			}
		});

		recyclerView.setAdapter(myadapter);

		// Replaced on each bind, so the captured index always belongs to the row now shown.
		holder.ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(i==0){
					//确认订购
					Intent intent=new Intent(mContext,PayMentActivity.class);
					mContext.startActivity(intent);
				}
				else if(i==2){
					Intent intent=new Intent(mContext,BuctionDetailActivity.class);

					// The four checks forward the row's status under extra key "1" only when it is
					// one of these values. For example, "已支付完成" arrives as that same string, while
					// any other status starts the activity with no extra.
					if (list.get(index).getOk().equals("待支付货款")){
						intent.putExtra("1","待支付货款");
					}
					if (list.get(index).getOk().equals("已确认订单")){
						intent.putExtra("1","已确认订单");
					}
					if (list.get(index).getOk().equals("订单待确定")){
						intent.putExtra("1","订单待确定");
					}
					if (list.get(index).getOk().equals("已支付完成")){
						intent.putExtra("1","已支付完成");
					}
					mContext.startActivity(intent);

				}


				else{
					Intent intent=new Intent(mContext,SendInfoActivity.class);
					mContext.startActivity(intent);
				}

			}
		});
			holder.img.setImageDrawable(s.getImg());
			holder.price.setText(s.getPrice());
			holder.state.setText(s.getState());
			holder.title.setText(s.getTitle());
			holder.time.setText(s.getTime());
			// In mode 2 the button text is the row's status: green for "已确认订单", home_text_red for
			// every other status. Both are set on each bind because recycled views carry the
			// previous row's text and colour.
			if (i==2) {
				holder.ok.setText(s.getOk());
				if (holder.ok.getText().equals("已确认订单")){
						holder.ok.setBackgroundResource(R.color.green);
					}
					else {
						holder.ok.setBackgroundResource(R.color.home_text_red);
					}
				}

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
		private TextView ok;


	}
}
