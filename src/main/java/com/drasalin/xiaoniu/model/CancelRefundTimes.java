/*
 * Records, per order, whether its refund request has been withdrawn, keyed by order_id for the
 * afinal SQLite table mapping.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;

public class CancelRefundTimes implements Serializable {
	public boolean isCancelRefund;//是否已经撤销退款了
	@Id(column="order_id")
	public String order_id;//订单ID

	public boolean isCancelRefund() {
		return isCancelRefund;
	}

	/**
	 * Bean naming drops the "is" prefix, so the boolean field is reached through isCancelRefund
	 * and setCancelRefund.
	 */
	public void setCancelRefund(boolean cancelRefund) {
		isCancelRefund = cancelRefund;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
