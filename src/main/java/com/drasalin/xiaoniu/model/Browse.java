/*
 * Holds a browsing-history entry as three strings, title, price and sum, kept exactly as set with
 * no parsing.
 */
package com.drasalin.xiaoniu.model;

/**
 * 浏览记录
 */
public class Browse {
	private String title;
	private String price;
	private String sum;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}
}
