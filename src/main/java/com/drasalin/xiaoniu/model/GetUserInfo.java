/*
 * Holds user profile fields returned when user info is updated: realname, shopname, companytype,
 * an address split into province, city, county and a detail field, and the busp, idpb and idpf
 * strings. All ten fields are Strings with plain accessors, and toString prints each of them.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 更新用户信息获取的数据
 */
public class GetUserInfo implements Serializable {

	private String address; // 详细地址
	private String busp;
	/**
	 * Region parts are separate fields; no combined address string is built from them here.
	 */
	private String city;
	private String companytype;
	private String county;
	private String idpb;
	private String idpf;
	private String province;
	private String realname; // 当前用户名称
	private String shopname;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBusp() {
		return busp;
	}

	public void setBusp(String busp) {
		this.busp = busp;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCompanytype() {
		return companytype;
	}

	public void setCompanytype(String companytype) {
		this.companytype = companytype;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getIdpb() {
		return idpb;
	}

	public void setIdpb(String idpb) {
		this.idpb = idpb;
	}

	public String getIdpf() {
		return idpf;
	}

	public void setIdpf(String idpf) {
		this.idpf = idpf;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	/**
	 * Unset fields print as null through string concatenation, so this never throws on missing
	 * values.
	 */
	public String toString() {
		return "GetUserInfo=[address=" + address + ",city=" + city
				+ ",companytype=" + companytype + ",county=" + county
				+ ",realname=" + realname + ",province=" + province
				+ ",shopname=" + shopname + ",busp=" + busp + ",idpb=" + idpb
				+ ",idpf=" + idpf + ",]";
	}
}
