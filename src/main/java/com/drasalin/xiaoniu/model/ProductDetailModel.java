package com.drasalin.xiaoniu.model;

public class ProductDetailModel implements java.io.Serializable {
}
