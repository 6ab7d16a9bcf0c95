/*
 * Request for the buySamPackage operation with request type 1, carrying template name, package
 * name, operation time type and points as package-private strings. It holds the same three package
 * fields as ChangePackageReq plus points, and, unlike AddPointsReq, does not override the encode
 * hook.
 */
package com.lorleren.servicehall.net.request;

import com.lorleren.servicehall.net.BaseRequest;

public class BuySamPackageReq extends BaseRequest {

	@Override
	protected String getRequestCode() {

		return "buySamPackage";
	}
	@Override
	protected int getRequestType() {

		return 1;
	}

	String userTemplateName;
	String userPackageName;
	String operationTimeType;
	/**
	 * Points are held as a String, so nothing here checks that the value is numeric.
	 */
	String points;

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

	public String getOperationTimeType() {
		return operationTimeType;
	}

	public void setOperationTimeType(String operationTimeType) {
		this.operationTimeType = operationTimeType;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}
}
