/*
 * Holds one set of package detail values, all as strings: voucher, points, ticket and gift fields,
 * created and updated audit fields, an end date, a remaining time and a settings string. Every
 * accessor reads or writes one field without parsing it. So numbers and dates stay in whatever
 * text form they were given, and a field that is never set stays null.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * The class implements Serializable but declares no serialVersionUID, so Java computes one from
 * the class's shape. Adding or renaming a field changes that value, and copies serialized before
 * the change then fail to load with InvalidClassException.
 */
public class FirstPackDetail implements Serializable {

	private String auto_id;
	private String wifi_datevalue;
	private String vouchers_discount;
	private String vouchers_name;
	private String vouchers_packagegroupid;
	private String vouchers_type;
	/**
	 * Count fields such as points_num are strings, so callers must parse them. For example,
	 * Integer.parseInt("5") gives 5, while a null or non-numeric value throws
	 * NumberFormatException.
	 */
	private String points_num;
	private String raffleticket_num;
	private String indate;
	private String gift_name;
	/**
	 * gift_price and gift_oprice are separate strings; nothing here compares them or derives one
	 * from the other.
	 */
	private String gift_price;
	private String ggk_num;
	private String created_by;
	private String created_date;
	private String updated_by;
	private String updated_date;
	/**
	 * end_date, indate and remain_time are raw strings with no link between them, so remain_time
	 * is not recomputed when end_date changes.
	 */
	private String end_date;
	private String activity;

	private String gift_oprice;
	private String remain_time;
	/**
	 * giftsettinginfo is one opaque string, and this class does not parse any structure inside it.
	 */
	private String giftsettinginfo;

	public String getAuto_id() {
		return auto_id;
	}

	public void setAuto_id(String auto_id) {
		this.auto_id = auto_id;
	}

	public String getWifi_datevalue() {
		return wifi_datevalue;
	}

	public void setWifi_datevalue(String wifi_datevalue) {
		this.wifi_datevalue = wifi_datevalue;
	}

	public String getVouchers_discount() {
		return vouchers_discount;
	}

	public void setVouchers_discount(String vouchers_discount) {
		this.vouchers_discount = vouchers_discount;
	}

	public String getVouchers_name() {
		return vouchers_name;
	}

	public void setVouchers_name(String vouchers_name) {
		this.vouchers_name = vouchers_name;
	}

	public String getVouchers_packagegroupid() {
		return vouchers_packagegroupid;
	}

	public void setVouchers_packagegroupid(String vouchers_packagegroupid) {
		this.vouchers_packagegroupid = vouchers_packagegroupid;
	}

	public String getVouchers_type() {
		return vouchers_type;
	}

	public void setVouchers_type(String vouchers_type) {
		this.vouchers_type = vouchers_type;
	}

	public String getPoints_num() {
		return points_num;
	}

	public void setPoints_num(String points_num) {
		this.points_num = points_num;
	}

	public String getRaffleticket_num() {
		return raffleticket_num;
	}

	public void setRaffleticket_num(String raffleticket_num) {
		this.raffleticket_num = raffleticket_num;
	}

	public String getIndate() {
		return indate;
	}

	public void setIndate(String indate) {
		this.indate = indate;
	}

	public String getGift_name() {
		return gift_name;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public String getGift_price() {
		return gift_price;
	}

	public void setGift_price(String gift_price) {
		this.gift_price = gift_price;
	}

	public String getGgk_num() {
		return ggk_num;
	}

	public void setGgk_num(String ggk_num) {
		this.ggk_num = ggk_num;
	}

	public String getCreated_by() {
		return created_by;
	}

	public void setCreated_by(String created_by) {
		this.created_by = created_by;
	}

	public String getCreated_date() {
		return created_date;
	}

	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}

	public String getUpdated_by() {
		return updated_by;
	}

	public void setUpdated_by(String updated_by) {
		this.updated_by = updated_by;
	}

	public String getUpdated_date() {
		return updated_date;
	}

	public void setUpdated_date(String updated_date) {
		this.updated_date = updated_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getGiftsettinginfo() {
		return giftsettinginfo;
	}

	public void setGiftsettinginfo(String giftsettinginfo) {
		this.giftsettinginfo = giftsettinginfo;
	}

	public String getGift_oprice() {
		return gift_oprice;
	}

	public void setGift_oprice(String gift_oprice) {
		this.gift_oprice = gift_oprice;
	}

	public String getRemain_time() {
		return remain_time;
	}

	public void setRemain_time(String remain_time) {
		this.remain_time = remain_time;
	}

}
