/*
 * Holds one order as a Serializable bean: consignee contact, money totals, points earned and used,
 * the shop, the ordered goods, a workflow state and refund details. Every value goes in and out
 * through plain getters and setters with no parsing or checks, so numeric text such as totalcost
 * stays in whatever form it was given. Because the object is Serializable, the OrderShop and
 * OrderGoods it holds must be serializable too for the whole order to be written as one graph.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;
import java.util.List;

public class AllOrder implements Serializable {
	private String orderid;
	private String orderno;
	private String consignee;
	private String address;
	private String telephone;
	/**
	 * Money totals are kept as text, so any sum or comparison must parse them first; a null or
	 * non-numeric value is stored as given.
	 */
	private String totalcost;
	private String fright;
	private String paycost;
	private String getintegral;
	private String totalquantity;
	private String created_at;
	private String updated_at;
	private String paymode;
	/**
	 * The nested shop is held by reference, and its fields live in OrderShop rather than here.
	 */
	private OrderShop shop;
	/**
	 * setOrdergoods keeps the caller's list itself, not a copy, so later changes to that list show
	 * through getOrdergoods.
	 */
	private List<OrderGoods> ordergoods;
	/**
	 * Kept as raw text; no state values are defined or compared in this class.
	 */
	private String workflow_state;
	private String useintegral;
	/**
	 * The refund asked for this order, where it has one: reason, amount and description.
	 */
	private String refund_title;
	/**
	 * Like refund_title, these have getters but no setters in this class, so none of its methods
	 * assign them.
	 */
	private String refund_price;
	private String refund_description;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTotalcost() {
		return totalcost;
	}

	public void setTotalcost(String totalcost) {
		this.totalcost = totalcost;
	}

	public String getFright() {
		return fright;
	}

	public void setFright(String fright) {
		this.fright = fright;
	}

	public String getPaycost() {
		return paycost;
	}

	public void setPaycost(String paycost) {
		this.paycost = paycost;
	}

	public String getGetintegral() {
		return getintegral;
	}

	public void setGetintegral(String getintegral) {
		this.getintegral = getintegral;
	}

	public String getTotalquantity() {
		return totalquantity;
	}

	public void setTotalquantity(String totalquantity) {
		this.totalquantity = totalquantity;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public String getPaymode() {
		return paymode;
	}

	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}

	public OrderShop getShop() {
		return shop;
	}

	public void setShop(OrderShop shop) {
		this.shop = shop;
	}

	public List<OrderGoods> getOrdergoods() {
		return ordergoods;
	}

	public void setOrdergoods(List<OrderGoods> ordergoods) {
		this.ordergoods = ordergoods;
	}

	public String getWorkflow_state() {
		return workflow_state;
	}

	public void setWorkflow_state(String workflow_state) {
		this.workflow_state = workflow_state;
	}

	public String getUseintegral() {
		return useintegral;
	}

	public void setUseintegral(String useintegral) {
		this.useintegral = useintegral;
	}

	public String getRefund_title() {
		return refund_title;
	}

	public String getRefund_price() {
		return refund_price;
	}

	public String getRefund_description() {
		return refund_description;
	}

	/**
	 * Prints most fields for logging, then calls ordergoods.size() and reads element 0's title, so
	 * ordergoods must be set and hold at least one item or this throws. shop and the refund fields
	 * are not printed.
	 */
	@Override
	public String toString() {
		return "orders{" + "orderid='" + orderid + '\'' + ", orderno="
				+ orderno + ", updated_at='" + updated_at + '\''
				+ ", created_at;='" + created_at + '\'' + ", consignee="
				+ consignee + ", " + "address='" + address + '\''
				+ ", telephone='" + telephone + '\'' + ", paymode='" + paymode
				+ '\'' + ", totalcost='" + totalcost + '\'' + ", fright='"
				+ fright + '\'' + ", paycost='" + paycost + '\''
				+ ", getintegral='" + getintegral + '\'' + ", totalquantity='"
				+ totalquantity + '\'' + ", workflow_state='" + workflow_state
				+ '\'' + ", useintegral='" + useintegral + '\''
				+ ", List<OrderGoods>='" + ordergoods.size() + '\''
				+ ", List<OrderGoods>title='"
				+ ordergoods.get(0).getTitle()
				+ '\'' + '}';
	}
}
