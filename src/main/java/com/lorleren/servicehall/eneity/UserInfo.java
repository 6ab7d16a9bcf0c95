/*
 * Holds a snapshot of one user's account as plain fields with getters and setters: names, balance,
 * points, package name, type, service expiry times and some time strings. Nothing is derived or
 * checked here, so every value is exactly what the caller set, and numbers default to 0 and
 * strings to null until set.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 用户信息：余额、金币、上网和电视时长（wifidate、tvdate 为到期时间毫秒数）
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	private String truename;
	/**
	 * The balance is kept as text, not as a number, so any arithmetic on it must parse it first,
	 * and null means it was never set.
	 */
	private String balance;
	private int points;
	private String packagename;
	private int type;
	/**
	 * Compare this with System.currentTimeMillis() to tell whether time is left; 0 is the default
	 * when it was never set.
	 */
	private long wifidate;
	private long tvdate;
	private String tvtype;
	private int pyq_user_factoryid;
	/**
	 * balanceTime, startTime and endTime are text, unlike wifidate and tvdate, so they cannot be
	 * compared or subtracted without parsing them first.
	 */
	private String balanceTime;
	private String startTime;
	private String endTime;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getWifidate() {
		return wifidate;
	}

	public void setWifidate(long wifidate) {
		this.wifidate = wifidate;
	}

	public long getTvdate() {
		return tvdate;
	}

	public void setTvdate(long tvdate) {
		this.tvdate = tvdate;
	}

	public String getTvtype() {
		return tvtype;
	}

	public void setTvtype(String tvtype) {
		this.tvtype = tvtype;
	}

	public int getPyq_user_factoryid() {
		return pyq_user_factoryid;
	}

	public void setPyq_user_factoryid(int pyq_user_factoryid) {
		this.pyq_user_factoryid = pyq_user_factoryid;
	}

	public String getBalanceTime() {
		return balanceTime;
	}

	public void setBalanceTime(String balanceTime) {
		this.balanceTime = balanceTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
