/*
 * Builds rows in one of four layouts, picked by the mode passed at construction, for a fixed count
 * of ten rows. Mode 2 rows toggle a check image on tap and open SellerShopFocusActivity when the
 * check becomes selected. Mode 3 rows show an extra block only at positions 1 and 5.
 */
package com.drasalin.xiaoniu.adapter.seller;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.activity.seller.SellerShopFocusActivity;

import java.util.List;

public class BrowseAmountAdapter extends BaseAdapter {
	private Context mcontext;
	private List list;
	private LayoutInflater inflater;
	private int mode;
	public BrowseAmountAdapter(Context context, List list,int mode) {
		this.mcontext = context;
		this.list = list;
		this.mode=mode;
		inflater = LayoutInflater.from(context);
	}
	public void setList(){
		this.list=list;
		
	}

	@Override
	public int getCount() {
		return 10;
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
		// In modes 0 to 3 each call inflates a fresh row and ignores the recycled view, so no
		// per-row state has to be reset, such as the mode 3 block's visibility.
		if (mode == 0) {
			convertView = inflater.inflate(R.layout.item_browe_amount, null);
			
		}else if(mode==1){
			convertView = inflater.inflate(R.layout.item_mybrowse_amount, null);
		}else if(mode==2){
			convertView = inflater.inflate(R.layout.item_sellerbrowse_gv, null);
			final ImageView iv_mybrowse_check3=(ImageView) convertView.findViewById(R.id.iv_mybrowse_check3);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the tap that turns the check on starts the activity; a tap that turns
					// it off just clears it.
					if(iv_mybrowse_check3.isSelected()){
						iv_mybrowse_check3.setSelected(false);
					}else{
						iv_mybrowse_check3.setSelected(true);
						Intent intent = new Intent(mcontext,SellerShopFocusActivity.class);
						mcontext.startActivity(intent);
					}
				}
			});

		}else if(mode==3){
			convertView = inflater.inflate(R.layout.item_browe_amount, null);
			LinearLayout ll_mybrowse_v = (LinearLayout) convertView.findViewById(R.id.ll_mybrowse_v);
			if(position==1||position==5){
				ll_mybrowse_v.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
}
