/*
 * Request body for the createUnionpayOrder call. The caller fills the string fields through the
 * setters, and the two overrides supply the request code and type number that BaseRequest asks
 * each subclass for.
 */
package com.lorleren.servicehall.net.request;

import com.lorleren.servicehall.net.BaseRequest;

/**
 * 创建银联订单，unionpayBuyType 为 INTERNET、HELP_PAY 或 BUY_PACKAGE
 */
public class CreateUnionpayOrderReq extends BaseRequest {

	String id;
	/**
	 * points and amount are plain strings, so no number format or range is checked here.
	 */
	String points;
	String amount;
	String unionpayBuyType;
	String friendUsername;
	String operationTimeType;

	@Override
	protected int getRequestType() {

		// Type 1, as in redeem and register; the history and gold-mine queries return 0.
		return 1;
	}

	@Override
	protected String getRequestCode() {

		return "createUnionpayOrder";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getUnionpayBuyType() {
		return unionpayBuyType;
	}

	public void setUnionpayBuyType(String unionpayBuyType) {
		this.unionpayBuyType = unionpayBuyType;
	}

	public String getFriendUsername() {
		return friendUsername;
	}

	public void setFriendUsername(String friendUsername) {
		this.friendUsername = friendUsername;
	}

	public String getOperationTimeType() {
		return operationTimeType;
	}

	public void setOperationTimeType(String operationTimeType) {
		this.operationTimeType = operationTimeType;
	}
}
