/*
 * A plain serializable bean of four String fields, each behind a get/set pair with no checks, so
 * every field starts null, accepts null, and url and imageurl are kept exactly as set.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 热门活动
 */
public class ActivityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String oname;
	private String otype;
	private String url;
	private String imageurl;

	public String getOname() {
		return oname;
	}

	public void setOname(String oname) {
		this.oname = oname;
	}

	public String getOtype() {
		return otype;
	}

	public void setOtype(String otype) {
		this.otype = otype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
