/*
 * Holds one order line for display: specification text, count, image, price and title, all Strings
 * read and written through plain accessors.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 订单商品实体类
 */
public class Goods implements Serializable {
	private String order_goods_specifications;
	/**
	 * Count and price are text; a line total would need both parsed, and nothing in this class
	 * does that.
	 */
	private String order_goods_count;
	/**
	 * Stored as given; this class does not check whether the value is a URL, a path or empty.
	 */
	private String order_goods_img;
	private String order_goods_price;
	private String order_goods_title;

	public String getOrder_goods_specifications() {
		return order_goods_specifications;
	}

	public void setOrder_goods_specifications(
			String order_goods_specifications) {
		this.order_goods_specifications = order_goods_specifications;
	}

	public String getOrder_goods_count() {
		return order_goods_count;
	}

	public void setOrder_goods_count(String order_goods_count) {
		this.order_goods_count = order_goods_count;
	}

	public String getOrder_goods_img() {
		return order_goods_img;
	}

	public void setOrder_goods_img(String order_goods_img) {
		this.order_goods_img = order_goods_img;
	}

	public String getOrder_goods_price() {
		return order_goods_price;
	}

	public void setOrder_goods_price(String order_goods_price) {
		this.order_goods_price = order_goods_price;
	}

	public String getOrder_goods_title() {
		return order_goods_title;
	}

	public void setOrder_goods_title(String order_goods_title) {
		this.order_goods_title = order_goods_title;
	}
}
