/*
 * Holds an auction entry: price, title and btn_ok as strings and a Drawable image;
 * ShopFocus2Adapter reads only the title.
 */
package com.drasalin.xiaoniu.model;

import android.graphics.drawable.Drawable;

/**
 * 竞拍列表条目（示例数据）
 */
public class Pat {
    private String price;
    private String title;
    private String btn_ok;
    /**
     * A Drawable set in code, not a path or url.
     */
    private Drawable img;

    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBtn_ok() { return btn_ok; }
    public void setBtn_ok(String btn_ok) { this.btn_ok = btn_ok; }
    public Drawable getImg() { return img; }
    public void setImg(Drawable img) { this.img = img; }
}
