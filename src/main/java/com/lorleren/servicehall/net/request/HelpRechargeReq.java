/*
 * Request for the helpRecharge operation with request type 1, carrying a friend's username and a
 * points amount, both as package-private strings.
 */
package com.lorleren.servicehall.net.request;

import com.lorleren.servicehall.net.BaseRequest;

public class HelpRechargeReq extends BaseRequest {

	String friendUsername;
	String points;

	@Override
	protected int getRequestType() {

		return 1;
	}

	@Override
	protected String getRequestCode() {

		return "helpRecharge";
	}

	public String getFriendUsername() {
		return friendUsername;
	}

	public void setFriendUsername(String friendUsername) {
		this.friendUsername = friendUsername;
	}

	public String getPoints() {
		return points;
	}

	/**
	 * The setter stores the value as given, with no numeric or range check.
	 */
	public void setPoints(String points) {
		this.points = points;
	}
}
