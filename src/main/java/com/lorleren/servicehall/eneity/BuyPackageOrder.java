/*
 * A serializable bean of six String fields and one boolean, each behind a plain get/set pair;
 * values are stored as given with no checks.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 购买订单
 */
public class BuyPackageOrder implements Serializable {

	/**
	 * Fixed at 1L, so a stream written with fewer fields still reads back, with the missing ones
	 * left at null or false.
	 */
	private static final long serialVersionUID = 1L;

	private String oid;
	private String oname;
	private String odesc;
	private String ordercode;
	private String ordername;
	private String orderdesc;
	private boolean redpacketswitch;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getOname() {
		return oname;
	}

	public void setOname(String oname) {
		this.oname = oname;
	}

	public String getOdesc() {
		return odesc;
	}

	public void setOdesc(String odesc) {
		this.odesc = odesc;
	}

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public String getOrdername() {
		return ordername;
	}

	public void setOrdername(String ordername) {
		this.ordername = ordername;
	}

	public String getOrderdesc() {
		return orderdesc;
	}

	public void setOrderdesc(String orderdesc) {
		this.orderdesc = orderdesc;
	}

	/**
	 * Uses the is prefix, so bean introspection names the property redpacketswitch; unset, it
	 * reads false.
	 */
	public boolean isRedpacketswitch() {
		return redpacketswitch;
	}

	public void setRedpacketswitch(boolean redpacketswitch) {
		this.redpacketswitch = redpacketswitch;
	}
}
