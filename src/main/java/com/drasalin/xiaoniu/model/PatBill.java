package com.drasalin.xiaoniu.model;

public class PatBill implements java.io.Serializable {
}
