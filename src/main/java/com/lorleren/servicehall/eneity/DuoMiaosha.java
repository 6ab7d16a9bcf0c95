/*
 * A serializable bean of two Strings, a double and a long behind plain get/set pairs with no
 * checks.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 秒杀记录
 */
public class DuoMiaosha implements Serializable {

	private static final long serialVersionUID = 1L;

	private String truename;
	/**
	 * A double that reads 0.0 when unset; formatting it for display is left to the caller.
	 */
	private double price;
	private long date;
	private String productpic;

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getProductpic() {
		return productpic;
	}

	public void setProductpic(String productpic) {
		this.productpic = productpic;
	}
}
