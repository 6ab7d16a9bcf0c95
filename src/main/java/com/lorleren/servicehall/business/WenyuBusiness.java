/*
 * Builds the 文娱圈 column request and hands it to BaseHttpCallbackNew, which sends it with the saved
 * session and posts the parsed answer to the given handler.
 */
package com.lorleren.servicehall.business;

import android.content.Context;
import android.os.Handler;

import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.tool.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 文娱圈 requests.
 */
public class WenyuBusiness {

	private Context context;

	public WenyuBusiness(Context context) {
		this.context = context;
	}

	/**
	 * 获取文娱圈栏目: the menu comes back in rows. A failure shows the screen's reload picture.
	 */
	public void getWenyuTab(int requestCode, List<NameValuePair> params, Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/wenyu/getwenyutab";
		// The given pairs are posted as form fields in UTF-8.
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// The flags are isReload true, isToastMsg false and isList true; the message's what is
		// requestCode.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, true, false, true, context);
	}
}
