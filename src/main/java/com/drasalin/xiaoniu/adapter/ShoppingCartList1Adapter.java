/*
 * Renders one row per shop in a shopping cart, each row holding a nested list of that shop's items
 * with its own ShoppingCartList2Adapter. Tapping a shop's circle posts a message to mHandler,
 * which flips the shop and all its items together, recomputes that shop's totals and reports
 * through sCartListener whether any item in the whole cart is selected. Item changes inside the
 * nested list come back through its settlement listener and run the same recompute-and-report
 * path. The listener must be set through setsCartListener before any selection change, because
 * productCheck calls it directly.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ShoppingCartModel1;
import com.drasalin.xiaoniu.model.ShoppingCartModel2;
import com.drasalin.xiaoniu.ui.activity.ShopActivity;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.ShoppingCartUtil;
import com.drasalin.xiaoniu.util.ToastUtil;
import com.drasalin.xiaoniu.widget.ShowAllItemListView;

import java.util.List;

public class ShoppingCartList1Adapter extends BaseAdapter {
	private final String TAG = getClass().getSimpleName();
	private Context context;
	private List<ShoppingCartModel1> shoplist1;
	private ViewHolder holder;
	private sCartListener listener;
	private ShoppingCartList2Adapter adapter;

	public ShoppingCartList1Adapter(Context context,
			List<ShoppingCartModel1> shoplist1) {
		super();
		this.context = context;
		this.shoplist1 = shoplist1;
	}

	/**
	 * Message what 0 with arg1 as the shop index toggles that shop. Items follow the shop's new
	 * flag, so a shop whose flag is false but has some items selected ends with every item
	 * selected.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyLog.d(TAG, msg.arg1 + "收到了");
			switch (msg.what) {

			case 0:
				if (shoplist1.get(msg.arg1).getSelected()) {
					shoplist1.get(msg.arg1).setSelected(false);
					for (ShoppingCartModel2 model2 : shoplist1.get(msg.arg1)
							.getShoppingCartModel2List()) {
						model2.setSelected(false);
					}
				} else {
					shoplist1.get(msg.arg1).setSelected(true);
					for (ShoppingCartModel2 model2 : shoplist1.get(msg.arg1)
							.getShoppingCartModel2List()) {
						model2.setSelected(true);
					}
				}
				setTotalData(shoplist1.get(msg.arg1));
				// Passes false as isRefresh to the listener for a whole-shop toggle.
				productCheck(false);
				notifyDataSetChanged();
				break;

			}
		};
	};

	// 当列表2的状态改变后判断列表1是否选中
	private void productCheck(Boolean isRefresh) {
		// Becomes true if any item in any shop is selected. The break only leaves the inner loop,
		// so the remaining shops are still scanned without changing the result.
		Boolean isCheck = false;
		for (ShoppingCartModel1 m1 : shoplist1) {
			for (ShoppingCartModel2 m2 : m1.getShoppingCartModel2List()) {
				if (m2.getSelected()) {
					isCheck = true;
					break;
				}
			}
		}
		listener.callBack(isCheck, isRefresh);
	}

	@Override
	public int getCount() {
		return shoplist1.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the shop model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShoppingCartModel1 model1 = shoplist1.get(position);
		if (convertView == null) {
			// holder is a shared field, so after each call it refers to the row bound last.
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shopping_cart_list1, null);
			holder.shopNameTv = (TextView) convertView
					.findViewById(R.id.shop_list1_shop_name);
			holder.totalCountTv = (TextView) convertView
					.findViewById(R.id.shop_list1_total_count);
			holder.totalPriceTv = (TextView) convertView
					.findViewById(R.id.shop_list1_total_price);
			holder.checkIv = (ImageView) convertView
					.findViewById(R.id.shop_list1_circle);
			holder.shopListView2 = (ShowAllItemListView) convertView
					.findViewById(R.id.shopping_cart_list2);
			holder.bottom = (RelativeLayout) convertView
					.findViewById(R.id.shop_list1_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置商店名字
		holder.shopNameTv.setText(model1.getShop().get(0).getShopname());
		// 商店点击事件
		holder.shopNameTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShopActivity.class);
				intent.putExtra("shop_id", model1.getShop().get(0).getShopid());
				context.startActivity(intent);
			}
		});
		// 设置圆圈是否点击（列表2全部选中的点击事件）
		holder.checkIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A shop that has any understocked item cannot be toggled; a toast is shown
				// instead.
				if (!hasUnderStock(position)) {
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = position;
					mHandler.sendMessage(msg);
					MyLog.d(TAG, "点击的是" + position);
				} else {
					ToastUtil.showWrong("该店铺下有商品库存不足");
				}
			}
		});
		// 设置圆圈是否选中
		if (model1.getSelected()) {
			holder.checkIv.setSelected(true);
		} else {
			holder.checkIv.setSelected(false);
		}
		// 加载列表2
		if (holder.shopListView2.getAdapter() == null) {
			adapter = new ShoppingCartList2Adapter(context);
			adapter.setShopList2(model1.getShoppingCartModel2List());
			holder.shopListView2.setAdapter(adapter);
		} else {
			adapter = (ShoppingCartList2Adapter) holder.shopListView2
					.getAdapter();
			adapter.setShopList2(model1.getShoppingCartModel2List());
			adapter.notifyDataSetChanged();
		}
		// Re-registered on every bind so the callback closes over the model1 of the row currently
		// shown.
		adapter.setSettlListener(new ShoppingCartList2Adapter.SettlementListener() {
			@Override
			public void settlement(Boolean isSettle, Boolean isRefresh) {
				setTotalData(model1);
				productCheck(isRefresh);
			}
		});
		// Totals are recomputed before the text is set, so the labels match the current selection.
		setTotalData(model1);
		holder.totalCountTv.setText("共" + model1.getTypeCount() + "种"
				+ model1.getTotalCount() + "箱");
		holder.totalPriceTv.setText("￥"
				+ String.format("%.2f", model1.getTotalPrice()));
		// In edit mode the totals bar is hidden.
		if (ShoppingCartUtil.isEdit) {
			holder.bottom.setVisibility(View.GONE);
		} else {
			holder.bottom.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	// 计算每个店铺选中的商品的总数量和总价格
	private void setTotalData(ShoppingCartModel1 model1) {
		int totalCount = 0;
		int typeCount = 0;
		// Only selected items count. Example: items of quantity 3 at 12.5 and quantity 2 at 10.0
		// give typeCount 2, totalCount 5 and totalPrice 57.5.
		Double totalPrice = 0.0;
		for (ShoppingCartModel2 model2 : model1.getShoppingCartModel2List()) {
			if (model2.getSelected()) {
				typeCount++;
				// 总数量
				totalCount += model2.getQuantity();
				// 合计
				totalPrice += (model2.getQuantity() * model2.getProduct()
						.getPrice());
			}
		}
		// 品种数量
		model1.setTypeCount(typeCount);
		// 总数量
		model1.setTotalCount(totalCount);
		// 总价格
		model1.setTotalPrice(totalPrice);
	}

	/**
	 * True as soon as one item of the shop at this position reports understock; an empty item list
	 * gives false.
	 */
	public Boolean hasUnderStock(int position) {
		Boolean b = false;
		for (ShoppingCartModel2 model2 : shoplist1.get(position)
				.getShoppingCartModel2List()) {
			if (model2.getUnderstock()) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		ShowAllItemListView shopListView2;
		TextView shopNameTv;
		TextView totalPriceTv;
		TextView totalCountTv;
		ImageView checkIv;
		RelativeLayout bottom;
	}

	/**
	 * 全选的回调
	 */
	public interface sCartListener {
		/**
		 * check is true if at least one item in the cart is selected; isRefresh is passed through
		 * from the nested list, or false for a shop toggle.
		 */
		void callBack(Boolean check, Boolean isRefresh);
	}

	public void setsCartListener(sCartListener listener) {
		this.listener = listener;
	}
}
