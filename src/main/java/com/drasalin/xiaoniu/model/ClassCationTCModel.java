/*
 * Holds a top-level category's id and title; toString prints both, e.g.
 * ClassCationTCModel=[id=3,title=Food].
 */
package com.drasalin.xiaoniu.model;

/**
 * 一级分类
 */
public class ClassCationTCModel {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String toString() {
		return "ClassCationTCModel=[id=" + id + ",title=" + title + "]";
	}
}
