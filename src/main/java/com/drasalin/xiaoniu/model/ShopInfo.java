package com.drasalin.xiaoniu.model;

public class ShopInfo implements java.io.Serializable {
}
