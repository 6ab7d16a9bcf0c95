/*
 * Serializable description of one permission package, held as plain fields with getters and
 * setters. The fields cover identity and names, two price strings, a validity length with its
 * unit, a creation time and usage-window times, and category fields. It also has purchase and
 * image URLs and a set of duobao and VIP-related strings. No field is derived from another, so
 * values such as the end date must be set explicitly and stay 0 or null until they are.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 权限包对象
 * 
 */
public class PackageInfo implements Serializable {
    /**
     * Serialization id; changing it prevents reading copies serialized with the current value.
     */
    private static final long serialVersionUID = 4455921102803887693L;

    /**
     * 权限包对象id
     */
    private String groupid;
    /**
     * 权限包名称
     */
    private String oname;

    /**
     * 权限包有效期单位
     */
    private String timeunit;

    /**
     * 权限包有效期
     */
    private int packagetime;

    /**
     * 权限包价格
     */
    private String oprice;

    /**
     * 权限包原价
     */
    private String price;

    /**
     * 创建时间
     */
    private String createdate;
    /**
     * 使用开始时间
     */
    private long startdate;
    /**
     * 使用截至时间
     */
    private long enddate;
    // 后台录入的时间
    private long beginTime;
    /**
     * 权限包对应的大类
     */
    private String otype;

    /*
     * 权限包的分类
     */
    private String oclass;

    /*
     * 权限分类名
     */
    private String grouptitle;

    /*
     * 购买地址
     */
    private String buyurl;

    /**
     * 权限包的图片
     */
    private String imageurl;

    /**
     * 夺宝的提示内容
     */
    private String duobaotip;

    /**
     * 夺宝的产品key
     */
    private String duobaoproductkey;

    /**
     * 夺宝券名称
     */
    private String duobaoquanname;

    /**
     * 是否发送会员秒杀
     */
    private String sendVipMiaosha;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }

    /**
     * Both price and oprice are strings, so any numeric comparison or sum needs them parsed first.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * createdate is held as text while startdate, enddate and beginTime are longs, so the two
     * kinds of time value cannot be swapped without conversion.
     */
    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getOtype() {
        return otype;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }

    public String getOprice() {
        return oprice;
    }

    public void setOprice(String oprice) {
        this.oprice = oprice;
    }

    /**
     * startdate and enddate default to 0, and the setters accept any values, including an end
     * before the start.
     */
    public long getStartdate() {
        return startdate;
    }

    public void setStartdate(long startdate) {
        this.startdate = startdate;
    }

    public long getEnddate() {
        return enddate;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }

    /**
     * packagetime is read together with timeunit, but neither setter checks the other. packagetime
     * stays 0 when it is never set.
     */
    public String getTimeunit() {
        return timeunit;
    }

    public void setTimeunit(String timeunit) {
        this.timeunit = timeunit;
    }

    public int getPackagetime() {
        return packagetime;
    }

    public void setPackagetime(int packagetime) {
        this.packagetime = packagetime;
    }

    public String getOclass() {
        return oclass;
    }

    public void setOclass(String oclass) {
        this.oclass = oclass;
    }

    public String getGrouptitle() {
        return grouptitle;
    }

    public void setGrouptitle(String grouptitle) {
        this.grouptitle = grouptitle;
    }

    public String getBuyurl() {
        return buyurl;
    }

    public void setBuyurl(String buyurl) {
        this.buyurl = buyurl;
    }

    public String getDuobaotip() {
        return duobaotip;
    }

    public void setDuobaotip(String duobaotip) {
        this.duobaotip = duobaotip;
    }

    public String getDuobaoproductkey() {
        return duobaoproductkey;
    }

    public void setDuobaoproductkey(String duobaoproductkey) {
        this.duobaoproductkey = duobaoproductkey;
    }

    public String getDuobaoquanname() {
        return duobaoquanname;
    }

    public void setDuobaoquanname(String duobaoquanname) {
        this.duobaoquanname = duobaoquanname;
    }

    /**
     * beginTime is a separate field from startdate, and this class does not keep the two in step.
     */
    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * sendVipMiaosha is a string rather than a boolean, so this class fixes no accepted values for
     * the flag.
     */
    public String getSendVipMiaosha() {
        return sendVipMiaosha;
    }

    public void setSendVipMiaosha(String sendVipMiaosha) {
        this.sendVipMiaosha = sendVipMiaosha;
    }
}
