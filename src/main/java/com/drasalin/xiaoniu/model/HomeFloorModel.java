/*
 * Holds one floor of the home page: a name, a category_icon string, a banner list of HomeImgModel
 * and a product list of ProductModel.
 */
package com.drasalin.xiaoniu.model;

import java.util.List;

/**
 * 首页楼层: name, group icon, banner and the floor's products
 */
public class HomeFloorModel {
	private String name;
	private String category_icon;
	/**
	 * The getters return the stored lists themselves, so edits a caller makes to them change this
	 * model too.
	 */
	private List<HomeImgModel> banner;
	private List<ProductModel> products;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory_icon() {
		return category_icon;
	}

	public void setCategory_icon(String category_icon) {
		this.category_icon = category_icon;
	}

	public List<HomeImgModel> getBanner() {
		return banner;
	}

	public void setBanner(List<HomeImgModel> banner) {
		this.banner = banner;
	}

	public List<ProductModel> getProducts() {
		return products;
	}

	public void setProducts(List<ProductModel> products) {
		this.products = products;
	}
}
