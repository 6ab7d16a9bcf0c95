/*
 * A POST request of the BaseRequest stack to bindMobile; its three string fields, mobile, password
 * and checkCode, form the JSON body and are null until set.
 */
package com.lorleren.servicehall.net.request;

import com.lorleren.servicehall.net.BaseRequest;

/**
 * 绑定手机号
 */
public class BindMobileReq extends BaseRequest {

	String mobile;
	String password;
	String checkCode;

	@Override
	protected int getRequestType() {

		return 1;
	}

	@Override
	protected String getRequestCode() {

		return "bindMobile";
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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
}
