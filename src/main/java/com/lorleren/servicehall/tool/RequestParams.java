package com.lorleren.servicehall.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's request parameters: xUtils' RequestParams whose body pairs can be read back
 * (getBodyParams, for HttpUtils_2, which builds its own form entity).
 */
public class RequestParams extends com.lidroid.xutils.http.RequestParams {

	private final List bodyParams = new ArrayList();

	public RequestParams(String charset) {
		super(charset);
	}

	/** Takes a raw List: callers hand in lists of NameValuePair, or an empty list of anything. */
	@Override
	@SuppressWarnings("unchecked")
	public void addBodyParameter(List nameValuePairs) {
		super.addBodyParameter(nameValuePairs);
		bodyParams.addAll(nameValuePairs);
	}

	public List getBodyParams() {
		return bodyParams;
	}
}
