/*
 * Wraps a single OrderpayBean, which carries the payment's id and its total cost.
 */
package com.drasalin.xiaoniu.model;

/**
 * Reply to creating an order: the payment to make for it
 */
public class OrderPayModel {
	private OrderpayBean orderpay;

	public OrderpayBean getOrderpay() {
		return orderpay;
	}

	public void setOrderpay(OrderpayBean orderpay) {
		this.orderpay = orderpay;
	}

	public static class OrderpayBean {
		private String id;
		/**
		 * A primitive double, so it reads 0.0 when never set.
		 */
		private double totalcost;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public double getTotalcost() {
			return totalcost;
		}

		public void setTotalcost(double totalcost) {
			this.totalcost = totalcost;
		}
	}
}
