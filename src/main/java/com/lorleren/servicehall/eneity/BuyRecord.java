/*
 * A serializable bean of five String fields and one int, each with a plain get/set pair and no
 * validation.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 消费记录
 */
public class BuyRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	private String description;
	private String orderstatus;
	/**
	 * paymoney and createddate are Strings, so they are kept exactly as received and any parsing
	 * or arithmetic is left to the caller.
	 */
	private String paymoney;
	/**
	 * An int, so an unset value reads 0 rather than null.
	 */
	private int points;
	private String createddate;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getCreateddate() {
		return createddate;
	}

	public void setCreateddate(String createddate) {
		this.createddate = createddate;
	}
}
