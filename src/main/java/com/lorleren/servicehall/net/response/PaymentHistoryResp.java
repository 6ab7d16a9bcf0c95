/*
 * One payment-history row: description, creation time and amount, all kept as the strings
 * received, so formatting dates or amounts is left to the reader.
 */
package com.lorleren.servicehall.net.response;

public class PaymentHistoryResp {

	private String description;
	private String created;
	private String amount;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
