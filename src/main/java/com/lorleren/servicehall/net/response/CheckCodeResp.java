/*
 * Holds a single token string with a getter and setter.
 */
package com.lorleren.servicehall.net.response;

public class CheckCodeResp {
	
	
	String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
