/*
 * Holds five strings, namely id, title, image url, specification and brand, each null until set;
 * with only String fields it serializes with no extra work.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 订单商品/满减赠品
 */
public class OrderProduct implements Serializable {
	private String _id;
	private String title;
	private String avatar_url;
	private String specification;
	private String brand;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}
}
