/*
 * Serializable string holder for a mobile account's audit state, keeping the token, audit_desc and
 * aasm_state alongside the id, each behind a plain getter and setter with no checks.
 */
package com.drasalin.xiaoniu.model;

import java.io.Serializable;

public class User1 implements Serializable{
    private String mobile;
    private String authentication_token;
    private String audit_desc;
    private String aasm_state;
    private String _id;
    /**
     * Named buttomnum here, unlike bottomnum in User; the getter and setter follow this spelling.
     */
    private String buttomnum;
    
    
    
    public String getButtomnum() {
        return buttomnum;
    }
    public void setButtomnum(String buttomnum) {
        this.buttomnum = buttomnum;
    }
    public String getAasm_state() {
        return aasm_state;
    }
    public void setAasm_state(String aasm_state) {
        this.aasm_state = aasm_state;
    }
    public String getAudit_desc() {
        return audit_desc;
    }
    public void setAudit_desc(String audit_desc) {
        this.audit_desc = audit_desc;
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
        // Lists mobile, token, audit_desc, aasm_state and _id in that order; buttomnum is not part
        // of the output, so two objects that differ only there print alike.
        return "User1 [mobile=" + mobile + ", authentication_token=" + authentication_token +",audit_desc=" + audit_desc+",aasm_state=" + aasm_state+",_id=" + _id + "]";
    }
    
    
    
}
