/*
 * A serializable bean of five Strings behind plain get/set pairs; every field is null until set
 * and kept exactly as given.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 推荐应用
 */
public class MyAppInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String intro;
	/**
	 * size is text, not a number, so any unit inside it stays part of the string.
	 */
	private String size;
	private String logo;
	private String androidurl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAndroidurl() {
		return androidurl;
	}

	public void setAndroidurl(String androidurl) {
		this.androidurl = androidurl;
	}
}
