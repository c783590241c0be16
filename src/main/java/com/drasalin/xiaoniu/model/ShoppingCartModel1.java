package com.drasalin.xiaoniu.model;

public class ShoppingCartModel1 implements java.io.Serializable {
}
