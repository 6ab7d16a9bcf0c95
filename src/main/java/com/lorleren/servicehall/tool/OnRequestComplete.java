package com.lorleren.servicehall.tool;

import android.text.TextUtils;

import com.lorleren.servicehall.modle.SimpleJsonData;

/**
 * Listener form of a server request (BaseHttpCallbackNew). onRequestSuccess gets every answer the
 * server gave, whatever its result; onRequestFailed gets a request that brought no answer (no
 * network, a failed HTTP status, a reply that is not JSON), whose message by default shows as a
 * toast. onUpDate reports progress where a job has some.
 */
public abstract class OnRequestComplete {

	public abstract void onRequestSuccess(SimpleJsonData data);

	public void onRequestFailed(SimpleJsonData data) {
		if (!TextUtils.isEmpty(data.getMessage())) {
			ToastUtil.showToast(data.getMessage());
		}
	}

	public void onUpDate(String progress) {
	}
}
