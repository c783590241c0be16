package com.drasalin.xiaoniu.model;

public class PayModeModel implements java.io.Serializable {
}
