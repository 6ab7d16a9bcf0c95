/*
 * Holds one pop-up ad as two strings, the address of its image and the address it links to, with
 * plain getters and setters.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 弹框广告
 */
public class TanKuangAdver implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imageurl;
	private String url;

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
