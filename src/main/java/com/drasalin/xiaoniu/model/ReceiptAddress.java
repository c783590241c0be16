/*
 * Receipt-address bean that AdressEditActivity fills from its form and passes through intents as a
 * Serializable extra.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 收货地址；state "1" marks the default address.
 */
public class ReceiptAddress implements Serializable {
    /**
     * Has no setter here, so an address made with the no-argument constructor keeps a null id.
     */
    private String id;
    private String consignee;
    private String tel;
    private String addr;
    /**
     * Text flag; AdressEditActivity only ever writes "1" or "0" here.
     */
    private String state;

    public String getId() { return id; }
    public String getConsignee() { return consignee; }
    public String getTel() { return tel; }
    public String getAddr() { return addr; }
    public void setConsignee(String consignee) { this.consignee = consignee; }
    public void setTel(String tel) { this.tel = tel; }
    public void setAddr(String addr) { this.addr = addr; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
}
