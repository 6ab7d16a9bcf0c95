/*
 * Request for the locations operation with request type 0, carrying no fields of its own.
 */
package com.lorleren.servicehall.net.request;

import com.lorleren.servicehall.net.BaseRequest;

public class LocationsReq extends BaseRequest{

	@Override
	protected int getRequestType() {
		
		return 0;
	}

	@Override
	protected String getRequestCode() {
		
		return "locations";
	}
}
