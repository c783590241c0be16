package com.drasalin.xiaoniu.callback;

/**
 * 处理更改用户或者商家身份接口
 */
public interface OnSellerSwitchListener {
	/**
	 * Takes no arguments; the receiver reads the current user or seller identity itself.
	 */
	public void OnSellerSwitch();
}
