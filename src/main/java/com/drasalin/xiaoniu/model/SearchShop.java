/*
 * Holds one shop from search results: name, phone, region, credit and its year, a product count
 * and a list of the shop's products. The shop id is stored in shopid but read and written through
 * getId and setId. setShopproduct swaps a null list for an empty ArrayList, so after it has been
 * called getShopproduct does not return null; before that call the field is still null.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 商品页面店铺实体类
 */
public class SearchShop implements Serializable {
	private String shopname; // 店铺名称
	private String contactphone; // 店铺号码
	private String province; // 所在省份
	private String city; // 所在城市
	private String district; // 所在区域
	/**
	 * Reached only through getId and setId; this class has no getShopid or setShopid.
	 */
	private String shopid; // 店铺ID
	private String credit; // 信用度
	/**
	 * The count is kept as sent; it is not derived from shopproduct.size(), so the two can differ.
	 */
	private String pdcount; // 店铺商品数量
	private String credit_year; // 信用度对应的年份
	private List<ProductFromShop> shopproduct;

	public String getCredit_year() {
		return credit_year;
	}

	public void setCredit_year(String credit_year) {
		this.credit_year = credit_year;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getContactphone() {
		return contactphone;
	}

	public void setContactphone(String contactphone) {
		this.contactphone = contactphone;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getId() {
		return shopid;
	}

	public void setId(String id) {
		this.shopid = id;
	}

	public String getPdcount() {
		return pdcount;
	}

	public void setPdcount(String pdcount) {
		this.pdcount = pdcount;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public List<ProductFromShop> getShopproduct() {
		return shopproduct;
	}

	/**
	 * A non-null list is kept by reference, not copied, so later changes by the caller show here.
	 */
	public void setShopproduct(List<ProductFromShop> shopproduct) {
		this.shopproduct = (shopproduct == null ? new ArrayList<ProductFromShop>()
				: shopproduct);
	}

	/**
	 * shopproduct.size() is called only when the list is set; if setShopproduct was never called,
	 * the field is still null.
	 */
	public String toString() {
		return "SearchShop=[id=" + shopid + ", shopname=" + shopname
				+ ", contactphone=" + contactphone + ", province=" + province
				+ ", city=" + city + ", district=" + district + ", credit="
				+ credit + ", pdcount=" + pdcount + "," + "credit_year="
				+ credit_year + ",shopproduct="
				+ (shopproduct == null ? "null" : shopproduct.size()) + "]";
	}
}
