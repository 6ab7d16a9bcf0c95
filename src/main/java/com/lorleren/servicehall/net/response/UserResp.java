/*
 * A user's account record as the server returns it: identity fields, package name, three points
 * counters, two fees, a location code, the billing period start and expiry, and an account status.
 * Every field is a string with a plain getter and setter, so values are held as text and nothing
 * here validates them.
 */
package com.lorleren.servicehall.net.response;

public class UserResp {

	private String id;
	private String name;
	private String gender;
	private String email;
	private String username;
	private String packageName;
	/**
	 * points, pointsConverted and pointsEarned are separate strings; this class keeps no relation
	 * between them, such as a total.
	 */
	private String points;
	private String pointsConverted;
	private String pointsEarned;
	/**
	 * accountFee and preAccountFee are strings too, so parse them before adding or comparing.
	 */
	private String accountFee;
	private String preAccountFee;
	private String locationCode;
	/**
	 * periodStartTime and expireTime carry no format rule here; readers must know what the server
	 * sends.
	 */
	private String periodStartTime;
	private String expireTime;
	/**
	 * Holds the raw status string; no set of allowed values is enforced.
	 */
	private String userAccountStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getPointsConverted() {
		return pointsConverted;
	}

	public void setPointsConverted(String pointsConverted) {
		this.pointsConverted = pointsConverted;
	}

	public String getPointsEarned() {
		return pointsEarned;
	}

	public void setPointsEarned(String pointsEarned) {
		this.pointsEarned = pointsEarned;
	}

	public String getAccountFee() {
		return accountFee;
	}

	public void setAccountFee(String accountFee) {
		this.accountFee = accountFee;
	}

	public String getPreAccountFee() {
		return preAccountFee;
	}

	public void setPreAccountFee(String preAccountFee) {
		this.preAccountFee = preAccountFee;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public String getPeriodStartTime() {
		return periodStartTime;
	}

	public void setPeriodStartTime(String periodStartTime) {
		this.periodStartTime = periodStartTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getUserAccountStatus() {
		return userAccountStatus;
	}

	public void setUserAccountStatus(String userAccountStatus) {
		this.userAccountStatus = userAccountStatus;
	}
}
