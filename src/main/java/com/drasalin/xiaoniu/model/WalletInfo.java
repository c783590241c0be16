package com.drasalin.xiaoniu.model;

public class WalletInfo implements java.io.Serializable {
}
