/*
 * Holds the shop's id, name and contact phone as three strings, each null until set; all fields
 * are Strings, so Java serialization needs nothing more.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * The shop of an order, as the server sends it with the order.
 */
public class OrderShop implements Serializable {
    private String _id;
    private String shopname;
    private String contactphone;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getContactphone() {
        return contactphone;
    }

    public void setContactphone(String contactphone) {
        this.contactphone = contactphone;
    }
}
