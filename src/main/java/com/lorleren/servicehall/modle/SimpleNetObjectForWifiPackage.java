/*
 * Adds a data field typed as PkgInfoRespNew to SimpleNetObject's message, so the message and the
 * package info come back in one object.
 */
package com.lorleren.servicehall.modle;

import com.lorleren.servicehall.net.response.PkgInfoRespNew;

/**
 * 获取用户信息返回的结果，data 为套餐信息
 */
public class SimpleNetObjectForWifiPackage extends SimpleNetObject {

	private PkgInfoRespNew data;

	public PkgInfoRespNew getData() {
		return data;
	}

	public void setData(PkgInfoRespNew data) {
		this.data = data;
	}
}
