package com.drasalin.xiaoniu.model;

public class WithdrawInfo implements java.io.Serializable {
}
