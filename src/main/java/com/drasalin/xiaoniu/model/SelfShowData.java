/*
 * Bundles an OrderSum and a WalletInfo so both can travel together as one Serializable object.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 钱包总金额和各种数量实体类
 */
public class SelfShowData implements Serializable {
	private OrderSum orderSum;
	private WalletInfo walletInfo;

	public OrderSum getOrderSum() {
		return orderSum;
	}

	public void setOrderSum(OrderSum orderSum) {
		this.orderSum = orderSum;
	}

	public WalletInfo getWalletInfo() {
		return walletInfo;
	}

	public void setWalletInfo(WalletInfo walletInfo) {
		this.walletInfo = walletInfo;
	}

	/**
	 * Calls toString on both parts, so orderSum and walletInfo must both be set or this throws
	 * NullPointerException.
	 */
	public String toString() {
		return "SelfShowData=[" + orderSum.toString() + ","
				+ walletInfo.toString() + "]";
	}
}
