/*
 * Holds one type string and an isGone flag with plain accessors; a new instance starts with type
 * null and isGone false.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class AppTypeInfo implements Serializable {

	private static final long serialVersionUID = 4455921102803887693L;
	private boolean isGone;
	private String type;

	public boolean isGone() {
		return isGone;
	}

	public void setGone(boolean isGone) {
		this.isGone = isGone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
