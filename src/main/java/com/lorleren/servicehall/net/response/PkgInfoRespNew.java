/*
 * Package info for one user: user name, balance and balance time, all strings. It is Serializable,
 * so an instance can be passed in an Intent or a Bundle.
 */
package com.lorleren.servicehall.net.response;

import java.io.Serializable;

public class PkgInfoRespNew implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String balance;
	private String balanceTime;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getBalanceTime() {
		return balanceTime;
	}

	public void setBalanceTime(String balanceTime) {
		this.balanceTime = balanceTime;
	}
}
