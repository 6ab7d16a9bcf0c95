/*
 * Request for the register call. The caller sets username, name, password, checkCode and
 * locationCode as strings, and the overrides give BaseRequest the code register and type 1.
 */
package com.lorleren.servicehall.net.request;

import com.lorleren.servicehall.net.BaseRequest;

/**
 * 注册，username 为手机号
 */
public class RegisterReq extends BaseRequest {

	/**
	 * Stored as given; nothing in this class checks that it is a mobile number.
	 */
	String username;
	String name;
	String password;
	String checkCode;
	String locationCode;

	@Override
	protected int getRequestType() {

		return 1;
	}

	@Override
	protected String getRequestCode() {

		return "register";
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}
}
