/*
 * Holds one field, the UnionPay out-trade number, as a string with getter and setter.
 */
package com.lorleren.servicehall.net.response;

public class CreateUnionpayOrderResp {

	String unionpayOutTradeNo;

	public String getUnionpayOutTradeNo() {
		return unionpayOutTradeNo;
	}

	public void setUnionpayOutTradeNo(String unionpayOutTradeNo) {
		this.unionpayOutTradeNo = unionpayOutTradeNo;
	}
}
