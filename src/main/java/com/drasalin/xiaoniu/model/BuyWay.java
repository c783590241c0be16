/*
 * Carries the three box tiers offered for one product: for each tier a start and end quantity, a
 * regular price (past_price) and a discounted price (preferential_price), plus one
 * preferential_day value. The fields are public and also have getters and setters, so reading a
 * field directly or through its getter gives the same value. The whole object is handed to the
 * ChooseBox callbacks, whose method names tell which tier was picked.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 选择购买方式信息
 */
public class BuyWay implements Serializable {
	/**
	 * Quantity bounds are text; nothing here parses them, checks that a start is at most its end,
	 * or checks that the three tiers do not overlap.
	 */
	public String box1_end_num; // 1号箱规截止数量
	public String box1_start_num; // 1号箱规起始数量
	public String box2_end_num; // 2号箱规截止数量
	public String box2_start_num; // 2号箱规起始数量
	public String box3_end_num; // 3号箱规截止数量
	public String box3_start_num; // 3号箱规起始数量
	public String past_price1; // 1号箱规(非优惠订货价格)
	/**
	 * Declared apart from the tier 2 and 3 discounted prices, but it pairs with past_price1 for
	 * tier 1.
	 */
	public String preferential_price1; // 1号箱规(优惠订货价格)

	public String getBox1_end_num() {
		return box1_end_num;
	}

	public void setBox1_end_num(String box1_end_num) {
		this.box1_end_num = box1_end_num;
	}

	public String getBox1_start_num() {
		return box1_start_num;
	}

	public void setBox1_start_num(String box1_start_num) {
		this.box1_start_num = box1_start_num;
	}

	public String getBox2_end_num() {
		return box2_end_num;
	}

	public void setBox2_end_num(String box2_end_num) {
		this.box2_end_num = box2_end_num;
	}

	public String getBox2_start_num() {
		return box2_start_num;
	}

	public void setBox2_start_num(String box2_start_num) {
		this.box2_start_num = box2_start_num;
	}

	public String getBox3_end_num() {
		return box3_end_num;
	}

	public void setBox3_end_num(String box3_end_num) {
		this.box3_end_num = box3_end_num;
	}

	public String getBox3_start_num() {
		return box3_start_num;
	}

	public void setBox3_start_num(String box3_start_num) {
		this.box3_start_num = box3_start_num;
	}

	public String getPast_price1() {
		return past_price1;
	}

	public void setPast_price1(String past_price1) {
		this.past_price1 = past_price1;
	}

	/**
	 * These accessors sit above the fields they use; Java resolves fields by class, not by source
	 * order, so they compile and behave normally.
	 */
	public String getPast_price2() {
		return past_price2;
	}

	public void setPast_price2(String past_price2) {
		this.past_price2 = past_price2;
	}

	public String getPast_price3() {
		return past_price3;
	}

	public void setPast_price3(String past_price3) {
		this.past_price3 = past_price3;
	}

	public String past_price2; // 2号箱规(非优惠订货价格)
	public String past_price3; // 3号箱规(非优惠订货价格)
	/**
	 * A single discount period is kept for all three tiers; there is no day value per tier.
	 */
	public String preferential_day; // 优惠时间
	public String preferential_price2; // 2号箱规（优惠订货价格）
	public String preferential_price3; // 3号箱规（优惠订货价格）

	public String getPreferential_day() {
		return preferential_day;
	}

	public void setPreferential_day(String preferential_day) {
		this.preferential_day = preferential_day;
	}

	public String getPreferential_price1() {
		return preferential_price1;
	}

	public void setPreferential_price1(String preferential_price1) {
		this.preferential_price1 = preferential_price1;
	}

	public String getPreferential_price2() {
		return preferential_price2;
	}

	public void setPreferential_price2(String preferential_price2) {
		this.preferential_price2 = preferential_price2;
	}

	public String getPreferential_price3() {
		return preferential_price3;
	}

	public void setPreferential_price3(String preferential_price3) {
		this.preferential_price3 = preferential_price3;
	}
}
