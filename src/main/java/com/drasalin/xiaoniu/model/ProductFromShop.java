package com.drasalin.xiaoniu.model;

public class ProductFromShop implements java.io.Serializable {
}
