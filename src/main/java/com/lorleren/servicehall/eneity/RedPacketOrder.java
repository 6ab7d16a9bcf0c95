/*
 * Holds one order record as a serializable bean: an order code, three long timestamps, three money
 * amounts as doubles, and status, type and descriptive strings. Each value moves only through its
 * own getter and setter, with no checks or arithmetic.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class RedPacketOrder implements Serializable {
	private static final long serialVersionUID = -3147573353265613528L;

	private String ordercode;
	/**
	 * createddate, createday and modifieddate are set independently, and none is derived from
	 * another here.
	 */
	private long createddate;
	private long createday;
	private long modifieddate;
	/**
	 * Money is held as double, so a caller summing these fields sees binary rounding; for example,
	 * 0.1 + 0.2 gives 0.30000000000000004. No relation between amount, usebalance and paymoney is
	 * enforced in this class.
	 */
	private double amount;
	private double usebalance;
	private double paymoney;
	private String orderstatus;
	private String description;
	private String username;
	/**
	 * Unlike the other numeric fields this is a boxed Integer, so it reads null when unset.
	 * Unboxing it into an int at that point throws NullPointerException.
	 */
	private Integer presentid;
	private String ordertype;
	private String taocanordercode;
	private String presentname;

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public long getCreateddate() {
		return createddate;
	}

	public void setCreateddate(long createddate) {
		this.createddate = createddate;
	}

	public long getCreateday() {
		return createday;
	}

	public void setCreateday(long createday) {
		this.createday = createday;
	}

	public long getModifieddate() {
		return modifieddate;
	}

	public void setModifieddate(long modifieddate) {
		this.modifieddate = modifieddate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getUsebalance() {
		return usebalance;
	}

	public void setUsebalance(double usebalance) {
		this.usebalance = usebalance;
	}

	public double getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(double paymoney) {
		this.paymoney = paymoney;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Integer getPresentid() {
		return presentid;
	}

	public void setPresentid(Integer presentid) {
		this.presentid = presentid;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public String getTaocanordercode() {
		return taocanordercode;
	}

	public void setTaocanordercode(String taocanordercode) {
		this.taocanordercode = taocanordercode;
	}

	public String getPresentname() {
		return presentname;
	}

	public void setPresentname(String presentname) {
		this.presentname = presentname;
	}

}
