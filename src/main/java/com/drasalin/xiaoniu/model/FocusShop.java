/*
 * Holds a followed shop's title1 and time strings, which ShopFocus1Adapter shows in each list row.
 */
package com.drasalin.xiaoniu.model;

/**
 * 关注的店铺
 */
public class FocusShop {
	private String title1;
	private String time;

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
