package com.drasalin.xiaoniu.model;

public class ShoppingCartModel2 implements java.io.Serializable {
}
