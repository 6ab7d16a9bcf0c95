package com.lorleren.servicehall.net;

/**
 * A failed request of the older stack: the server's code ("999" when no answer came) and message.
 */
public class NetError {

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
