package com.drasalin.xiaoniu.callback;

/**
 * 取消 删除对话框点击事件接口
 * 
 */
public interface OnPopupCancelListener {
	/**
	 * Fired when the delete popup is dismissed with cancel, so nothing is deleted.
	 */
	public void onCancel();
}
