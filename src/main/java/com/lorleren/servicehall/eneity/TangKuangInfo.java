/*
 * Pairs an oname string with a value string through plain accessors. With no declared
 * serialVersionUID, Java derives one from the class shape.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class TangKuangInfo implements Serializable {
	private String oname;
	private String value;

	public String getOname() {
		return oname;
	}

	public void setOname(String oname) {
		this.oname = oname;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
