/*
 * Mutable, string-only bean for the registration request. Every field has a getter and setter
 * except code, which can only be set here. Nothing in this class checks values, so any validation
 * of the passwords or the address parts falls to the caller.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 注册信息, filled over the two register screens and sent by the register request.
 */
public class UserRegister implements Serializable {
    /**
     * Free text rather than an enum, so any value is accepted.
     */
    private String usertype;
    private String mobile;
    /**
     * Kept as plain text in memory, and in this object's serialized form whenever it is passed in
     * an intent.
     */
    private String password;
    /**
     * A separate field so the request can send both copies; this class never compares the two.
     */
    private String password_confirmation;
    private String companyname;
    private String realname;
    private String province;
    private String city;
    private String county;
    private String address;
    private String companytype;
    /** The verification code sent to mobile. */
    private String code;

    public String getUsertype() { return usertype; }
    public void setUsertype(String usertype) { this.usertype = usertype; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getPassword_confirmation() { return password_confirmation; }
    public void setPassword_confirmation(String password_confirmation) { this.password_confirmation = password_confirmation; }
    public String getCompanyname() { return companyname; }
    public void setCompanyname(String companyname) { this.companyname = companyname; }
    public String getRealname() { return realname; }
    public void setRealname(String realname) { this.realname = realname; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCounty() { return county; }
    public void setCounty(String county) { this.county = county; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCompanytype() { return companytype; }
    public void setCompanytype(String companytype) { this.companytype = companytype; }
    /**
     * Write-only: the code cannot be read back through this class.
     */
    public void setCode(String code) { this.code = code; }
}
