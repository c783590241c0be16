/*
 * Holds three strings per bill entry, title, price and discribe, each null until set and returned
 * unchanged.
 */
package com.drasalin.xiaoniu.model;

/**
 * 竞拍账单条目；getters are for the bill list adapter.
 */
public class PatBill {
    private String title;
    private String price;
    private String discribe;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getDiscribe() { return discribe; }
    public void setDiscribe(String discribe) { this.discribe = discribe; }
}
