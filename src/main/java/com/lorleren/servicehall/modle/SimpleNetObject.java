/*
 * Holds only the message text that a WiFi login or logout returns; SimpleNetObjectForWifiPackage
 * extends it with a package payload.
 */
package com.lorleren.servicehall.modle;

import java.io.Serializable;

/**
 * WiFi 登录、下线返回的结果
 */
public class SimpleNetObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
