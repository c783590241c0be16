package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 钱包流水条目；type 1 is a month header whose typename is the month, type 0 a dated entry.
 */
public class WalletFlows implements Serializable {
    private String id;
    /**
     * Only 0 and 1 are described; branch on type before reading created_at or money.
     */
    private int type;
    private String typename;
    private double money;
    private String created_at;

    public String getId() { return id; }
    public int getType() { return type; }
    public String getTypename() { return typename; }
    public double getMoney() { return money; }
    public String getCreated_at() { return created_at; }
}
