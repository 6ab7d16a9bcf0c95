/*
 * A serializable bean holding one String, url, behind a get/set pair, null until set.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 金币商城地址
 */
public class GoldMallUrl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
