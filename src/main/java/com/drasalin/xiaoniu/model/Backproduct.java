/*
 * Holds one product of a purchase request as plain strings plus a String array of mains; it is
 * Serializable, and every field type it holds is serializable too.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 求购单中的商品
 */
public class Backproduct implements Serializable {
	private String title;
	private String specification;
	private String avatar;
	private String desc;
	/**
	 * The setter and getter pass the array itself, so changes to its elements are shared with the
	 * caller.
	 */
	private String[] mains;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String[] getMains() {
		return mains;
	}

	public void setMains(String[] mains) {
		this.mains = mains;
	}

	/**
	 * Arrays.toString prints the elements of mains, e.g. [a, b], and prints null when mains is
	 * null.
	 */
	public String toString() {
		return "Backproduct=[title=" + title + ",specification=" + specification
				+ ",avatar=" + avatar + ",desc=" + desc + ",mains=" + Arrays.toString(mains) + "]";
	}
}
