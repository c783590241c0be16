/*
 * Wraps a list of AllOrder, handing back the same list object it was given.
 */
package com.drasalin.xiaoniu.model;

import java.util.List;

/**
 * 订单查询结果: one page of orders
 */
public class Orders {
	private List<AllOrder> orders;

	public List<AllOrder> getOrders() {
		return orders;
	}

	public void setOrders(List<AllOrder> orders) {
		this.orders = orders;
	}
}
