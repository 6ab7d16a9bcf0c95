/*
 * A serializable bean of six String fields with plain get/set pairs; nothing is validated or
 * defaulted, so each field is null until set.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 广告信息，otype 为 ACTIVITY、I_WEBVIEW 或 E_WEBVIEW
 */
public class AdvertisementInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String oid;
	private String otitle;
	/**
	 * Kept as a free String rather than an enum, so a value other than the three listed is stored
	 * unchanged and comparing it is left to the reader.
	 */
	private String otype;
	private String imageurl;
	private String url;
	private String content;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getOtitle() {
		return otitle;
	}

	public void setOtitle(String otitle) {
		this.otitle = otitle;
	}

	public String getOtype() {
		return otype;
	}

	public void setOtype(String otype) {
		this.otype = otype;
	}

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
