/*
 * A serializable bean of nine fields behind plain get/set pairs; nothing here computes from them
 * or checks them against each other.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 团购信息，result 为 进行中 或 未成功
 */
public class GroupBuyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id and package_id are separate ints, both 0 when unset, so 0 cannot be told apart from a
	 * missing value.
	 */
	private int id;
	private int package_id;
	private String package_name;
	/**
	 * price and groupon_price are Strings, so a value such as "9.90" keeps its trailing zero and
	 * comparing the two needs parsing by the caller.
	 */
	private String price;
	private String groupon_price;
	private int total_num;
	private int participants_num;
	private long end_at;
	/**
	 * Any text is stored, not only the two listed values.
	 */
	private String result;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPackage_id() {
		return package_id;
	}

	public void setPackage_id(int package_id) {
		this.package_id = package_id;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGroupon_price() {
		return groupon_price;
	}

	public void setGroupon_price(String groupon_price) {
		this.groupon_price = groupon_price;
	}

	public int getTotal_num() {
		return total_num;
	}

	public void setTotal_num(int total_num) {
		this.total_num = total_num;
	}

	public int getParticipants_num() {
		return participants_num;
	}

	public void setParticipants_num(int participants_num) {
		this.participants_num = participants_num;
	}

	public long getEnd_at() {
		return end_at;
	}

	public void setEnd_at(long end_at) {
		this.end_at = end_at;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
