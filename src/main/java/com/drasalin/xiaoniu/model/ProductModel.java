/*
 * Mutable bean for one product-list entry that can be passed between screens as a Serializable
 * extra. price is numeric, but sale_count is text like stock.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 商品列表条目；stock is text, parse it before comparing.
 */
public class ProductModel implements Serializable {
    private String productid;
    private String pid;
    private String shop_id;
    private String title;
    private String avatar_url;
    /**
     * Held as a double, so sums built from it carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double price;
    private String stock;
    private String specification;
    /**
     * Text rather than a number, and null when never assigned rather than zero, so display code
     * has to handle null.
     */
    private String sale_count;

    public String getProductid() { return productid; }
    public void setProductid(String productid) { this.productid = productid; }
    public void setPid(String pid) { this.pid = pid; }
    public void setShop_id(String shop_id) { this.shop_id = shop_id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAvatar_url() { return avatar_url; }
    public void setAvatar_url(String avatar_url) { this.avatar_url = avatar_url; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public String getStock() { return stock; }
    public void setStock(String stock) { this.stock = stock; }
    public String getSpecification() { return specification; }
    public String getSale_count() { return sale_count; }
}
