package com.lorleren.servicehall.tool;

import com.lorleren.servicehall.db.Constants;

/**
 * Settings of the older request stack (NetWorkEngin) and of the ad walls.
 */
public class ConfigUtil {

	/** Address the older requests append their request code to; on the same server as Constants.NEW_HOST_URL. */
	public static final String NETWORK_URL = Constants.NEW_HOST_URL + "/rest/";

	/** Packages whose block the account page hides. */
	public static final String[] hidePkgList = {};

	/** User id given to the ZM ad wall: location code and user name. */
	public static String ZHIMENG_USERID = "";

	public static void setZMuserID(String userId) {
		ZHIMENG_USERID = userId;
	}
}
