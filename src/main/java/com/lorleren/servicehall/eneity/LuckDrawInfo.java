/*
 * A serializable bean of two Strings and three ints behind plain get/set pairs with no checks.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 抽奖结果
 */
public class LuckDrawInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	private String prize;
	/**
	 * prizeid, status and paypoints are ints that read 0 when unset; the class gives no meaning to
	 * any particular number.
	 */
	private int prizeid;
	private int status;
	private int paypoints;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPrize() {
		return prize;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public int getPrizeid() {
		return prizeid;
	}

	public void setPrizeid(int prizeid) {
		this.prizeid = prizeid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPaypoints() {
		return paypoints;
	}

	public void setPaypoints(int paypoints) {
		this.paypoints = paypoints;
	}
}
