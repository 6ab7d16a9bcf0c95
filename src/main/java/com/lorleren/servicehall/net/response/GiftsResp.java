/*
 * One gift entry with its id, name and points value, all kept as received strings, so points must
 * be parsed before any arithmetic.
 */
package com.lorleren.servicehall.net.response;

public class GiftsResp {

	private String id;
	private String name;
	private String points;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}
}
