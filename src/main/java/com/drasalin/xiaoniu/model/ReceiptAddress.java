package com.drasalin.xiaoniu.model;

public class ReceiptAddress implements java.io.Serializable {
}
