/*
 * A serializable bean of two Strings, an int and a long behind plain get/set pairs; the primitive
 * count and date read 0 when unset, and nothing checks their range.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 夺宝参与记录
 */
public class DuoCanyuRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int count;
	private long date;
	private String headimage;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}
}
