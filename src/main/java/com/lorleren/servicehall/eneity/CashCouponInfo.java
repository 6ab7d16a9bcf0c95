/*
 * A serializable bean of nine fields behind plain get/set pairs with no checks.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 优惠券（代金券）
 */
public class CashCouponInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vouchers_code;
	private String vouchers_name;
	/**
	 * A double with no range check, so any value, negatives included, is kept; an unset discount
	 * reads 0.0.
	 */
	private double discount;
	private int packagegroupid;
	private String status;
	private String username;
	/**
	 * create_at and end_at are longs that read 0 when unset, and this class never compares them.
	 */
	private long create_at;
	private long end_at;
	/**
	 * Under bean naming, isSelect() and setSelect() describe a property called select while the
	 * field itself is named isSelect, so tools that map by field and tools that map by accessor
	 * see different names.
	 */
	private boolean isSelect;

	public String getVouchers_code() {
		return vouchers_code;
	}

	public void setVouchers_code(String vouchers_code) {
		this.vouchers_code = vouchers_code;
	}

	public String getVouchers_name() {
		return vouchers_name;
	}

	public void setVouchers_name(String vouchers_name) {
		this.vouchers_name = vouchers_name;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getPackagegroupid() {
		return packagegroupid;
	}

	public void setPackagegroupid(int packagegroupid) {
		this.packagegroupid = packagegroupid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public long getCreate_at() {
		return create_at;
	}

	public void setCreate_at(long create_at) {
		this.create_at = create_at;
	}

	public long getEnd_at() {
		return end_at;
	}

	public void setEnd_at(long end_at) {
		this.end_at = end_at;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
