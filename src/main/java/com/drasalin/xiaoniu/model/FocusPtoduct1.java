/*
 * Holds only the title of a followed product.
 */
package com.drasalin.xiaoniu.model;

/**
 * 关注的商品
 */
public class FocusPtoduct1 {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
