/*
 * Holds order counts per status as Strings that start at "0", so a count the server never sent
 * still reads as zero rather than null.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 各种订单数量实体类
 */
public class OrderSum implements Serializable {
	/**
	 * Fields are package-private, so other classes in the model package can read them directly as
	 * well as through the getters.
	 */
	String generation = "0"; // 待付款订单(默认值)
	String paid = "0"; // 已支付订单(已支付和待成团)
	String uncomplete = "0"; // 申请售后订单
	String waitcomment = "0"; // 待评价订单
	String freezing = "0"; // 冻结订单(进销存冻结的订单)

	public String getFreezing() {
		return freezing;
	}

	/**
	 * Setters store whatever they get, so passing null replaces the "0" default with null.
	 */
	public void setFreezing(String freezing) {
		this.freezing = freezing;
	}

	public String getGeneration() {
		return generation;
	}

	public void setGeneration(String generation) {
		this.generation = generation;
	}

	public String getPaid() {
		return paid;
	}

	public void setPaid(String paid) {
		this.paid = paid;
	}

	public String getUncomplete() {
		return uncomplete;
	}

	public void setUncomplete(String uncomplete) {
		this.uncomplete = uncomplete;
	}

	public String getWaitcomment() {
		return waitcomment;
	}

	public void setWaitcomment(String waitcomment) {
		this.waitcomment = waitcomment;
	}

	/**
	 * Prints all five counts; nothing here parses or adds them.
	 */
	public String toString() {
		return "OrderSum=[generation=" + generation + ",paid=" + paid
				+ ",uncomplete=" + uncomplete + ",waitcomment=" + waitcomment
				+ ",freezing=" + freezing + "]";
	}
}
