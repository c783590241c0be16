package com.drasalin.xiaoniu.model;

public class Pat implements java.io.Serializable {
}
