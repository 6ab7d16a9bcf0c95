/*
 * Holds one package template entry as private strings: id, alias name, template name, package name
 * and points. It implements Serializable so instances can be written with Java serialization.
 */
package com.lorleren.servicehall.net.response;

import java.io.Serializable;

public class PackageTemplatesResp implements Serializable {

	/**
	 * Java serialization checks this value when reading, so changing it makes instances written
	 * earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String packageAliasName;
	private String userTemplateName;
	private String userPackageName;
	/**
	 * Points is a String, so nothing here checks that it is numeric.
	 */
	private String points;
	
	
	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPackageAliasName() {
		return packageAliasName;
	}

	public void setPackageAliasName(String packageAliasName) {
		this.packageAliasName = packageAliasName;
	}

	public String getUserTemplateName() {
		return userTemplateName;
	}

	public void setUserTemplateName(String userTemplateName) {
		this.userTemplateName = userTemplateName;
	}

	public String getUserPackageName() {
		return userPackageName;
	}

	public void setUserPackageName(String userPackageName) {
		this.userPackageName = userPackageName;
	}

}
