/*
 * Holds one entry of the user's published list: a Drawable image, text for title, price, state,
 * name, time, sum and ok, and a list of Send items.
 */
package com.drasalin.xiaoniu.model;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * 我的发布: one published entry with its Send items
 */
public class MySend {
	/**
	 * A Drawable set directly, unlike the string fields beside it.
	 */
	private Drawable img;
	private String title;
	private String price;
	private String state;
	private String name;
	private String time;
	private String sum;
	private String ok;
	/**
	 * Stored and returned as the same list object; null until setSendList is called.
	 */
	private List<Send> sendList;

	public Drawable getImg() {
		return img;
	}

	public void setImg(Drawable img) {
		this.img = img;
	}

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

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getOk() {
		return ok;
	}

	public void setOk(String ok) {
		this.ok = ok;
	}

	public List<Send> getSendList() {
		return sendList;
	}

	public void setSendList(List<Send> sendList) {
		this.sendList = sendList;
	}
}
