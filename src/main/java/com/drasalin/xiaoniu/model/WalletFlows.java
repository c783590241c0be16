package com.drasalin.xiaoniu.model;

public class WalletFlows implements java.io.Serializable {
}
