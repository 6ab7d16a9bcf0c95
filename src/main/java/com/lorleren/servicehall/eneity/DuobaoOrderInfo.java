/*
 * A serializable bean of two Strings and a double behind plain get/set pairs; ordercode and
 * description start null and paymoney reads 0.0 until set, with no checks on any of them.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 夺宝订单
 */
public class DuobaoOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ordercode;
	private String description;
	private double paymoney;

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(double paymoney) {
		this.paymoney = paymoney;
	}
}
