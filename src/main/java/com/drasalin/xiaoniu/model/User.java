/*
 * Plain serializable holder for a signed-in account's fields, all kept as strings, with a getter
 * and setter for each field and a toString that joins every field into one line. No method
 * validates or converts a value, so a field stays null until its setter is called, and callers
 * must parse numeric-looking values such as credit themselves.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

public class User implements Serializable{
    private String mobile;
    private String authentication_token;
    private String _id;
    private String userInfo_id;
    private String roleinfo_name;
    private String credit; //额度
    private String shopname;
    private String city;
    /**
     * Spelled bottomnum here but buttomnum in User1, so code copying values between the two
     * classes must map the names by hand.
     */
    private String bottomnum;
    private String user_name;
    
    
    
    public String getBottomnum() {
        return bottomnum;
    }
    public void setBottomnum(String bottomnum) {
        this.bottomnum = bottomnum;
    }
    public String getUser_name() {
        return user_name;
    }
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getShopname() {
        return shopname;
    }
    public void setShopname(String shopname) {
        this.shopname = shopname;
    }
    public String getCredit() {
        return credit;
    }
    public void setCredit(String credit) {
        this.credit = credit;
    }
    public String getRoleinfo_name() {
        return roleinfo_name;
    }
    public void setRoleinfo_name(String roleinfo_name) {
        this.roleinfo_name = roleinfo_name;
    }
    public String getUserInfo_id() {
        return userInfo_id;
    }
    public void setUserInfo_id(String userInfo_id) {
        this.userInfo_id = userInfo_id;
    }
    public String get_id() {
        return _id;
    }
    public void set_id(String _id) {
        this._id = _id;
    }
    public String getAuthentication_token() {
        return authentication_token;
    }
    public void setAuthentication_token(String authentication_token) {
        this.authentication_token = authentication_token;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    @Override
    public String toString() {
        // Prints the fields in a fixed order, mobile first and _id last, and only the first
        // separator has a space after it; the authentication token is printed in full, so any log
        // of this string carries it.
        return "User [mobile=" + mobile + ", authentication_token=" + authentication_token + ",userInfo_id=" + userInfo_id+",roleinfo_name="+roleinfo_name+",credit="+credit+",shopname="+shopname+",city="+city+",bottomnum="+bottomnum+",user_name="+user_name+",_id=" + _id + "]";
    }
}
