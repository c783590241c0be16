/*
 * Wraps the list of track entries for one order, each entry a remark with its creation time.
 */
package com.drasalin.xiaoniu.model;

import java.util.List;

/**
 * 订单跟踪: the order's track entries, oldest first
 */
public class OrderTrak {
	private List<OrdertracksBean> ordertracks;

	public List<OrdertracksBean> getOrdertracks() {
		return ordertracks;
	}

	public void setOrdertracks(List<OrdertracksBean> ordertracks) {
		this.ordertracks = ordertracks;
	}

	public static class OrdertracksBean {
		private String remarks;
		/**
		 * Stored as a string; nothing here parses it as a date.
		 */
		private String created_at;

		public String getRemarks() {
			return remarks;
		}

		public void setRemarks(String remarks) {
			this.remarks = remarks;
		}

		public String getCreated_at() {
			return created_at;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}
	}
}
