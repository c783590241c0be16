/*
 * Sets up a search screen whose grid shows six tags in three columns, all filled with the same
 * fixed label. The back button closes it, while the search and refresh buttons only show toasts
 * and processLogic does nothing.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.Tool;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReverseOrderSearchActivity extends BaseActivity {
	
	private ImageView back;
	private ImageView search;
	private RequestUtil requestUtil;
	private GridView like_gridView;
	private LinearLayout change;
	
	/**
	 * Map key that SimpleAdapter reads each tag from; it must match the key used in
	 * getGridViewData.
	 */
	private String LIKETYPE = "likeType";
	private List<String> like_type = new ArrayList<String>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reverse_order_search);
		
		back = (ImageView) getViewById(R.id.title_left);
		search = (ImageView) getViewById(R.id.title_right);
		
		requestUtil = new RequestUtil(context);
		
		search.setImageResource(R.mipmap.reverse_order_search_sure);
		like_gridView = (GridView) getViewById(R.id.reverse_order_search_like_gridview);
		change = (LinearLayout) getViewById(R.id.reverse_order_search_refresh_ll);
		
		int width = Tool.getScreenWidth(ReverseOrderSearchActivity.this);
		// Column width is the screen width less 24dp on each side, split in three; if dip2px turns
		// 24dp into 72px, a 1080px screen gives (1080 - 144) / 3 = 312px.
		like_gridView.setColumnWidth((width - Tool.dip2px(context, 24.0F)*2)/3);
		
		// like_type must hold six entries before getGridViewData runs below, since that method
		// reads indices 0 to 5.
		for (int i = 0; i < 6; i++) {
			like_type.add("飞天茅台");
		}
		//为GridView准备适配器    
		SimpleAdapter adapter = new SimpleAdapter(context,  
				//map中的数据         
				getGridViewData(),  
				//item.xml文件          
				R.layout.item_reverse_order_search_liketype,    
				//map中的键         
				new String[]{LIKETYPE},  
				//item.xml中的组件ID           
				new int[]{R.id.reverse_order_search_like_tv}    
		);         
		//给GridView绑定适配器          
		like_gridView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		change.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState)
			throws ParseException {
	}
	
	/**
	 * Wraps each of the first six tags in a one-entry map under LIKETYPE, in list order; fewer
	 * than six tags would throw IndexOutOfBoundsException.
	 */
	private List<HashMap<String, Object>> getGridViewData(){
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 6; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(LIKETYPE, like_type.get(i));
			list.add(map);
		}
		return list;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right://搜索
			showToast("搜索");
			break;
		case R.id.reverse_order_search_refresh_ll:
			showToast("换一批");
			break;
		default:
			break;
		}
	}
}
