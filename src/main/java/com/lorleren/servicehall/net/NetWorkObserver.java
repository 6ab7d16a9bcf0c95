/*
 * Callbacks from NetWorkEngin: requestSuccess for object or data-less success, requestListSuccess
 * for array data, requestError for non-zero codes, parse failures and transport errors ("999").
 */
package com.lorleren.servicehall.net;

import java.util.List;

public interface NetWorkObserver {
	/**
	 * @param taskId
	 * @param object
	 *            请求返回的结果
	 */
	void requestSuccess(String taskId, Object object);
	
	void requestListSuccess(String taskId, List<Object> objList);
	
	void requestError(String taskId, NetError error);
}
