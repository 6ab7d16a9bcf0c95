/*
 * A request of the older BaseRequest stack that asks whether an Alipay trade has been paid; it is
 * sent as a POST to alipayTranscation, with its four string fields as the JSON body.
 */
package com.lorleren.servicehall.net.request;

import com.lorleren.servicehall.net.BaseRequest;

/**
 * 查询支付宝交易是否支付成功
 */
public class AlipayTranscationReq extends BaseRequest {

	/**
	 * Package-private fields with no initial value, so any field left unset stays null.
	 */
	String outTradeNo;
	String amount;
	String alipayBuyType;
	String friendUsername;

	@Override
	protected int getRequestType() {

		// 1 is Volley's POST method.
		return 1;
	}

	@Override
	protected String getRequestCode() {

		return "alipayTranscation";
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAlipayBuyType() {
		return alipayBuyType;
	}

	public void setAlipayBuyType(String alipayBuyType) {
		this.alipayBuyType = alipayBuyType;
	}

	public String getFriendUsername() {
		return friendUsername;
	}

	public void setFriendUsername(String friendUsername) {
		this.friendUsername = friendUsername;
	}
}
