/*
 * Holds one phone-rate package as plain fields with getters and setters, with no validation and no
 * derived values; each field keeps its Java default (0, null or false) until it is set.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 话费套餐，wifi 为赠送的上网天数
 */
public class PhonePackage implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization still reads streams written before fields were added or
	 * removed, and any missing field comes back with its default.
	 */
	private static final long serialVersionUID = 1L;

	private int packageid;
	private String packagename;
	private String packagedesc;
	private String packagetype;
	/**
	 * The price is a double, so sums or comparisons of prices can carry binary rounding error.
	 */
	private double packagepricenow;
	private int amount;
	private int restrictedshare;
	private int wifi;
	/**
	 * Nothing here computes canClick; it stays false until a caller sets it.
	 */
	private boolean canClick;

	public int getPackageid() {
		return packageid;
	}

	public void setPackageid(int packageid) {
		this.packageid = packageid;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getPackagedesc() {
		return packagedesc;
	}

	public void setPackagedesc(String packagedesc) {
		this.packagedesc = packagedesc;
	}

	public String getPackagetype() {
		return packagetype;
	}

	public void setPackagetype(String packagetype) {
		this.packagetype = packagetype;
	}

	public double getPackagepricenow() {
		return packagepricenow;
	}

	public void setPackagepricenow(double packagepricenow) {
		this.packagepricenow = packagepricenow;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getRestrictedshare() {
		return restrictedshare;
	}

	public void setRestrictedshare(int restrictedshare) {
		this.restrictedshare = restrictedshare;
	}

	public int getWifi() {
		return wifi;
	}

	public void setWifi(int wifi) {
		this.wifi = wifi;
	}

	public boolean isCanClick() {
		return canClick;
	}

	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}
}
