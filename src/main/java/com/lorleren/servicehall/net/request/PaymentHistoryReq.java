/*
 * Request for the paymentHistory call with a start and an end date. Both are plain strings, so
 * keeping to the yyyy-MM-dd pattern is up to the caller.
 */
package com.lorleren.servicehall.net.request;

import com.lorleren.servicehall.net.BaseRequest;

/**
 * 充值记录，start、end 为 yyyy-MM-dd
 */
public class PaymentHistoryReq extends BaseRequest {

	String start;
	String end;

	@Override
	protected int getRequestType() {

		return 0;
	}

	@Override
	protected String getRequestCode() {

		return "paymentHistory";
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
