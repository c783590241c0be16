package com.drasalin.xiaoniu.model;

public class ProductModel implements java.io.Serializable {
}
