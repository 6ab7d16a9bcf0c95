/*
 * Request for the changePackage operation with request type 1, carrying template name, package
 * name and operation time type. Its fields are private, unlike those in BuySamPackageReq, so other
 * classes in the package can reach them only through the accessors.
 */
package com.lorleren.servicehall.net.request;

import com.lorleren.servicehall.net.BaseRequest;

public class ChangePackageReq extends BaseRequest {

	private String userTemplateName;
	private String userPackageName;
	private String operationTimeType;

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

	@Override
	protected int getRequestType() {

		return 1;
	}

	@Override
	protected String getRequestCode() {

		return "changePackage";
	}
}
