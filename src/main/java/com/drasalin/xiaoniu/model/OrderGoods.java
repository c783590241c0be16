/*
 * Holds one product line of an order: id, title, image url, specification, quantity and price as
 * strings, plus a FullReduction object. It is Serializable, so a non-null FullReduction must be
 * serializable too when this object is written.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 订单中的一行商品; quantity and price are strings as received
 */
public class OrderGoods implements Serializable {
	private String product_id;
	private String title;
	private String avatar_url;
	private String specification;
	/**
	 * To total a line, a caller parses both quantity and price first, e.g. "3" and "2.50" give
	 * 7.5.
	 */
	private String quantity;
	private String price;
	/**
	 * Null when not set; the getter hands back the same instance that was set.
	 */
	private FullReduction fullReduction;

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public FullReduction getFullReduction() {
		return fullReduction;
	}

	public void setFullReduction(FullReduction fullReduction) {
		this.fullReduction = fullReduction;
	}
}
