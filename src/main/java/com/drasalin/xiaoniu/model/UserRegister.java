package com.drasalin.xiaoniu.model;

public class UserRegister implements java.io.Serializable {
}
