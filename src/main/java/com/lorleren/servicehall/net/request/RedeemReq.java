/*
 * Request for the redeem call, carrying a gift id and a quantity as strings that nothing here
 * parses; its type is 1, as for register.
 */
package com.lorleren.servicehall.net.request;

import com.lorleren.servicehall.net.BaseRequest;

/**
 * 金币兑换礼品
 */
public class RedeemReq extends BaseRequest {

	String giftId;
	String quantity;

	@Override
	protected int getRequestType() {

		return 1;
	}

	@Override
	protected String getRequestCode() {

		return "redeem";
	}

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
}
