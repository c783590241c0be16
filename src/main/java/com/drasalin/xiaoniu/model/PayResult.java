package com.drasalin.xiaoniu.model;

public class PayResult implements java.io.Serializable {
}
