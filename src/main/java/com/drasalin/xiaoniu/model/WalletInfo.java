/*
 * Read-only wallet amounts as doubles with no setters. Each stays 0.0 until filled, and
 * floating-point values should be rounded for display.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 钱包金额：余额、牛币、未结算余额
 */
public class WalletInfo implements Serializable {
    private double balance;
    private double niu_money;
    private double outstanding_balance;

    public double getBalance() { return balance; }
    public double getNiu_money() { return niu_money; }
    public double getOutstanding_balance() { return outstanding_balance; }
}
