/*
 * Holds a url string and an int luckdraw_points for the luck turnplate, with plain getters and
 * setters and no checks.
 */
package com.lorleren.servicehall.mvp.luckturnplate.model;

public class TurnpplateResource {

	private String url;
	private int luckdraw_points;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getLuckdraw_points() {
		return luckdraw_points;
	}

	public void setLuckdraw_points(int luckdraw_points) {
		this.luckdraw_points = luckdraw_points;
	}
}
