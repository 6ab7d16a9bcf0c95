/*
 * A serializable bean with one String, value, behind a get/set pair; it is null until set and
 * never checked.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 随心套餐页面开关
 */
public class FreeStylePageEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
