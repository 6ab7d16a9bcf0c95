/*
 * A serializable bean holding one String, city_name, behind a get/set pair; it starts null and
 * accepts any value.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 城市
 */
public class CityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city_name;

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
}
