package com.lorleren.servicehall.net;

/**
 * A request of the older stack (NetWorkEngin). Its fields are the parameters: query parameters of
 * a GET, the JSON body of a POST.
 */
public abstract class BaseRequest {

	/** com.android.volley.Request.Method: 0 GET, 1 POST. */
	protected abstract int getRequestType();

	/** Path after ConfigUtil.NETWORK_URL. */
	protected abstract String getRequestCode();

	/** Whether the body goes encrypted (EncryptionUtil) with getEncryptKey. */
	protected boolean isNeedIncode() {
		return false;
	}

	protected String getEncryptKey() {
		return null;
	}
}
