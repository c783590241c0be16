/*
 * Holds the title text of one refund reason.
 */
package com.drasalin.xiaoniu.model;

/**
 * 退款原因
 */
public class FreeZing {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
