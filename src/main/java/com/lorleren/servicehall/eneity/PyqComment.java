/*
 * Serializable record of one pyq circle with an id, name, logo, status and order number. Every
 * field starts with a non-null default: 0 for the two Integers and an empty string for the rest. A
 * new object therefore returns these defaults from its getters, and a setter that passes null
 * replaces them.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 朋友圈圈子信息
 * 
 * 
 */

public class PyqComment implements Serializable {
    private static final long serialVersionUID = -8699474316169615566L;

    /**
     * 圈子编号
     */
    private Integer pyq_quanzi_id = 0;
    /**
     * 圈子名称
     */
    private String pyq_quanzi_name = "";
    /**
     * 圈子图标
     */
    private String pyq_quanzi_logo = "";
    /**
     * 圈子状态
     */
    private String pyq_quanzi_status = "";
    /**
     * 排序号
     */
    private Integer pyq_quanzi_orderno = 0;

    public Integer getPyq_quanzi_id() {
        return pyq_quanzi_id;
    }

    public void setPyq_quanzi_id(Integer pyq_quanzi_id) {
        this.pyq_quanzi_id = pyq_quanzi_id;
    }

    public String getPyq_quanzi_name() {
        return pyq_quanzi_name;
    }

    public void setPyq_quanzi_name(String pyq_quanzi_name) {
        this.pyq_quanzi_name = pyq_quanzi_name;
    }

    public String getPyq_quanzi_logo() {
        return pyq_quanzi_logo;
    }

    public void setPyq_quanzi_logo(String pyq_quanzi_logo) {
        this.pyq_quanzi_logo = pyq_quanzi_logo;
    }

    public String getPyq_quanzi_status() {
        return pyq_quanzi_status;
    }

    public void setPyq_quanzi_status(String pyq_quanzi_status) {
        this.pyq_quanzi_status = pyq_quanzi_status;
    }

    /**
     * The order number is a boxed Integer, so unboxing a stored null throws NullPointerException.
     * Using == between two values compares references rather than numbers.
     */
    public Integer getPyq_quanzi_orderno() {
        return pyq_quanzi_orderno;
    }

    public void setPyq_quanzi_orderno(Integer pyq_quanzi_orderno) {
        this.pyq_quanzi_orderno = pyq_quanzi_orderno;
    }
}
