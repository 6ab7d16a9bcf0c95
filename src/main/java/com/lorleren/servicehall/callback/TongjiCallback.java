package com.lorleren.servicehall.callback;

import android.content.Context;
import android.util.Log;

import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 统计上报: sends a click (TongjiParams.clickParams) to the server. The answer does not matter to
 * the user, so a failure is only logged.
 */
public class TongjiCallback {

	public TongjiCallback(Context context) {
	}

	public void addClickToServer(List<NameValuePair> params) {
		String url = Constants.NEW_HOST_URL + "/rest/tongji/addappclick";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		new BaseHttpCallbackNew().request(url, paramsx, new OnRequestComplete() {
			@Override
			public void onRequestSuccess(SimpleJsonData data) {
			}

			@Override
			public void onRequestFailed(SimpleJsonData data) {
				Log.e("TongjiCallback", "click not sent: " + data.getMessage());
			}
		});
	}
}
