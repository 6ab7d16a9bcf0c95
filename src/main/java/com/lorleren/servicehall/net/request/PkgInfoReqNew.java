/*
 * Request for the getuserinfo operation with request type 0; unlike PkgInfoReq, it carries a
 * username, held in a private field with accessors.
 */
package com.lorleren.servicehall.net.request;

import com.lorleren.servicehall.net.BaseRequest;

/**
 * 根据用户名，获取用户当前套餐信息
 */
public class PkgInfoReqNew  extends BaseRequest {

	private String username;

	@Override
	protected int getRequestType() {

		return 0;
	}

	@Override
	protected String getRequestCode() {

		return "getuserinfo";
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
	
}
