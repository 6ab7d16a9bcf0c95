/*
 * Holds one field, the Alipay out-trade number, as a string with getter and setter.
 */
package com.lorleren.servicehall.net.response;

public class CreateAlipayOrderResp {

	String alipayOutTradeNo;

	public String getAlipayOutTradeNo() {
		return alipayOutTradeNo;
	}

	public void setAlipayOutTradeNo(String alipayOutTradeNo) {
		this.alipayOutTradeNo = alipayOutTradeNo;
	}
}
