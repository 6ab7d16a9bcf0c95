/*
 * Builds a new HttpUtils_2 on every call, passing 30000 both to its constructor and to
 * configTimeout.
 */
package com.lorleren.servicehall.modle;

import com.lidroid.xutils.HttpUtils_2;

/**
 * 获取HttpUtil
 */
public class HttpUtil {
	public static HttpUtils_2 getHttpUtils(){
		HttpUtils_2 httpUtils = new HttpUtils_2(30000);
		httpUtils.configTimeout(30000);
		return httpUtils;
	}
	
}
