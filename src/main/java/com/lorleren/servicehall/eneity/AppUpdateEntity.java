/*
 * A serializable bean holding one int, three Strings and one boolean, each behind a get/set pair
 * with no checks.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 应用升级信息
 */
public class AppUpdateEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so an unset code reads 0 and cannot be told apart from a sent 0.
	 */
	private int code;
	private String version;
	private String content;
	private String downloadurl;
	private boolean mustupdate;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	/**
	 * Bean naming allows the get prefix for a boolean, so this pair still names the property
	 * mustupdate; unset, it reads false.
	 */
	public boolean getMustupdate() {
		return mustupdate;
	}

	public void setMustupdate(boolean mustupdate) {
		this.mustupdate = mustupdate;
	}
}
