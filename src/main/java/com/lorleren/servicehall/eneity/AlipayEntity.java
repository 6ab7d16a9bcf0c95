/*
 * Holds five string values for a payment request: notify_url, tradeno, sign, burl and furl. Each
 * has a plain getter and setter with no checks, so a field stays null until it is set. The class
 * implements Serializable, so an instance can be passed along as one whole object.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class AlipayEntity implements Serializable{
	private static final long serialVersionUID = 7400966465620086067L;
	private String notify_url ; 
	private String tradeno;
	private String sign;
	private String burl ;
	private String furl ;
	public String getFurl() {
		return furl;
	}
	public void setFurl(String furl) {
		this.furl = furl;
	}
	public String getBurl() {
		return burl;
	}
	public void setBurl(String burl) {
		this.burl = burl;
	}
	public String getTradeno() {
		return tradeno;
	}
	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getNotify_url() {
		return notify_url;
	}
	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

}
