/*
 * Holds one flag saying whether this address is the default; it stays false until set.
 */
package com.drasalin.xiaoniu.model;

/**
 * 收货地址列表项
 */
public class AdressListModel {
	private boolean isDefault;

	public boolean isIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
