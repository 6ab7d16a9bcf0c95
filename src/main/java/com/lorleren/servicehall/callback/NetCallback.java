/*
 * Sends user-info and Wi-Fi login and logout requests and reports each to a Handler. Each Message
 * has a fixed what code per call (1556, 1557 or 1558) and an int "result": 1 for a parsed reply, 0
 * for a failure. The anonymous callbacks parse the body with Gson and put the object in the bundle
 * under a key for that call. getUserInfo goes through BaseHttpCallback instead and posts the same
 * 1556 code with a different bundle layout.
 */
package com.lorleren.servicehall.callback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorleren.servicehall.modle.HttpUtil;
import com.lorleren.servicehall.modle.SimpleNetObject;
import com.lorleren.servicehall.modle.SimpleNetObjectForWifiPackage;
import com.lorleren.servicehall.net.response.PkgInfoRespNew;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class NetCallback {
	private String TAG = "NetCallback";
	private Context mContext;

	public NetCallback(Context ctx) {
		mContext = ctx;
	}

	/**
	 * 获取 基本信息
	 * 
	 * @param params
	 * @param handler
	 */
	public void getuserinfo(RequestParams params,final Handler handler) {
		
		String url = "http://mall.example/rest/getuserinfo";
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Bundle bundle = new Bundle();

						SimpleNetObjectForWifiPackage sno = null;
						try {
							sno = new Gson().fromJson(
									responseInfo.result,
									SimpleNetObjectForWifiPackage.class);
						} catch (JsonParseException e) {
							Log.e(TAG, "解析错误");
						}
						// A parse exception leaves sno null, so a bad body and an empty parse both
						// send result 0, the same reply as a network failure.
						if (sno == null) {
							bundle.putInt("result", 0);
							Message m = new Message();
							m.what = 1556;
							m.setData(bundle);
							handler.sendMessage(m);
							return;
						}
						PkgInfoRespNew pkgInfoRespNew=sno.getData();
						
						bundle.putInt("result", 1);
						bundle.putSerializable("pkgInfoRespNew", pkgInfoRespNew);
						bundle.putSerializable("getUserInfoObj", sno);
						
						Message msg = new Message();
						msg.what = 1556;
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						Log.e(TAG, "通信错误");
						Bundle bundle = new Bundle();
						bundle.putInt("result", 0);

						Message m = new Message();
						m.what = 1556;
						m.setData(bundle);
						handler.sendMessage(m);
					}
				});
	}
	
	/**
	 * Shares what code 1556 with getuserinfo but replies with "resultData" and "JSESSIONID"
	 * instead of "result". A Handler for 1556 must therefore know which of the two methods sent
	 * the request.
	 */
	public void getUserInfo(RequestParams params,Handler handler){
		String url = "http://mall.example/rest/getuserinfo";
		BaseHttpCallback baseHttpCallback = new BaseHttpCallback();
		baseHttpCallback.request(HttpRequest.HttpMethod.GET, url, params, 1556, handler,true);
	}
	/**
	 * Wifi注销用户确认
	 * 
	 * @param params
	 * @param handler
	 */
	public void wifiLogout(RequestParams params, final Handler handler) {

		String url = "http://192.168.3.100/rest/tuser";
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Bundle bundle = new Bundle();
						// Unlike getuserinfo, only a network failure gives result 0 here. Any body
						// Gson accepts is sent with result 1, and the receiver checks the object's
						// own status.
						SimpleNetObject sno = new Gson().fromJson(
								responseInfo.result, SimpleNetObject.class);
						bundle.putInt("result", 1);
						bundle.putSerializable("wifiLogoutObj", sno);
						
						
						
						Message msg = new Message();
						msg.what = 1557;
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						Log.e(TAG, "通信错误");
						Bundle bundle = new Bundle();
						bundle.putInt("result", 0);

						Message m = new Message();
						m.what = 1557;
						m.setData(bundle);
						handler.sendMessage(m);
					}
				});
	}

	/**
	 * wifi登录确认
	 * 
	 * @param params
	 * @param handler
	 * @param url
	 */
	public void wifiLogon(RequestParams params, final Handler handler,
			String url) {

		// The URL comes from the caller. Replies use what 1558 and the key "wifiLogonObj" but
		// otherwise match wifiLogout.
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Bundle bundle = new Bundle();
						SimpleNetObject sno = new Gson().fromJson(
								responseInfo.result, SimpleNetObject.class);
						bundle.putInt("result", 1);
						bundle.putSerializable("wifiLogonObj", sno);

						Message msg = new Message();
						msg.what = 1558;
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						Log.e(TAG, "通信错误");
						Bundle bundle = new Bundle();
						bundle.putInt("result", 0);

						Message m = new Message();
						m.what = 1558;
						m.setData(bundle);
						handler.sendMessage(m);
					}
				});
	}

}
