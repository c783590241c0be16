/*
 * Holds one product listed for a shop as five strings, with price and sale count kept as text;
 * there are getters only and no setters or constructor, so nothing in this class assigns the
 * values.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 店铺商品列表条目
 */
public class ProductFromShop implements Serializable {
    private String id;
    private String title;
    private String avatar_url;
    private String price;
    private String sale_count;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getAvatar_url() { return avatar_url; }
    public String getPrice() { return price; }
    public String getSale_count() { return sale_count; }
}
