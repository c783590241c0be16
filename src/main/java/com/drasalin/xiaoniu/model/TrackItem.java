/*
 * One entry of an order tracking timeline: a title, a time string and a flag b, all
 * package-private with plain accessors.
 */
package com.drasalin.xiaoniu.model;

/**
 * 订单跟踪时间轴
 */
public class TrackItem {

    String title_t;
    String time;
    /**
     * Defaults to false until setB is called; nothing in this class sets it.
     */
    boolean b;

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public String getTitle_t() {
        return title_t;
    }

    public void setTitle_t(String title_t) {
        this.title_t = title_t;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
