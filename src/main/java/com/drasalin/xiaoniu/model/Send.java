/*
 * Display bean for one delivery option. After construction, only price and selected can change.
 */
package com.drasalin.xiaoniu.model;

import android.graphics.drawable.Drawable;

/**
 * 配送条目（示例数据）；selected marks the one chosen in its row.
 */
public class Send {
    private Drawable img;
    private String title;
    private String price;
    private String range;
    private String sum;
    /**
     * Primitive, so it starts false; nothing here keeps only one item selected, so the caller must
     * clear the others.
     */
    private boolean selected;

    public Drawable getImg() { return img; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getRange() { return range; }
    public String getSum() { return sum; }
    public boolean getSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
