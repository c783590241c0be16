package com.drasalin.xiaoniu.callback;

// 切换主页面fragment的监听
public interface OnMainFragChangeListener {
	/**
	 * index picks the home fragment; classifyId names the first-level list to open there.
	 */
	void onMainFragChange(int index, String classifyId); // 需要跳转到的Fragment的Index，需要跳转到一级列表的classifyID
}
