/*
 * Result of a user lookup holding the username and display name. It is Serializable, so a whole
 * instance can be put into an Intent or a Bundle.
 */
package com.lorleren.servicehall.net.response;

import java.io.Serializable;

public class FindUserResp implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	private String name;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
