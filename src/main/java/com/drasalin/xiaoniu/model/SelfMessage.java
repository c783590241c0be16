package com.drasalin.xiaoniu.model;

public class SelfMessage implements java.io.Serializable {
}
