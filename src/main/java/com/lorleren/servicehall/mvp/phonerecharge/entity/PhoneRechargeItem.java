/*
 * Holds one recharge package from the server's package list, filled by fastjson through these
 * setters when the presenter parses the list, plus an isSelected flag kept on the same item.
 */
package com.lorleren.servicehall.mvp.phonerecharge.entity;

public class PhoneRechargeItem {

	private String oid;
	private String package_name;
	/**
	 * price and oprice are kept as the strings received, and no arithmetic is done on them here.
	 */
	private String price;
	private String oprice;
	private String package_desc;
	private String package_type;
	private String package_wifidate;
	private String telephone_charge;
	/**
	 * created_date is a long while updated_date is a String, so the two dates need different
	 * handling when read.
	 */
	private long created_date;
	private String updated_date;
	private int activity;

	/**
	 * The accessors are named isSelected and setSelected, so under bean rules this property is
	 * called selected, not isSelected.
	 */
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOprice(String oprice) {
		this.oprice = oprice;
	}

	public void setPackage_desc(String package_desc) {
		this.package_desc = package_desc;
	}

	public void setPackage_type(String package_type) {
		this.package_type = package_type;
	}

	public void setPackage_wifidate(String package_wifidate) {
		this.package_wifidate = package_wifidate;
	}

	public void setTelephone_charge(String telephone_charge) {
		this.telephone_charge = telephone_charge;
	}

	public void setCreated_date(long created_date) {
		this.created_date = created_date;
	}

	public void setUpdated_date(String updated_date) {
		this.updated_date = updated_date;
	}

	public void setActivity(int activity) {
		this.activity = activity;
	}

	public String getOid() {
		return oid;
	}

	public String getPackage_name() {
		return package_name;
	}

	public String getPrice() {
		return price;
	}

	public String getOprice() {
		return oprice;
	}

	public String getPackage_desc() {
		return package_desc;
	}

	public String getPackage_type() {
		return package_type;
	}

	public String getPackage_wifidate() {
		return package_wifidate;
	}

	public String getTelephone_charge() {
		return telephone_charge;
	}

	public long getCreated_date() {
		return created_date;
	}

	public String getUpdated_date() {
		return updated_date;
	}

	public int getActivity() {
		return activity;
	}
}
