package com.drasalin.xiaoniu.callback;

//主页订单数量的监听
public interface OnMainHaveOrderNumListener {
	/**
	 * Takes no arguments, so the receiver has to fetch or recompute the order count itself.
	 */
	void OnMainHaveOrderNum();
}
