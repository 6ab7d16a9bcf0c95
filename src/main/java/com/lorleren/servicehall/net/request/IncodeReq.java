package com.lorleren.servicehall.net.request;

/**
 * Body sent in place of a request whose isNeedIncode is true: param holds the encrypted JSON of
 * that request. It is never sent by itself, so it has no request code.
 */
public class IncodeReq {

	String param;

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
}
