package com.drasalin.xiaoniu.callback;

//改变布局的监听
public interface OnChangeLayoutListener {
	/**
	 * isList selects list or grid layout; sum is passed along with the switch.
	 */
	void onChangeLayout(boolean isList, int sum);
}
