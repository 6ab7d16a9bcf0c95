/*
 * A serializable bean of three Strings and one double behind plain get/set pairs with no checks.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 话费订单
 */
public class HuafeiOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderid;
	private String ordername;
	private String orderdesc;
	/**
	 * A primitive double, so an unset amount reads 0.0 instead of null; no range is enforced.
	 */
	private double amount;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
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

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
