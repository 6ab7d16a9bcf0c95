/*
 * A serializable bean of two Strings and three ints behind plain get/set pairs with no checks.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 更多页面的模块信息
 */
public class GengDuoInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int oid;
	private String moduleName;
	/**
	 * Kept as a raw String; nothing here parses or opens it.
	 */
	private String androidUrl;
	/**
	 * stateMent and showRedIcon are ints, not booleans, so they read 0 when unset and any other
	 * number is kept as given.
	 */
	private int stateMent;
	private int showRedIcon;

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getAndroidUrl() {
		return androidUrl;
	}

	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}

	public int getStateMent() {
		return stateMent;
	}

	public void setStateMent(int stateMent) {
		this.stateMent = stateMent;
	}

	public int getShowRedIcon() {
		return showRedIcon;
	}

	public void setShowRedIcon(int showRedIcon) {
		this.showRedIcon = showRedIcon;
	}
}
