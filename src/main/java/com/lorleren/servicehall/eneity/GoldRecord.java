/*
 * A serializable bean of three Strings behind plain get/set pairs; amount and created_datetime
 * stay text, so any sign, number or date inside them is for the caller to parse.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 金币收支记录
 */
public class GoldRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String description;
	private String amount;
	private String created_datetime;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCreated_datetime() {
		return created_datetime;
	}

	public void setCreated_datetime(String created_datetime) {
		this.created_datetime = created_datetime;
	}
}
