package com.drasalin.xiaoniu.model;

public class Send implements java.io.Serializable {
}
