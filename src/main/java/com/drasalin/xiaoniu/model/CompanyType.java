/*
 * Holds one company-type option as an id string and its type text.
 */
package com.drasalin.xiaoniu.model;

/**
 * 公司性质
 */
public class CompanyType {
	private String _id;
	private String type;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
