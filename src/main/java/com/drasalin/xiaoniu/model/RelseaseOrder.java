/*
 * Plain display bean for one release-order row. It does not implement Serializable, so it cannot
 * travel as a Serializable intent extra. Its Drawable field ties it to the Android runtime.
 */
package com.drasalin.xiaoniu.model;

import android.graphics.drawable.Drawable;

/**
 * 发布订单列表条目（示例数据）
 */
public class RelseaseOrder {
    /**
     * Holds a Drawable image, not a View object.
     */
    private Drawable imageView;
    private String state;
    /**
     * Price, sum and distance are all display text, and nothing here parses or checks them.
     */
    private String price;
    private String sum;
    private String type;
    private String distance;
    private String name;
    private String time;

    public Drawable getImageView() { return imageView; }
    public void setImageView(Drawable imageView) { this.imageView = imageView; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getSum() { return sum; }
    public void setSum(String sum) { this.sum = sum; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getDistance() { return distance; }
    public void setDistance(String distance) { this.distance = distance; }
    public void setName(String name) { this.name = name; }
    public void setTime(String time) { this.time = time; }
}
