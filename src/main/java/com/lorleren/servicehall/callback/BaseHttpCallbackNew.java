package com.lorleren.servicehall.callback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.HttpUtils_2;
import com.lorleren.servicehall.tool.IRequestCallBack;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends one request to the server and hands its answer, parsed into a SimpleJsonData, to the
 * caller: in the Handler forms as a message whose what is the caller's pageId and whose Bundle
 * holds the answer under "resultData" (with the caller's isReload / isToastMsg / isList flags set
 * on it); in the listener forms to OnRequestComplete.
 * A request that brings no answer is handed on as a failure: result 9999 when the server could
 * not be reached, the HTTP status when it answered with an error, 999 when its reply is not JSON.
 * The requestWithAutoLogin forms send the saved session (JSESSIONID cookie). When the server
 * answers that this session is gone and the user is logged in, they sign in again with the saved
 * user name and password and send the request once more.
 */
public class BaseHttpCallbackNew {

	/** The server's result for a request whose session is unknown or expired. */
	public static final int RESULT_SESSION_GONE = 901;
	private static final int RESULT_NO_JSON = 999;
	private static final int RESULT_NO_CONNECTION = 9999;

	private static final int TIMEOUT = 10 * 1000;

	/** Where an answer goes. */
	private interface Answer {
		void answer(SimpleJsonData data);

		void fail(SimpleJsonData data);
	}

	/**
	 * @param needSessionBack the answer carries the session the server opened (getJsessionid), and
	 *                        it is saved as the app's session
	 */
	public void request(HttpMethod method, String url, RequestParams params, int pageId,
			Handler handler, boolean needSessionBack, boolean isReload, boolean isToastMsg,
			boolean isList, Context context) {
		request(method, url, params, pageId, handler, needSessionBack, isReload, isToastMsg,
				isList, context, TIMEOUT);
	}

	/** @param timeout connect and read timeout in milliseconds */
	public void request(HttpMethod method, String url, RequestParams params, int pageId,
			Handler handler, boolean needSessionBack, boolean isReload, boolean isToastMsg,
			boolean isList, Context context, int timeout) {
		send(method, url, params, timeout, needSessionBack,
				toHandler(pageId, handler, isReload, isToastMsg, isList));
	}

	public void requestWithAutoLogin(HttpMethod method, String url, RequestParams params,
			int pageId, Handler handler, boolean isReload, boolean isToastMsg, boolean isList,
			Context context) {
		sendWithSession(method, url, params, toHandler(pageId, handler, isReload, isToastMsg, isList), true);
	}

	/** POST without the session (callers that need one set the Cookie header themselves). */
	public void request(String url, RequestParams params, OnRequestComplete onRequestComplete) {
		send(HttpMethod.POST, url, params, TIMEOUT, false, toListener(onRequestComplete));
	}

	public void requestWithAutoLogin(String url, RequestParams params,
			OnRequestComplete onRequestComplete) {
		sendWithSession(HttpMethod.POST, url, params, toListener(onRequestComplete), true);
	}

	/**
	 * GET of an address outside the server, through HttpUtils_2 (which treats some addresses
	 * itself). onRequestComplete may be null.
	 */
	public void requestOutLink(String url, RequestParams params,
			final OnRequestComplete onRequestComplete) {
		final Answer answer = toListener(onRequestComplete);
		HttpUtils_2.submitGetData(url, params, new IRequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parse(responseInfo.result, answer);
			}

			@Override
			public void onFailure(HttpException e, ResponseInfo responseInfo, String msg) {
				answer.fail(httpFailure(responseInfo == null ? 0 : responseInfo.statusCode));
			}
		});
	}

	private void sendWithSession(final HttpMethod method, final String url,
			final RequestParams params, final Answer answer, final boolean mayLogin) {
		params.setHeader("Cookie", "JSESSIONID=" + SharePreUtil.getInstance().getSession());
		send(method, url, params, TIMEOUT, false, new Answer() {
			@Override
			public void answer(final SimpleJsonData data) {
				SharePreUtil pref = SharePreUtil.getInstance();
				if (!mayLogin || data.getResult() != RESULT_SESSION_GONE || !pref.getHasLogin()
						|| TextUtils.isEmpty(pref.getUserName()) || TextUtils.isEmpty(pref.getPassword())) {
					answer.answer(data);
					return;
				}
				signIn(pref.getUserName(), pref.getPassword(), new Answer() {
					@Override
					public void answer(SimpleJsonData login) {
						if (login.getResult() == 1) {
							sendWithSession(method, url, params, answer, false);
						} else {
							answer.answer(data);
						}
					}

					@Override
					public void fail(SimpleJsonData login) {
						answer.answer(data);
					}
				});
			}

			@Override
			public void fail(SimpleJsonData data) {
				answer.fail(data);
			}
		});
	}

	/** Signs in as the login screen does; the new session is saved. */
	private void signIn(String userName, String password, Answer answer) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("username", userName));
		pairs.add(new BasicNameValuePair("password", password));
		pairs.add(new BasicNameValuePair("pushtype", "2"));
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(pairs);
		send(HttpMethod.POST, Constants.NEW_HOST_URL + "/rest/signin", params, TIMEOUT, true, answer);
	}

	private void send(HttpMethod method, String url, RequestParams params, int timeout,
			final boolean needSessionBack, final Answer answer) {
		final com.lidroid.xutils.HttpUtils_2 http = new com.lidroid.xutils.HttpUtils_2(timeout);
		http.send(method, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				SimpleJsonData data = parse(responseInfo.result);
				if (data == null) {
					answer.fail(failure(RESULT_NO_JSON, "数据异常"));
					return;
				}
				if (needSessionBack) {
					String session = sessionOf((DefaultHttpClient) http.getHttpClient());
					if (session != null) {
						data.setJsessionid(session);
						SharePreUtil.getInstance().setSession(session);
					}
				}
				answer.answer(data);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				answer.fail(httpFailure(error.getExceptionCode()));
			}
		});
	}

	private static String sessionOf(DefaultHttpClient client) {
		for (Cookie cookie : client.getCookieStore().getCookies()) {
			if ("JSESSIONID".equals(cookie.getName())) {
				return cookie.getValue();
			}
		}
		return null;
	}

	private static SimpleJsonData parse(String text) {
		try {
			return JSON.parseObject(text, SimpleJsonData.class);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static void parse(String text, Answer answer) {
		SimpleJsonData data = parse(text);
		if (data == null) {
			answer.fail(failure(RESULT_NO_JSON, "数据异常"));
		} else {
			answer.answer(data);
		}
	}

	/** @param status the HTTP status of a failed answer, 0 when there was none */
	private static SimpleJsonData httpFailure(int status) {
		return status == 0 ? failure(RESULT_NO_CONNECTION, "网络连接失败，请检查网络")
				: failure(status, "请求失败，" + status);
	}

	private static SimpleJsonData failure(int result, String message) {
		SimpleJsonData data = new SimpleJsonData();
		data.setResult(result);
		data.setMessage(message);
		return data;
	}

	private static Answer toHandler(final int pageId, final Handler handler, final boolean isReload,
			final boolean isToastMsg, final boolean isList) {
		return new Answer() {
			@Override
			public void answer(SimpleJsonData data) {
				data.setReload(isReload);
				data.setToastMsg(isToastMsg);
				data.setList(isList);
				Bundle bundle = new Bundle();
				bundle.putSerializable("resultData", data);
				Message msg = handler.obtainMessage(pageId);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

			@Override
			public void fail(SimpleJsonData data) {
				answer(data);
			}
		};
	}

	private static Answer toListener(final OnRequestComplete onRequestComplete) {
		return new Answer() {
			@Override
			public void answer(SimpleJsonData data) {
				if (onRequestComplete != null) {
					onRequestComplete.onRequestSuccess(data);
				}
			}

			@Override
			public void fail(SimpleJsonData data) {
				if (onRequestComplete != null) {
					onRequestComplete.onRequestFailed(data);
				}
			}
		};
	}
}
