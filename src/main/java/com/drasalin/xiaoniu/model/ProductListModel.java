package com.drasalin.xiaoniu.model;

public class ProductListModel implements java.io.Serializable {
}
