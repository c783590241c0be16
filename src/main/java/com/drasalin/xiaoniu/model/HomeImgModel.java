/*
 * Describes one home-page image slot: its picture, where a tap leads (linkto_type plus linkto),
 * which layout position it fills (showposition_tag), a standby flag, two ad texts and a countdown.
 * Unlike most models in this package it implements neither Serializable nor Parcelable, so it
 * cannot be put into an Intent or Bundle as an extra.
 */
package com.drasalin.xiaoniu.model;

public class HomeImgModel {

    private String id; // 图像的ID
    private String pic_path;//图像的url路径
    /**
     * The code is kept as its string, so "002" and "2" are different values under any string
     * comparison; leading zeros matter.
     */
    private String linkto_type; // 跳转类型 002，第二级列表 003，第三级列表 004，商品详情
    private String linkto; // 跳转目标
    private String showposition_tag; // 001，轮播 002，二级布局 003，三级布局 004，四级布局 005，五级布局
    /**
     * A boolean, so it reads false until set; bean naming turns it into isIsstandby and
     * setIsstandby.
     */
    private boolean isstandby;
    private String adword; // 左侧广告
    private String adword2; // 右侧广告
    /**
     * An int, so an unset countdown reads as 0 rather than null; no time unit is fixed in this
     * class.
     */
    private int countdown; // 倒计时长

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public String getLinkto_type() {
        return linkto_type;
    }

    public void setLinkto_type(String linkto_type) {
        this.linkto_type = linkto_type;
    }

    public String getLinkto() {
        return linkto;
    }

    public void setLinkto(String linkto) {
        this.linkto = linkto;
    }

    public String getShowposition_tag() {
        return showposition_tag;
    }

    public void setShowposition_tag(String showposition_tag) {
        this.showposition_tag = showposition_tag;
    }

    public boolean isIsstandby() {
        return isstandby;
    }

    public void setIsstandby(boolean isstandby) {
        this.isstandby = isstandby;
    }

    public String getAdword() {
        return adword;
    }

    public void setAdword(String adword) {
        this.adword = adword;
    }

    public String getAdword2() {
        return adword2;
    }

    public void setAdword2(String adword2) {
        this.adword2 = adword2;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    // 当前实体类的toString
    public String toString() {
        // All nine fields are printed; null Strings appear as null and nothing here throws.
        return "HomeImgModel=[id=" + id + ",pic_path=" + pic_path
                + ",linkto_type=" + linkto_type + ",linkto=" + linkto
                + ",showposition_tag=" + showposition_tag + ",isstandby="
                + isstandby + ",adword=" + adword + ",adword2=" + adword2
                + ",countdown=" + countdown + ",]";
    }
}
