/*
 * Read-only page holder: with no setters, pdlist stays null and total_page stays zero unless
 * something fills the fields reflectively.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表一页：pdlist and the number of pages.
 */
public class ProductListModel implements Serializable {
    private List<ProductModel> pdlist;
    private int total_page;

    public List<ProductModel> getPdlist() { return pdlist; }
    public int getTotal_page() { return total_page; }
}
