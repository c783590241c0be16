/*
 * Offers six delivery-time options in a grid and marks the tapped one only visually.
 * getGridViewData pairs the two label arrays into maps, which a SimpleAdapter binds to the item
 * layout by key. onItemClick moves a check mark to the tapped item and marks the confirm button
 * selected. The confirm button closes the screen and shows a toast, without passing the choice on.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;
import com.drasalin.xiaoniu.util.ToastUtil;
import com.drasalin.xiaoniu.widget.ShowAllItemGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeliverEnsureActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ImageView back;
	private ShowAllItemGridView deliverTimeTabulationGridView;
	private Button deliver_ensure_btn;
	/**
	 * Holds the check-mark view of the most recently tapped item. It is null until the first tap.
	 */
	private ImageView deliver_ensure_check;
	private String DELIVERTEXT = "delivertext";
	private String TIMETEXT = "timeText";
	/**
	 * Parallel arrays: index i of each labels the same grid cell.
	 */
	private String[] deliverText = {"24小时发货","48小时发货","72小时发货","96小时发货","120小时发货","144小时发货"};
	private String[] timeText = {"（1天）","（2天）","（3天）","（4天）","（5天）","（6天）"};
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_deliver_ensure);
		((TextView)getViewById(R.id.title_middle)).setText("发货保障");
		back = (ImageView)getViewById(R.id.title_left);
		deliver_ensure_btn = (Button) getViewById(R.id.deliver_ensure_btn);
		deliverTimeTabulationGridView = (ShowAllItemGridView) getViewById(R.id.deliver_time_tabulation);
		SimpleAdapter saImageItems = new SimpleAdapter(
				this, getGridViewData(), R.layout.item_deliver_ensure,
				new String[] { DELIVERTEXT, TIMETEXT },
				new int[] { R.id.time_deliver, R.id.day_deliver });
		deliverTimeTabulationGridView.setAdapter(saImageItems);
	}

	private List<HashMap<String,Object>> getGridViewData() {
		List<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
		// The bound of 6 must match both array lengths. A shorter array would throw
		// ArrayIndexOutOfBoundsException, and a longer one would lose entries. For i = 1, the map
		// holds "48小时发货" and "（2天）".
		for (int i = 0; i < 6; i++) {
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put(DELIVERTEXT, deliverText[i]);
			map.put(TIMETEXT, timeText[i]);
			list.add(map);
		}
		return list;
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		deliver_ensure_btn.setOnClickListener(this);
		deliverTimeTabulationGridView.setOnItemClickListener(this);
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
		case R.id.deliver_ensure_btn:
			finish();
			ToastUtil.show("开通发货保障");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // Hides the previous item's mark before showing the new one, so at most one is visible.
		 // Tapping the same item again hides the mark and shows it again.
		 if(deliver_ensure_check != null){
			 deliver_ensure_check.setVisibility(View.INVISIBLE);
		 }
		deliver_ensure_check = (ImageView)view.findViewById(R.id.deliver_ensure_check);
		deliver_ensure_check.setVisibility(View.VISIBLE);
		// Stays selected once any item has been tapped, because nothing here clears it.
		deliver_ensure_btn.setSelected(true);
	}
}
