/*
 * Holds one checkout payment option: its name, its description text and the Drawable shown as its
 * icon.
 */
package com.drasalin.xiaoniu.model;

import android.graphics.drawable.Drawable;

/**
 * 收银台支付方式
 */
public class CheckstandPay {
	private String name;
	private String discribe;
	/**
	 * A Drawable object rather than a resource id, so the image is loaded before it is set.
	 */
	private Drawable wayimg;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDiscribe() {
		return discribe;
	}

	public void setDiscribe(String discribe) {
		this.discribe = discribe;
	}

	public Drawable getWayimg() {
		return wayimg;
	}

	public void setWayimg(Drawable wayimg) {
		this.wayimg = wayimg;
	}
}
