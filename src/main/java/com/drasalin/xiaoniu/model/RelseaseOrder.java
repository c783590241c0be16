package com.drasalin.xiaoniu.model;

public class RelseaseOrder implements java.io.Serializable {
}
