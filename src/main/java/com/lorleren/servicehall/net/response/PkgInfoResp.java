/*
 * Holds current package info as four private strings: template name, package name, period start
 * time and expire time. It has plain accessors and a toString that prints every field.
 */
package com.lorleren.servicehall.net.response;

public class PkgInfoResp {
	/**
	 * userTemplateName : "模板名称"
	 * userPackageName : "套餐名称" periodStartTime : "周期开始时间"
	 *         expireTime : "过期时间"
	 */
	private String userTemplateName;
	private String userPackageName;
	/**
	 * Both times stay raw strings, so no date parsing or format check happens here, and comparing
	 * them requires parsing first.
	 */
	private String periodStartTime;
	private String expireTime;

	public String getUserTemplateName() {
		return userTemplateName;
	}

	public void setUserTemplateName(String userTemplateName) {
		this.userTemplateName = userTemplateName;
	}

	public String getUserPackageName() {
		return userPackageName;
	}

	public void setUserPackageName(String userPackageName) {
		this.userPackageName = userPackageName;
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

	/**
	 * Output follows the pattern PkgInfoResp [userTemplateName=..., ...], and a null field prints
	 * as null.
	 */
	@Override
	public String toString() {
		return "PkgInfoResp [userTemplateName=" + userTemplateName + ", userPackageName=" + userPackageName
				+ ", periodStartTime=" + periodStartTime + ", expireTime=" + expireTime + "]";
	}

}
