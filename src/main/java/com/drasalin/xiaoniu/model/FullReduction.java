/*
 * Describes a full-reduction gift offer: a purchase_quantity threshold, a quantity, and a list of
 * gift products, each an Order3 pairing a quantity with an OrderProduct. All values are plain
 * Strings or lists with no checks.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 满减赠送产品实体类
 */
public class FullReduction implements Serializable {
	private String purchase_quantity;
	private String quantity;
	private List<Order3> giftproduct;

	public String getPurchase_quantity() {
		return purchase_quantity;
	}

	public void setPurchase_quantity(String purchase_quantity) {
		this.purchase_quantity = purchase_quantity;
	}

	public List<Order3> getGiftproduct() {
		return giftproduct;
	}

	public void setGiftproduct(List<Order3> giftproduct) {
		this.giftproduct = giftproduct;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * Order3 is a non-static inner class, so each instance keeps a hidden reference to its
	 * FullReduction, and serializing an Order3 also writes that outer object.
	 */
	public class Order3 implements Serializable {
		private String quantity;
		private OrderProduct product;

		public String getQuantity() {
			return quantity;
		}

		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}

		public OrderProduct getProduct() {
			return product;
		}

		public void setProduct(OrderProduct product) {
			this.product = product;
		}
	}
}
