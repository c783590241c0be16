package com.drasalin.xiaoniu.callback;

// 改变主页购物车+1的监听
public interface OnMainCartChangeListener {
	/**
	 * Fired after an item is added so the home cart badge can be increased.
	 */
	void onCartChange();
}
