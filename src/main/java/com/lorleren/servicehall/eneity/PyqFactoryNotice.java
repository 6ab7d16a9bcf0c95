/*
 * Serializable record of one manufacturer notice. It holds the notice and factory ids, factory
 * name and head image, title, short introduction, creation time, sender, status and HTML body,
 * plus read and comment counts and a has-read int. Every member is a plain getter or setter over a
 * private field, with no validation or derived values. Primitive fields default to 0 and string
 * fields to null until set, so a partly filled notice returns those defaults.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 厂家公告详细数据
 * 
 * 
 */

public class PyqFactoryNotice implements Serializable {
    /**
     * Serialization id; changing it stops copies serialized under the current value from loading.
     */
    private static final long serialVersionUID = 5173973251129584765L;

    /**
     * 公告ID
     */
    private int pyq_factorynotice_id;
    /**
     * 厂家ID
     */
    private int pyq_factorynotice_factoryid;
    /**
     * 厂家名字
     */
    private String pyq_factorynotice_factoryname;
    /**
     * 厂家头像
     */
    private String pyq_factorynotice_headimage;
    /**
     * 标题
     */
    private String pyq_factorynotice_title;
    /**
     * 简介
     */
    private String pyq_factorynotice_simpleintro;
    /**
     * 创建时间
     */
    private long pyq_factorynotice_createtime;
    /**
     * 发送人
     */
    private String pyq_factorynotice_sendusername;
    /**
     * 状态
     */
    private String pyq_factorynotice_status;
    /**
     * HTML内容
     */
    private String pyq_factorynotice_htmlcontent;

    /**
     * 阅读数
     */
    private int readnum;

    /**
     * 评论数
     */
    private int pinglunnum;

    /**
     * 是否已读
     */
    private int hasread;

    /**
     * The notice id and factory id are plain ints, so 0 cannot be told apart from an id that was
     * never set.
     */
    public int getPyq_factorynotice_id() {
        return pyq_factorynotice_id;
    }

    public void setPyq_factorynotice_id(int pyq_factorynotice_id) {
        this.pyq_factorynotice_id = pyq_factorynotice_id;
    }

    public int getPyq_factorynotice_factoryid() {
        return pyq_factorynotice_factoryid;
    }

    public void setPyq_factorynotice_factoryid(int pyq_factorynotice_factoryid) {
        this.pyq_factorynotice_factoryid = pyq_factorynotice_factoryid;
    }

    public String getPyq_factorynotice_factoryname() {
        return pyq_factorynotice_factoryname;
    }

    public void setPyq_factorynotice_factoryname(String pyq_factorynotice_factoryname) {
        this.pyq_factorynotice_factoryname = pyq_factorynotice_factoryname;
    }

    public String getPyq_factorynotice_title() {
        return pyq_factorynotice_title;
    }

    public void setPyq_factorynotice_title(String pyq_factorynotice_title) {
        this.pyq_factorynotice_title = pyq_factorynotice_title;
    }

    public String getPyq_factorynotice_headimage() {
        return pyq_factorynotice_headimage;
    }

    public void setPyq_factorynotice_headimage(String pyq_factorynotice_headimage) {
        this.pyq_factorynotice_headimage = pyq_factorynotice_headimage;
    }

    /**
     * The HTML body is stored as one string exactly as given; this class neither escapes nor
     * checks it.
     */
    public String getPyq_factorynotice_htmlcontent() {
        return pyq_factorynotice_htmlcontent;
    }

    public void setPyq_factorynotice_htmlcontent(String pyq_factorynotice_htmlcontent) {
        this.pyq_factorynotice_htmlcontent = pyq_factorynotice_htmlcontent;
    }

    /**
     * The creation time is a raw long with no unit fixed here, so everyone who reads or writes it
     * must agree on its encoding.
     */
    public long getPyq_factorynotice_createtime() {
        return pyq_factorynotice_createtime;
    }

    public void setPyq_factorynotice_createtime(long pyq_factorynotice_createtime) {
        this.pyq_factorynotice_createtime = pyq_factorynotice_createtime;
    }

    public String getPyq_factorynotice_simpleintro() {
        return pyq_factorynotice_simpleintro;
    }

    public void setPyq_factorynotice_simpleintro(String pyq_factorynotice_simpleintro) {
        this.pyq_factorynotice_simpleintro = pyq_factorynotice_simpleintro;
    }

    /**
     * The sender is stored as a username string, kept separately from the factory id.
     */
    public String getPyq_factorynotice_sendusername() {
        return pyq_factorynotice_sendusername;
    }

    public void setPyq_factorynotice_sendusername(String pyq_factorynotice_sendusername) {
        this.pyq_factorynotice_sendusername = pyq_factorynotice_sendusername;
    }

    /**
     * Status is free text, and the setter accepts any string, including null.
     */
    public String getPyq_factorynotice_status() {
        return pyq_factorynotice_status;
    }

    public void setPyq_factorynotice_status(String pyq_factorynotice_status) {
        this.pyq_factorynotice_status = pyq_factorynotice_status;
    }

    /**
     * readnum and pinglunnum are int counters that the setters overwrite outright; nothing here
     * increments them.
     */
    public int getReadnum() {
        return readnum;
    }

    public void setReadnum(int readnum) {
        this.readnum = readnum;
    }

    public int getPinglunnum() {
        return pinglunnum;
    }

    public void setPinglunnum(int pinglunnum) {
        this.pinglunnum = pinglunnum;
    }

    /**
     * hasread is an int rather than a boolean, and the setter accepts any int value.
     */
    public int getHasread() {
        return hasread;
    }

    public void setHasread(int hasread) {
        this.hasread = hasread;
    }
}
