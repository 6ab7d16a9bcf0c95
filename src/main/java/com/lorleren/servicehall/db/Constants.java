package com.lorleren.servicehall.db;

import com.lorleren.servicehall.tool.SharePreUtil;

public class Constants {

	/** 正式服务器 */
	public static final String NEW_HOST_URL_VALUE = "http://shop.example:8080";
	/** 正式图片服务器 */
	public static final String PICTURE_HOST_URL_VALUE = "http://shop.example:8080";

	/**
	 * 服务器地址。Starts as the "other server" of the settings when one is set (IsChangeUrl),
	 * else NEW_HOST_URL_VALUE; ApplicationUtil and MyUserInfoActivity change it at run time.
	 */
	public static String NEW_HOST_URL = SharePreUtil.getInstance().getIsChangeUrl()
			? SharePreUtil.getInstance().getBaseServerUrl() : NEW_HOST_URL_VALUE;
	/** 图片服务器地址, chosen the same way. */
	public static String PICTURE_HOST_URL = SharePreUtil.getInstance().getIsChangeUrl()
			? SharePreUtil.getInstance().getBasePicServerUrl() : PICTURE_HOST_URL_VALUE;

	/** Wi-Fi 认证门户 */
	public static final String HOST_URL_BASE = "http://portal.example";
	public static final String WIFIPORTAL_URL = HOST_URL_BASE + "/eportal";

	/** SharedPreferences file that keeps the portal's userIndex */
	public static final String USER_INDEX = "user_index";
}
