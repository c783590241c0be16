/*
 * Holds one back order record as a Serializable bean: a warehouse product id and category id, a
 * hoped-for price, a needed quantity, an order price and payment type, consignee and phone, and an
 * address kept both as one addr string and as province, city, county and addrdet. It also carries
 * a state string, a receipt_info_id and a nested Backproduct. Every value is a String set and read
 * through plain accessors with no parsing or checks.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

public class Backorder implements Serializable {

	private String backorderid;
	private String warehouse_product_id;
	/**
	 * Prices and quantity are text; nothing here compares hopeprice with orderprice or checks that
	 * neednumber is a positive number.
	 */
	private String hopeprice;
	private String neednumber;
	private String orderprice;
	private String paytype;
	private String consignee;
	/**
	 * addr and the split fields are stored independently, so setting one never updates the others
	 * and they can disagree.
	 */
	private String addr;
	private String province;
	private String city;
	private String county;
	private String addrdet;
	private String tel;
	private String categoryId;
	private String state;
	private String receipt_info_id;
	/**
	 * The nested product record is dereferenced in toString, so it must be set before this object
	 * is printed.
	 */
	private Backproduct backroduct;

	public Backproduct getBackroduct() {
		return backroduct;
	}

	public void setBackroduct(Backproduct backroduct) {
		this.backroduct = backroduct;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getAddrdet() {
		return addrdet;
	}

	public void setAddrdet(String addrdet) {
		this.addrdet = addrdet;
	}

	public String getBackorderid() {
		return backorderid;
	}

	public void setBackorderid(String backorderid) {
		this.backorderid = backorderid;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getHopeprice() {
		return hopeprice;
	}

	public void setHopeprice(String hopeprice) {
		this.hopeprice = hopeprice;
	}

	public String getNeednumber() {
		return neednumber;
	}

	public void setNeednumber(String neednumber) {
		this.neednumber = neednumber;
	}

	public String getOrderprice() {
		return orderprice;
	}

	public void setOrderprice(String orderprice) {
		this.orderprice = orderprice;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getReceipt_info_id() {
		return receipt_info_id;
	}

	public void setReceipt_info_id(String receipt_info_id) {
		this.receipt_info_id = receipt_info_id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getWarehouse_product_id() {
		return warehouse_product_id;
	}

	public void setWarehouse_product_id(String warehouse_product_id) {
		this.warehouse_product_id = warehouse_product_id;
	}

	/**
	 * Prints every String field in declaration order, then appends backroduct.toString(); when
	 * backroduct is null this throws NullPointerException, while null String fields just print as
	 * null.
	 */
	public String toString() {
		return "Backorder=[backorderid=" + backorderid
				+ ",warehouse_product_id=" + warehouse_product_id
				+ ",hopeprice=" + hopeprice + ",neednumber=" + neednumber
				+ ",orderprice=" + orderprice + ",paytype=" + paytype
				+ ",consignee=" + consignee + ",addr=" + addr + ",province="
				+ province + ",city=" + city + ",county=" + county
				+ ",addrdet=" + addrdet + ",tel=" + tel + ",categoryId="
				+ categoryId + ",state=" + state + ",receipt_info_id="
				+ receipt_info_id + ",Backroduct=[" + backroduct.toString()
				+ ",]]";
	}
}
