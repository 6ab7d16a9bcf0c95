/*
 * Describes one circle: an id, name, logo, status, order number, type, factory details and
 * location, plus an unread-message flag. The id, name, logo, status and order number start as 0 or
 * empty strings, while the remaining object fields start as null. All access goes through
 * independent getters and setters with no validation or linkage between fields.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * Pyq圈子Bean
 */
public class PyqQuanzi implements Serializable{

	/**
	 * The serialVersionUID matches other beans in this package, but Java serialization also checks
	 * the class name, so the shared value does not let one class read another's stream.
	 */
	private static final long serialVersionUID = -8699474316169615566L;
	/**
     * 圈子id
     */
    private int pyq_quanzi_id=0 ;
    /**
     * 圈子名称
     */
    private String pyq_quanzi_name="" ;
    /**
     * 圈子logo
     */
    private String pyq_quanzi_logo="" ;
    /**
     * 圈子状态
     */
    private String pyq_quanzi_status="" ;
    /**
     * 排序号
     */
    private int pyq_quanzi_orderno=0 ;
    /**
     * 圈子类型
     */
    private String pyq_quanzi_type; 
    
    
    
    /**
     * 厂家id
     *
     */
    private int pyq_quanzi_factoryid;
    
    
    /**
     * 厂家名称
     *
     */
    private String pyq_quanzi_factoryname;
    
    /**
     * 省份
     *
     */
    private String pyq_quanzi_provience;
    
    
    /**
     * 城市
     *
     */
    private String pyq_quanzi_city;
    
    /**
     * 厂家名称
     *
     */
    private String samefactoryname;
    
    /**
     * 是否有未读消息
     *
     */
    private boolean hasNesMsg = false;
    
	/**
	 * The type has no initializer, so it is null until set, unlike the name, logo and status,
	 * which start as "".
	 */
	public String getPyq_quanzi_type() {
		return pyq_quanzi_type;
	}
	public void setPyq_quanzi_type(String pyq_quanzi_type) {
		this.pyq_quanzi_type = pyq_quanzi_type;
	}
	
	/**
	 * The factory id is a primitive int that reads 0 when never set.
	 */
	public int getPyq_quanzi_factoryid() {
		return pyq_quanzi_factoryid;
	}
	public void setPyq_quanzi_factoryid(int pyq_quanzi_factoryid) {
		this.pyq_quanzi_factoryid = pyq_quanzi_factoryid;
	}
	
	public String getPyq_quanzi_factoryname() {
		return pyq_quanzi_factoryname;
	}
	public void setPyq_quanzi_factoryname(String pyq_quanzi_factoryname) {
		this.pyq_quanzi_factoryname = pyq_quanzi_factoryname;
	}
	public String getPyq_quanzi_provience() {
		return pyq_quanzi_provience;
	}
	public void setPyq_quanzi_provience(String pyq_quanzi_provience) {
		this.pyq_quanzi_provience = pyq_quanzi_provience;
	}
	public String getPyq_quanzi_city() {
		return pyq_quanzi_city;
	}
	public void setPyq_quanzi_city(String pyq_quanzi_city) {
		this.pyq_quanzi_city = pyq_quanzi_city;
	}
	
	public int getPyq_quanzi_id() {
		return pyq_quanzi_id;
	}
	public void setPyq_quanzi_id(int pyq_quanzi_id) {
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
	public int getPyq_quanzi_orderno() {
		return pyq_quanzi_orderno;
	}
	public void setPyq_quanzi_orderno(int pyq_quanzi_orderno) {
		this.pyq_quanzi_orderno = pyq_quanzi_orderno;
	}
	/**
	 * The samefactoryname value is stored apart from pyq_quanzi_factoryname, and setting either
	 * one does not change the other.
	 */
	public String getSamefactoryname() {
		return samefactoryname;
	}
	public void setSamefactoryname(String samefactoryname) {
		this.samefactoryname = samefactoryname;
	}
	/**
	 * The flag starts false, and because the getter is isHasNesMsg, bean-based tools see the
	 * property as hasNesMsg.
	 */
	public boolean isHasNesMsg() {
		return hasNesMsg;
	}
	public void setHasNesMsg(boolean hasNesMsg) {
		this.hasNesMsg = hasNesMsg;
	}
    
    
    
    
}
