/*
 * Each method covers one account endpoint: it builds the URL, creates a fresh BaseHttpCallback and
 * sends the caller's params. The caller's Handler later receives a Message whose what is the code
 * passed here. Every method uses its own code, which lets one Handler shared by several calls tell
 * the replies apart.
 */
package com.lorleren.servicehall.callback;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class AccountCallback {
	private String TAG="AccountCallback";
	private Context mContext;
	
	public AccountCallback(Context ctx){
		mContext = ctx;
	}
	/**
	 * 注册时发送手机号码和验证码
	 * @param params
	 * @param handler
	 */
	public void registSendPhone(RequestParams params,Handler handler){
		String url = "http://mall.example/rest/sendregmsg";
		BaseHttpCallback baseHttpCallback = new BaseHttpCallback();
		// needSessionBack is true only here and in forgetSendPhone, so only these two replies
		// carry the JSESSIONID cookie value in their bundle.
		baseHttpCallback.request(HttpRequest.HttpMethod.GET, url, params, 1996619777, handler,true);
	}

	/**
	 * 忘记密码时验证手机号码和发送验证码
	 * @param params
	 * @param handler
	 */
	public void forgetSendPhone(RequestParams params,Handler handler){
		String url = "http://mall.example/rest/sendforgetpwdmsg";
		BaseHttpCallback baseHttpCallback = new BaseHttpCallback();
		baseHttpCallback.request(HttpRequest.HttpMethod.GET, url, params, 1996619780, handler,true);
	}
	
	/**
	 * 注册时提交数据
	 * @param params
	 * @param handler
	 */
	public void registSubmit(RequestParams params,Handler handler){
		String url = "http://mall.example/rest/adduser";

		BaseHttpCallback baseHttpCallback = new BaseHttpCallback();
		// This is a POST, so BaseHttpCallback puts its timestamp and "type" fields in the body
		// instead of the query string.
		baseHttpCallback.request(HttpRequest.HttpMethod.POST, url, params, 1996619778, handler,false);
	}
	
	/**
	 * 重置密码提交信息
	 * @param params
	 * @param handler
	 */
	public void modefyPassword(RequestParams params, Handler handler) {
		String url = "http://mall.example/rest/resetpwdbyvcode";
		
		BaseHttpCallback baseHttpCallback = new BaseHttpCallback();
		baseHttpCallback.request(HttpRequest.HttpMethod.POST, url, params, 1996619781, handler,false);
	}
	
	/**
	 * 检查更新
	 * @param params
	 * @param handler
	 */
	public void update(RequestParams params, Handler handler) {
		String url = "http://mall.example/rest/getlastestappinfo";
		
		BaseHttpCallback baseHttpCallback = new BaseHttpCallback();
		baseHttpCallback.request(HttpRequest.HttpMethod.GET, url, params, 1996619779, handler,false);
	}
	/**
	 * 充值卡充值
	 * @param params
	 * @param handler
	 */
	public void chargeByCard(RequestParams params, Handler handler) {
		String url = "http://mall.example/rest/chargecard";
		
		BaseHttpCallback baseHttpCallback = new BaseHttpCallback();
		baseHttpCallback.request(HttpRequest.HttpMethod.GET, url, params, 1996619782, handler,false);
	}
}
