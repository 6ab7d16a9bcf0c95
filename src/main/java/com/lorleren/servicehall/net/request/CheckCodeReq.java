/*
 * Request for the generateCheckCode operation with request type 0, carrying a package-private
 * mobile number set by the caller.
 */
package com.lorleren.servicehall.net.request;

import com.lorleren.servicehall.net.BaseRequest;

public class CheckCodeReq extends BaseRequest{

	String mobile;
	
	@Override
	protected int getRequestType() {
		
		return 0;
	}

	@Override
	protected String getRequestCode() {

		return "generateCheckCode";
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	
}
