package com.drasalin.xiaoniu.callback;

import com.drasalin.xiaoniu.model.BuyWay;

/**
 * 选择箱规接口
 */
public interface ChooseBox {
	/**
	 * Called with the purchase option in effect when box tier 1 is picked; read box1_start_num,
	 * box1_end_num and the tier-1 prices from it.
	 */
	public void choosebox1(BuyWay buyWay); // 选择1号箱规回调

	/**
	 * Same contract as choosebox1, but the matching fields are box2_start_num, box2_end_num and
	 * the tier-2 prices.
	 */
	public void choosebox2(BuyWay buyWay); // 选择2号箱规回调

	/**
	 * Same contract as choosebox1, but the matching fields are box3_start_num, box3_end_num and
	 * the tier-3 prices.
	 */
	public void choosebox3(BuyWay buyWay); // 选择3号箱规回调
}
