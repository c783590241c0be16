/*
 * Holds one bank card as strings: its id, bank, card number and default flag. Being Serializable
 * with only String fields, it can be written whole through Java serialization.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 银行卡; is_default is "1" for the default card, "0" otherwise
 */
public class Card implements Serializable {
	private String _id;
	private String bank;
	private String card_no;
	/**
	 * Kept as a string, so it is null, not "0", until set.
	 */
	private String is_default;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
}
