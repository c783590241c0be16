/*
 * Read-only message entry with no setters, so title, content, goods_url and orderID stay null
 * unless values arrive through serialization.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 消息通知条目
 */
public class SelfMessage implements Serializable {
    private String title;
    private String content;
    private String goods_url;
    private String orderID;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getGoods_url() { return goods_url; }
    public String getOrderID() { return orderID; }
}
