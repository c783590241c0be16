/*
 * Holds the second-level category list and the ad list for one top category; each element is a
 * nested bean with only string fields.
 */
package com.drasalin.xiaoniu.model;

import java.util.List;

/**
 * 二级分类: the second-level categories of a top category, with its ads
 */
public class ClassCationSCModel {
	private List<CategoriesBean> categories;
	/**
	 * Null until set, and getAds returns it as is, so a caller checks for null before iterating.
	 */
	private List<AdsBean> ads;

	public List<CategoriesBean> getCategories() {
		return categories;
	}

	public void setCategories(List<CategoriesBean> categories) {
		this.categories = categories;
	}

	public List<AdsBean> getAds() {
		return ads;
	}

	public void setAds(List<AdsBean> ads) {
		this.ads = ads;
	}

	public static class CategoriesBean {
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
	}

	/**
	 * One ad, holding only the path of its picture.
	 */
	public static class AdsBean {
		private String pic_path;

		public String getPic_path() {
			return pic_path;
		}

		public void setPic_path(String pic_path) {
			this.pic_path = pic_path;
		}
	}
}
