/*
 * Request for the addPoints2 operation with request type 1, carrying an app name, a point type and
 * a description as package-private strings set through plain setters.
 */
package com.lorleren.servicehall.net.request;

import com.lorleren.servicehall.net.BaseRequest;

public class AddPointsReq extends BaseRequest{

	@Override
	protected int getRequestType() {

		return 1;
	}

	@Override
	protected String getRequestCode() {

		return "addPoints2";
	}
	
	
	/**
	 * Of the request classes here, only this one overrides this hook and getEncryptKey, turning
	 * the flag on and naming a key.
	 */
	@Override
	protected boolean isNeedIncode() {
		return true;
	}
	
	@Override
	protected String getEncryptKey() {
		
		return "add_points_key";
	}

	String appName;
	String pointType;
	String desc;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPointType() {
		return pointType;
	}

	public void setPointType(String pointType) {
		this.pointType = pointType;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
