/*
 * Sends form requests through HttpUtils_2 and turns each reply into a Handler Message. The first
 * request() adds a millisecond timestamp "s" and "type" to a GET or POST. It passes a
 * CommonRequestCallBack that keeps the same HttpUtils_2 instance, so that client's cookies can be
 * read after the reply. Success and failure both post the caller's what code with a SimpleJsonData
 * under "resultData". The second request() only sets a charset on the HttpUtil client and sends
 * with a callback the caller supplies.
 */
package com.lorleren.servicehall.callback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lorleren.servicehall.modle.HttpUtil;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class BaseHttpCallback  {

	/**
	 * 
	 * @param method  请求方式 POST/GET
	 * @param url     URL
	 * @param params  请求参数
	 * @param what    CallBack的handler标识
	 * @param handler CallBack得到消息后处理结果的消息处理器
	 * @param needSessionBack 是否需要把session返回
	 */
	public  void request(HttpRequest.HttpMethod method, String url, RequestParams params,
			int what, Handler handler, boolean needSessionBack) {

		HttpUtils_2 http = new HttpUtils_2(10000);
		http.configTimeout(10000);
		params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		if(method == HttpRequest.HttpMethod.GET){
			// The timestamp changes on every call, so repeated GETs get distinct URLs; methods
			// other than GET and POST get neither extra field.
			params.addQueryStringParameter("s", new Date().getTime()+"");
			params.addQueryStringParameter("type", "android");
		}else if(method == HttpRequest.HttpMethod.POST){
			params.addBodyParameter("s", new Date().getTime()+"");
			params.addBodyParameter("type", "android");
		}
		http.send(method, url, params, new CommonRequestCallBack(what,
				handler, http, needSessionBack));
		
	}

	public class CommonRequestCallBack extends RequestCallBack<String> {
		private int what;
		private Handler handler;
		private Bundle bundle;
		private HttpUtils_2 http;
		private boolean needSessionBack;
		
		public CommonRequestCallBack(){
			super();
		}

		public CommonRequestCallBack(int what, Handler handler,HttpUtils_2 http, boolean needSessionBack) {
			super();
			this.what = what;
			this.handler = handler;
			bundle = new Bundle();
			this.http = http;
			this.needSessionBack = needSessionBack;
		}

		@Override
		public void onSuccess(ResponseInfo<String> response) {
			Log.e(what + "", "response = " + response.result);
			// The first cookie named JSESSIONID is used; if there is none, the key is still put
			// with a null value.
			if(needSessionBack){
				DefaultHttpClient dh = (DefaultHttpClient) http.getHttpClient();
				CookieStore cs = dh.getCookieStore();
				List<Cookie> cookies = cs.getCookies();
				String sessionid = null;
				for (int i = 0; i < cookies.size(); i++) {
					if ("JSESSIONID".equals(cookies.get(i).getName())) {
						sessionid = cookies.get(i).getValue();
						break;
					}
				}
				bundle.putString("JSESSIONID", sessionid);
			}
			SimpleJsonData resultDate;
			try {
				resultDate = JSON.parseObject(response.result,
						SimpleJsonData.class);
			} catch (JSONException e) {
				// An unparseable body goes to onFailure with a null exception. That method reuses
				// this bundle, so a JSESSIONID added above is still delivered.
				onFailure(null, response.result);
				return;
			}

			bundle.putSerializable("resultData", resultDate);

			Message msg = new Message();
			msg.what = what;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

		@Override
		public void onFailure(HttpException error, String arg1) {
			// Failures use the same what code as success, so the Handler tells them apart by
			// result 999 in resultData.
			SimpleJsonData resultDate = new SimpleJsonData();
			resultDate.setMessage("请求失败！");
			resultDate.setResult(999);
			bundle.putSerializable("resultData", resultDate);
			Message m = new Message();
			m.what = what;
			m.setData(bundle);
			handler.sendMessage(m);
		}

	};

	public void request(String url, HttpRequest.HttpMethod method, RequestParams params,
			RequestCallBack<String> callback, String charset, Context context) {
		
		HttpUtils_2 httpUtils = HttpUtil.getHttpUtils();
		httpUtils.configResponseTextCharset(charset);
		
		httpUtils.send(method, url, params, callback);
		
	}

}
