/*
 * Request with no fields: only the code realTimeGoldMines and type 0 reach BaseRequest.
 */
package com.lorleren.servicehall.net.request;

import com.lorleren.servicehall.net.BaseRequest;

/**
 * 各金矿的剩余金币和次数
 */
public class RealTimeGoldMinesReq extends BaseRequest {

	@Override
	protected int getRequestType() {

		return 0;
	}

	@Override
	protected String getRequestCode() {

		return "realTimeGoldMines";
	}
}
