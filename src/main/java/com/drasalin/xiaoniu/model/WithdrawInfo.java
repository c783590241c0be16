package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 提现记录；type 1 is a month header whose state is the month. money is text.
 */
public class WithdrawInfo implements Serializable {
    private int type;
    /**
     * On type 1 this holds the month, not a status.
     */
    private String state;
    private String money;
    private String created_at;

    public int getType() { return type; }
    public String getState() { return state; }
    public String getMoney() { return money; }
    public String getCreated_at() { return created_at; }
}
