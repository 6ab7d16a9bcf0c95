/*
 * Holds one entertainment menu entry as a display name and the address it opens, both strings with
 * plain getters and setters.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 文娱菜单项
 */
public class WenyuMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
