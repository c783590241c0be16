/*
 * Fills a goods detail screen's two lists from hard-coded sample data. initView builds a
 * pinned-section list through tolerant(), and a buy-way list from four BuyWay entries made by
 * getBoxData() together with four icons. The header's right-hand text is relabeled 修改价格 and, along
 * with the back layout, routed to onClick. Back finishes the screen, and the relabeled text starts
 * GoodsFocusQuantityDetailsActivity.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.seller.FourBuyWayAdapter1;
import com.drasalin.xiaoniu.adapter.seller.MyCustomAdapter;
import com.drasalin.xiaoniu.model.BuyWay;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;
import com.drasalin.xiaoniu.widget.PinnedSectionListView;
import com.drasalin.xiaoniu.widget.ShowAllItemListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsFocusDetailsActivity extends BaseActivity {

	private MyCustomAdapter mCustomAdapter;
	private LinearLayout back;
	private TextView title_middle;
	private TextView tv_mybrowse1;
	private TextView tv_mybrowse2;
	private TextView tv_mybrowse3;
	private TextView tv_mybrowse4;
	private TextView tv_mybrowse_1;
	private TextView tv_mybrowse_2;
	private TextView tv_mybrowse_3;
	private TextView tv_mybrowse_4;
	private PinnedSectionListView psxlist;
	private TextView modify_price;
	private ShowAllItemListView four_buy_way_listview;
	private FourBuyWayAdapter1 adapter;
	/**
	 * Section headers for the pinned list, one header per entry.
	 */
	private String[] string =
	{ "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };

	/**
	 * Filled by getBoxData. A second call would append four more entries, because the list is
	 * never cleared.
	 */
	private List<BuyWay> boxslist = new ArrayList<BuyWay>();
	private Integer[] imgs =
	{ R.mipmap.fen, R.mipmap.lian, R.mipmap.zhong, R.mipmap.tuan, };

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_goods_focus_details);
		title_middle = (TextView) getViewById(R.id.title_text);
		title_middle.setText("关注详情");
		four_buy_way_listview = (ShowAllItemListView) getViewById(R.id.four_buy_way);
		back = (LinearLayout) getViewById(R.id.back_account_balance);
		modify_price = (TextView) getViewById(R.id.account_details);
		modify_price.setText("修改价格");
		psxlist = (PinnedSectionListView) findViewById(R.id.psxlist);
		// Both helpers depend on the views looked up above. tolerant() uses psxlist, and
		// getBoxData() must fill boxslist before the list is handed to the adapter on the next
		// line.
		tolerant();
		getBoxData();
		adapter = new FourBuyWayAdapter1(context, boxslist, imgs);
		four_buy_way_listview.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		modify_price.setOnClickListener(this);
		
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {

	}

	/*
	 * 填充分组列表的示例数据
	 */
	public void tolerant() {
		psxlist.setVisibility(View.VISIBLE);
		// A new adapter is created on each call, so repeated calls rebuild the rows rather than
		// add to them.
		mCustomAdapter = new MyCustomAdapter(this);

		// Each header is followed by five identical "1月" rows, so twelve headers give 12 + 12 × 5
		// = 72 rows.
		for (int i = 0; i < string.length; i++) {

			mCustomAdapter.addSeparatorItem(string[i]);
			for (int j = 0; j < 5; j++) {
				mCustomAdapter.addItem("1月");
			}
		}
		psxlist.setAdapter(mCustomAdapter);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// There is no default case, so clicks from any other view fall through and do nothing.
		switch (v.getId()) {
		case R.id.back_account_balance:
			finish();
			break;
		case R.id.account_details:
			Intent intent = new Intent(this,
					GoodsFocusQuantityDetailsActivity.class);
			startActivity(intent);
			break;
		}

	}

	// 模拟数据
	private void getBoxData() {
		// Each entry describes three quantity tiers, 1–20, 20–30 and 30–50 boxes, all at 49.00
		// against a past price of 50.00. These values are display strings, not numbers.
		BuyWay buyWay = new BuyWay();
		buyWay.setPreferential_day("1天");
		buyWay.setPreferential_price1("49.00");
		buyWay.setBox1_start_num("1箱");
		buyWay.setBox1_end_num("20箱");
		buyWay.setPast_price1("50.00");
		buyWay.setPreferential_price2("49.00");
		buyWay.setBox2_start_num("20箱");
		buyWay.setBox2_end_num("30箱");
		buyWay.setPast_price2("50.00");
		buyWay.setPreferential_price3("49.00");
		buyWay.setBox3_start_num("30箱");
		buyWay.setBox3_end_num("50箱");
		buyWay.setPast_price3("50.00");
		boxslist.add(buyWay);

		// The other three entries repeat the first one, except that the preferential period is 6天
		// instead of 1天.
		BuyWay buyWay1 = new BuyWay();
		buyWay1.setPreferential_day("6天");
		buyWay1.setPreferential_price1("49.00");
		buyWay1.setBox1_start_num("1箱");
		buyWay1.setBox1_end_num("20箱");
		buyWay1.setPast_price1("50.00");
		buyWay1.setPreferential_price2("49.00");
		buyWay1.setBox2_start_num("20箱");
		buyWay1.setBox2_end_num("30箱");
		buyWay1.setPast_price2("50.00");
		buyWay1.setPreferential_price3("49.00");
		buyWay1.setBox3_start_num("30箱");
		buyWay1.setBox3_end_num("50箱");
		buyWay1.setPast_price3("50.00");
		boxslist.add(buyWay1);
		
		BuyWay buyWay2 = new BuyWay();
		buyWay2.setPreferential_day("6天");
		buyWay2.setPreferential_price1("49.00");
		buyWay2.setBox1_start_num("1箱");
		buyWay2.setBox1_end_num("20箱");
		buyWay2.setPast_price1("50.00");
		buyWay2.setPreferential_price2("49.00");
		buyWay2.setBox2_start_num("20箱");
		buyWay2.setBox2_end_num("30箱");
		buyWay2.setPast_price2("50.00");
		buyWay2.setPreferential_price3("49.00");
		buyWay2.setBox3_start_num("30箱");
		buyWay2.setBox3_end_num("50箱");
		buyWay2.setPast_price3("50.00");
		boxslist.add(buyWay2);
		
		BuyWay buyWay3 = new BuyWay();
		buyWay3.setPreferential_day("6天");
		buyWay3.setPreferential_price1("49.00");
		buyWay3.setBox1_start_num("1箱");
		buyWay3.setBox1_end_num("20箱");
		buyWay3.setPast_price1("50.00");
		buyWay3.setPreferential_price2("49.00");
		buyWay3.setBox2_start_num("20箱");
		buyWay3.setBox2_end_num("30箱");
		buyWay3.setPast_price2("50.00");
		buyWay3.setPreferential_price3("49.00");
		buyWay3.setBox3_start_num("30箱");
		buyWay3.setBox3_end_num("50箱");
		buyWay3.setPast_price3("50.00");
		boxslist.add(buyWay3);
	}
}
