/*
 * Read-only shop record with no setters. All four fields are strings, including credit_year, so
 * any year arithmetic needs parsing first.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 店铺信息；credit is null for a shop without credit certification.
 */
public class ShopInfo implements Serializable {
    private String shopname;
    private String credit;
    private String credit_year;
    private String share_url;

    public String getShopname() { return shopname; }
    public String getCredit() { return credit; }
    public String getCredit_year() { return credit_year; }
    public String getShare_url() { return share_url; }
}
