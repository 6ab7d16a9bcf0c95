/*
 * Holds one record's worth of loosely typed fields on top of those inherited from PackageInfo,
 * with a plain getter and setter per field and no other logic. No constructor is declared, so a
 * new instance starts with every String null, every number 0 and isuse false until setters run.
 * Several fields describe similar things under different names and types, such as the several
 * end-time longs. None of these fields is kept in step with another, so a reader must use the same
 * field that the writer filled.
 */
package com.lorleren.servicehall.mvp.firstpack.model;

import com.lorleren.servicehall.eneity.PackageInfo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and instances serialized earlier then fail to load with
 * InvalidClassException. If PackageInfo is not itself Serializable, its fields are not written,
 * and it must have an accessible no-argument constructor for reading to work.
 */
public class WelfareData extends PackageInfo implements Serializable {
    /**
     * createdate is a String while the other date-like fields below are longs, so it cannot be
     * compared or sorted with them without parsing.
     */
    private String grouptitle;
    private String createdate;
    /**
     * price, like oprice, guacount and guatime, holds a number as text, so arithmetic or
     * comparison needs a parse, and that parse fails on null or non-numeric text.
     */
    private String price;

    /**
     * guacount, guatime, guaunit and guaname are all Strings set independently; nothing ties a
     * count to its unit or time.
     */
    private String guacount;
    private String guatime;
    private String guaunit;
    private String guaname;
    /**
     * oid and groupid are Strings while id, productid and packagegroupid are ints, so identifiers
     * from different fields cannot be compared without converting one side.
     */
    private String oid;
    private String oclass;
    private String imageurl;
    private String oname;
    private String otype;
    private String oprice;
    private String groupid;

    /**
     * limitcount is text, so "10" sorts before "9" in a String comparison; parse it before any
     * numeric limit check.
     */
    private String limitcount;

    /**
     * status and mall_duobao_quan_status are separate Strings, so setting one leaves the other
     * null.
     */
    private String status;
    private String username;
    private String ordercode;
    private String buyurl;
    /**
     * startdate, enddate, endtime, end_at, end_date and the mall_duobao_quan time fields are all
     * separate longs that default to 0. A 0 can therefore mean either unset or a real zero value,
     * so check which field the source fills before reading it.
     */
    private long startdate;
    private long enddate;
    /**
     * packagetime is an int, and its unit is kept apart as text in timeunit, so the pair only
     * makes sense read together; the same split repeats in mall_duobao_quan_packagetime and
     * mall_duobao_quan_timeunit.
     */
    private int packagetime;
    private String timeunit;
    private long endtime;

    private String sendVipMiaosha;
    private String custom;
    /**
     * datatype and type are distinct ints with no link between them, and each reads 0 until set.
     */
    private int datatype;
    private int type;

    private int id;
    /**
     * The vouchers_ fields, create_at and end_at keep underscores in their names, and their
     * accessors follow those names, as in getVouchers_code and setEnd_at.
     */
    private String vouchers_code;
    private String vouchers_name;
    private long create_at;
    private long end_at;

    private int productid;
    /**
     * discount is a double, so fractions such as 0.1 are stored inexactly, and multiplying a price
     * by it can leave a small rounding error; round before display or equality checks.
     */
    private double discount;
    private int packagegroupid;
    private long createtime;
    private long usetime;
    private boolean isuse;
    /**
     * The explicit 0 here matches the default for a long, so it does not change the starting
     * state. beginTime is the only camel-case name among the time fields.
     */
    private long beginTime = 0;

    private String duobaotip;
    private String duobaoquanname;
    private String duobaoproductkey;

    /**
     * wifi_datevalue is text while end_date beside it is a long, so the two cannot be compared
     * without converting one.
     */
    private String wifi_datevalue;
    private long end_date;

    /**
     * The mall_duobao_quan_ fields form their own set, with their own ordercode, status, times and
     * packagetime, and none of them shares storage with the unprefixed fields of the same name.
     */
    private String mall_duobao_quan_no;
    private String mall_duobao_quan_name;
    private String mall_duobao_quan_key;
    private String mall_duobao_quan_username;
    private long mall_duobao_quan_createtime;
    private long mall_duobao_quan_starttime;
    private long mall_duobao_quan_endtime;
    private String mall_duobao_quan_status;
    private long mall_duobao_quan_usetime;
    private String mall_duobao_quan_ordercode;
    private String mall_duobao_quan_duobaonid;
    private String mall_duobao_quan_detail;
    private int mall_duobao_quan_packagetime;
    private String mall_duobao_quan_timeunit;
    /**
     * activity, like type and datatype, is an int that reads 0 until set, so 0 cannot be told
     * apart from a value never supplied.
     */
    private int activity;

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getLimitcount() {
        return limitcount;
    }

    public void setLimitcount(String limitcount) {
        this.limitcount = limitcount;
    }

    public String getSendVipMiaosha() {
        return sendVipMiaosha;
    }

    public void setSendVipMiaosha(String sendVipMiaosha) {
        this.sendVipMiaosha = sendVipMiaosha;
    }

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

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

    public int getPackagetime() {
        return packagetime;
    }

    public void setPackagetime(int packagetime) {
        this.packagetime = packagetime;
    }

    public String getTimeunit() {
        return timeunit;
    }

    public void setTimeunit(String timeunit) {
        this.timeunit = timeunit;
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

    public String getMall_duobao_quan_no() {
        return mall_duobao_quan_no;
    }

    public void setMall_duobao_quan_no(String mall_duobao_quan_no) {
        this.mall_duobao_quan_no = mall_duobao_quan_no;
    }

    public String getMall_duobao_quan_name() {
        return mall_duobao_quan_name;
    }

    public void setMall_duobao_quan_name(String mall_duobao_quan_name) {
        this.mall_duobao_quan_name = mall_duobao_quan_name;
    }

    public String getMall_duobao_quan_key() {
        return mall_duobao_quan_key;
    }

    public void setMall_duobao_quan_key(String mall_duobao_quan_key) {
        this.mall_duobao_quan_key = mall_duobao_quan_key;
    }

    public String getMall_duobao_quan_username() {
        return mall_duobao_quan_username;
    }

    public void setMall_duobao_quan_username(String mall_duobao_quan_username) {
        this.mall_duobao_quan_username = mall_duobao_quan_username;
    }

    public long getMall_duobao_quan_createtime() {
        return mall_duobao_quan_createtime;
    }

    public void setMall_duobao_quan_createtime(long mall_duobao_quan_createtime) {
        this.mall_duobao_quan_createtime = mall_duobao_quan_createtime;
    }

    public long getMall_duobao_quan_starttime() {
        return mall_duobao_quan_starttime;
    }

    public void setMall_duobao_quan_starttime(long mall_duobao_quan_starttime) {
        this.mall_duobao_quan_starttime = mall_duobao_quan_starttime;
    }

    public long getMall_duobao_quan_endtime() {
        return mall_duobao_quan_endtime;
    }

    public void setMall_duobao_quan_endtime(long mall_duobao_quan_endtime) {
        this.mall_duobao_quan_endtime = mall_duobao_quan_endtime;
    }

    public String getMall_duobao_quan_status() {
        return mall_duobao_quan_status;
    }

    public void setMall_duobao_quan_status(String mall_duobao_quan_status) {
        this.mall_duobao_quan_status = mall_duobao_quan_status;
    }

    public long getMall_duobao_quan_usetime() {
        return mall_duobao_quan_usetime;
    }

    public void setMall_duobao_quan_usetime(long mall_duobao_quan_usetime) {
        this.mall_duobao_quan_usetime = mall_duobao_quan_usetime;
    }

    public String getMall_duobao_quan_ordercode() {
        return mall_duobao_quan_ordercode;
    }

    public void setMall_duobao_quan_ordercode(String mall_duobao_quan_ordercode) {
        this.mall_duobao_quan_ordercode = mall_duobao_quan_ordercode;
    }

    public String getMall_duobao_quan_duobaonid() {
        return mall_duobao_quan_duobaonid;
    }

    public void setMall_duobao_quan_duobaonid(String mall_duobao_quan_duobaonid) {
        this.mall_duobao_quan_duobaonid = mall_duobao_quan_duobaonid;
    }

    public String getMall_duobao_quan_detail() {
        return mall_duobao_quan_detail;
    }

    public void setMall_duobao_quan_detail(String mall_duobao_quan_detail) {
        this.mall_duobao_quan_detail = mall_duobao_quan_detail;
    }

    public int getMall_duobao_quan_packagetime() {
        return mall_duobao_quan_packagetime;
    }

    public void setMall_duobao_quan_packagetime(int mall_duobao_quan_packagetime) {
        this.mall_duobao_quan_packagetime = mall_duobao_quan_packagetime;
    }

    public String getMall_duobao_quan_timeunit() {
        return mall_duobao_quan_timeunit;
    }

    public void setMall_duobao_quan_timeunit(String mall_duobao_quan_timeunit) {
        this.mall_duobao_quan_timeunit = mall_duobao_quan_timeunit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVouchers_code() {
        return vouchers_code;
    }

    public void setVouchers_code(String vouchers_code) {
        this.vouchers_code = vouchers_code;
    }

    public String getVouchers_name() {
        return vouchers_name;
    }

    public void setVouchers_name(String vouchers_name) {
        this.vouchers_name = vouchers_name;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public long getEnd_at() {
        return end_at;
    }

    public void setEnd_at(long end_at) {
        this.end_at = end_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getPackagegroupid() {
        return packagegroupid;
    }

    public void setPackagegroupid(int packagegroupid) {
        this.packagegroupid = packagegroupid;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public long getUsetime() {
        return usetime;
    }

    public void setUsetime(long usetime) {
        this.usetime = usetime;
    }

    public boolean isuse() {
        return isuse;
    }

    public void setIsuse(boolean isuse) {
        this.isuse = isuse;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getGuaname() {
        return guaname;
    }

    public void setGuaname(String guaname) {
        this.guaname = guaname;
    }

    public String getGuatime() {
        return guatime;
    }

    public void setGuatime(String guatime) {
        this.guatime = guatime;
    }

    public String getGuacount() {
        return guacount;
    }

    public void setGuacount(String guacount) {
        this.guacount = guacount;
    }

    public String getGuaunit() {
        return guaunit;
    }

    public void setGuaunit(String guaunit) {
        this.guaunit = guaunit;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getWifi_datevalue() {
        return wifi_datevalue;
    }

    public void setWifi_datevalue(String wifi_datevalue) {
        this.wifi_datevalue = wifi_datevalue;
    }

    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

}
