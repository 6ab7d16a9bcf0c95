/*
 * Turns each server operation of the app into a single HTTP call. Every method joins the shared
 * host constant with a fixed path, wraps the caller's name/value pairs as a UTF-8 request body,
 * and passes both to a new BaseHttpCallbackNew. Methods taking a request code and an Android
 * Handler send an explicit POST through request or requestWithAutoLogin, with boolean flags and
 * the stored Context. Methods taking an OnRequestComplete use the shorter overloads and never read
 * the Context, and two of them call fixed external addresses through requestOutLink instead of the
 * host constant. The only state kept between calls is the Context given at construction; some
 * calls also attach a session id as a JSESSIONID cookie.
 */
package com.lorleren.servicehall.business;

import android.content.Context;
import android.os.Handler;

import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class UserBusiness {
	/**
	 * Set only by the one-argument constructor. After the no-argument constructor it stays null,
	 * and every Handler-based method then forwards null as the last argument of request or
	 * requestWithAutoLogin. The OnRequestComplete methods never read it.
	 */
	private Context context;

	public UserBusiness(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Leaves context null. An instance built this way suits the OnRequestComplete methods, which
	 * do not pass the field on.
	 */
	public UserBusiness() {
		super();
	}

	/**
	 * 离线包更新接口
	 */
	public void update4Offline(int requestCode, List<NameValuePair> params, Handler handler) {
		// Hits the same endpoint as both update overloads. Unlike the Handler form of update, it
		// omits the trailing 5000 argument, so it reaches the shorter request overload.
		String url = Constants.NEW_HOST_URL + "/rest/getlastestappinfo";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// All four flags are false, the same pattern as update and getAdvertise. The registration,
		// password and login calls set some of them to true.
		baseHttpCallback.request(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, false, false, false,context);
	}
	/**
	 * 获取验证码接口
	 */
	public void registSendPhone(int requestCode, List<NameValuePair> params,
			Handler handler,String session) {
		String url = Constants.NEW_HOST_URL + "/rest/sendregmsg";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		// The session string is concatenated as given, so a null session yields the literal cookie
		// text JSESSIONID=null rather than dropping the header. Callers need to pass the id they
		// obtained earlier.
		paramsx.setHeader("Cookie", "JSESSIONID="+session);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// The flag pattern true,false,true,false is shared with forgetSendPhone and the Handler
		// form of doLogin. registSubmit and modefyPassword differ from it only in the first flag.
		baseHttpCallback.request(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, true, false, true, false,context);
	}

	/**
	 * 判断wifi
	 */
	public void getWifiValue(int requestCode, List<NameValuePair> params,
			Handler handler,String session) {
		// This Handler overload takes the session from the caller. The callback overload below
		// reads it from shared preferences instead, but both reach the same endpoint.
		String url = Constants.NEW_HOST_URL
				+ "/rest/v1/userGuide/checkRegisterUserWifi";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		paramsx.setHeader("Cookie", "JSESSIONID="+session);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// The pattern true,false,false,false appears only here among the request calls.
		baseHttpCallback.request(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, true, false, false, false,context);
	}

	/**
	 * 判断wifi
	 */
	public void getWifiValue(List<NameValuePair> params,
							 OnRequestComplete onRequestComplete) {
		String url = Constants.NEW_HOST_URL
				+ "/rest/v1/userGuide/checkRegisterUserWifi";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		// The session is read from the SharePreUtil singleton at call time, so whichever session
		// was stored last is sent. No HTTP method is named here; the three-argument request
		// overload chooses it.
		paramsx.setHeader("Cookie", "JSESSIONID="+ SharePreUtil.getInstance().getSession());
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.request( url, paramsx, onRequestComplete);
	}

	/**
	 * 注册提交
	 */
	public void registSubmit(int requestCode, List<NameValuePair> params,
			Handler handler,String session) {
		String url = Constants.NEW_HOST_URL + "/rest/adduser";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		// Like the other registration and reset calls, this relies on the caller's session id for
		// the cookie; the value is not checked before sending.
		paramsx.setHeader("Cookie", "JSESSIONID="+session);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.request(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, false, true, false,context);
	}

	/**
	 * 忘记密码获取验证码接口
	 */
	public void forgetSendPhone(int requestCode, List<NameValuePair> params,
			Handler handler,String session) {
		String url = Constants.NEW_HOST_URL + "/rest/sendforgetpwdmsg";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		paramsx.setHeader("Cookie", "JSESSIONID="+session);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Identical to registSendPhone except for the path, including the flag pattern and the
		// cookie header.
		baseHttpCallback.request(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, true, false, true, false,context);
	}
	
	/**
	 * 忘记密码第一栏提交
	 */
	public void modefyPassword(int requestCode, List<NameValuePair> params,
			Handler handler,String session) {
		String url = Constants.NEW_HOST_URL + "/rest/resetpwdbyvcode";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		paramsx.setHeader("Cookie", "JSESSIONID="+session);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// The flags match registSubmit exactly; only the path differs.
		baseHttpCallback.request(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, false, true, false,context);
	}
	/**
	 * 广告
	 */
	public void getAdvertise(int requestCode,List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/adv/list";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// The trailing 5000 selects a longer request overload. Only this method and the Handler
		// form of update pass it.
		baseHttpCallback.request(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, false, false, false,context,5000);
	}
	
	/**
	 * 版本更新接口
	 */
	public void update(int requestCode, List<NameValuePair> params, Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/getlastestappinfo";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Same endpoint and flags as update4Offline; the only difference is the extra 5000
		// argument.
		baseHttpCallback.request(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, false, false, false,context, 5000);
	}

	/**
	 * 版本更新接口
	 */
	public void update(List<NameValuePair> params, OnRequestComplete complete) {
		String url = Constants.NEW_HOST_URL + "/rest/getlastestappinfo";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// The callback form sends the same body to the same endpoint but passes no Context, flags
		// or trailing number.
		baseHttpCallback.request(url, paramsx, complete);
	}

	/**
	 * 登录接口
	 */
	public void doLogin(int requestCode, List<NameValuePair> params, Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/signin";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Login is sent without any cookie header and through plain request, not
		// requestWithAutoLogin. The flags are the same as registSendPhone's.
		baseHttpCallback.request(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, true, false, true, false,context);
	}

	/**
	 * 登录接口
	 */
	public void doLogin(List<NameValuePair> params, OnRequestComplete complete) {
		String url = Constants.NEW_HOST_URL + "/rest/signin";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// The callback twin of the method above; the request body is identical, but the response
		// goes to complete instead of a Handler.
		baseHttpCallback.request( url, paramsx, complete);
	}

	/**
	 * 加三分钟接口
	 */
	public void add3MinutesForUpdate(List<NameValuePair> params, OnRequestComplete onRequestComplete) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/tempadd3minforupdate";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Uses the three-argument requestWithAutoLogin overload, as do the other OnRequestComplete
		// methods that target the app's own server.
		baseHttpCallback.requestWithAutoLogin( url, paramsx, onRequestComplete);
	}

	/**
	 * 重新推送code
	 */
	public void reSendPushCode(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/repush";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// requestWithAutoLogin takes three boolean flags, one fewer than request. The pattern
		// here, false,true,false, is the one most account endpoints below repeat.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, true, false,context);
	}
	/**
	 * 请求消息中心列表
	 */
	public void getNewsList(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/getusermsg";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// The third flag is true only for the list endpoints: this message list, activities, and
		// the charge, purchase, bill and point records. Every other requestWithAutoLogin call in
		// this class leaves it false.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode, handler, false, true, true,context);
	}
	/**
	 * 把所有消息标记为已读
	 */
	public void setAllMsgHasRead(int requestCode, List<NameValuePair> params, Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/updateallusermsgread";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Identical to setOneMsgHasRead apart from the path. Whatever selects the messages must be
		// in params, since nothing is added here.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode, handler, false, true,false,context);
	}
	
	/**
	 * 把单个消息标记为已读
	 */
	public void setOneMsgHasRead(int requestCode, List<NameValuePair> params, Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/updateusermsgreadbyids";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode, handler, false, true,false,context);
	}

	/**
	 * 获取用户信息接口
	 */
	public void getUserInfo(int requestCode, List<NameValuePair> params,
			Handler handler,boolean isShowLoginDialog) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/getappuserinfo";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// isShowLoginDialog is forwarded as the first flag. This is the only method here that lets
		// the caller choose that flag.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, isShowLoginDialog,true, false,context);
	}

	/**
	 * 获取用户信息接口
	 */
	public static void getUserInfo(OnRequestComplete onRequestComplete) {
		// Being static, it needs no instance or Context. It targets a different path from the
		// Handler overload and always sends an empty parameter list.
		String url = Constants.NEW_HOST_URL + "/rest/v1/getappuserinfowithpyq";
		RequestParams paramsx = new RequestParams("utf-8");
		// An empty list still goes through addBodyParameter, so the body carries no fields instead
		// of being skipped.
		List<NameValuePair> params=new ArrayList<>();
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin( url, paramsx, onRequestComplete);
	}
	/**
	 * 购买套餐接口
	 */
	public void buyPackage(int requestCode, List<NameValuePair> params, Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/buypackagebybalance";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Both purchase calls, this one and buyPackageForFriend, pass false for all three flags.
		// Most other account calls set the second flag.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode, handler, false, false,false,context);
	}
	/**
	 * 帮人购买套餐接口
	 */
	public void buyPackageForFriend(int requestCode, List<NameValuePair> params, Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/helpbuypackagewithbalance";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode, handler, false, false,false,context);
	}
	/**
	 * 加2分钟接口
	 */
	public void add2Minutes(int requestCode, List<NameValuePair> params, Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/tempadd2minforpay";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Shares its endpoint with the static ad2Minutes. This version forwards the caller's
		// params and reports through the Handler with requestCode.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode, handler, false, true,false,context);
	}
	/**
	 * 加2分钟接口
	 */
	public static void ad2Minutes( OnRequestComplete onRequestComplete) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/tempadd2minforpay";
		RequestParams paramsx = new RequestParams("utf-8");
		// Sends an empty body, so any fields that add2Minutes callers would put in params are
		// never sent from this variant.
		List<NameValuePair> params=new ArrayList<>();
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin(url, paramsx, onRequestComplete);
	}
	/**
	 * 使用流量一键上网接口
	 */
	public void onekeyToNet(int requestCode, List<NameValuePair> params, Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/signwififorapp";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Uses the common false,true,false pattern; the parameters come wholly from the caller.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode, handler, false, true,false,context);
	}
	/**
	 * 阿里支付获取orderId等参数
	 */
	public void chargeByAlipay(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/createtransforAlipay";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// chargeByAlipay and chargeByWeixin differ only in path. Both use the same flags and
		// forward params unchanged.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, true, false,context);
	}
	/**
	 * 微信支付获取orderId等参数
	 */
	public void chargeByWeixin(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/createtransforWeixin";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx,
				requestCode, handler, false, true, false,context);
	}
	/**
	 * 获取订单状态
	 */
	public void getOrderStatus(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/getorderstatusbyordercode";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// The flags match the two charge calls, so a status check behaves the same way as the
		// order creation before it.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, true, false,context);
	}
	/**
	 * 获取赠送红包的状态
	 */
	public void getRedpackageOrderStatus(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/redpacketorder/getZengSongRedPacketResult";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Unlike getOrderStatus, the second flag is false here, although the two calls otherwise
		// look alike.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode, handler, false, false, false,context);
	}
	/**
	 * 修改密码接口
	 */
	public void modifyPwd(int requestCode, List<NameValuePair> params, Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/modifypassword";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx,
				requestCode, handler, false, true, false,context);
	}
	/**
	 * 请求历史签到数据接口
	 */
	public void getHistoryDaySign(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/getMonthSigns";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Same endpoint as getHistoryDaySignInit. The only difference is the first flag, which is
		// false here and true there.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx,
				requestCode, handler, false, true, false,context);
	}
	
	/**
	 * 请求历史签到数据接口（初次）
	 */
	public void getHistoryDaySignInit(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/getMonthSigns";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// One of only two requestWithAutoLogin calls that fix the first flag to true;
		// getGroupBuyList is the other.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx,
				requestCode, handler, true, true, false,context);
	}
	
	/**
	 * 签到
	 */
	public void daySign(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/daySign";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Same flags as the sign-history calls apart from the first flag, which is false.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx,
				requestCode, handler, false, true, false,context);
	}
	/**
	 * 获取当前城市的代理商友粉
	 */
	public void getLocalFactoryYoufen(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/getyoufenforlocatedfactory";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Differs from getFactoryYoufen only in path; any location filter must arrive in params.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx,
				requestCode, handler, false, true, false,context);
	}
	/**
	 * 获取所有友粉列表
	 */
	public void getFactoryYoufen(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/getyoufen";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx,
				requestCode, handler, false, true, false,context);
	}
	/**
	 * 获取所有友粉可报名活动列表
	 */
	public void getActivities(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/getactivities";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// The third flag is true here, matching the record-list calls below rather than the other
		// fan-related calls.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx,
				requestCode, handler, false, true,true,context);
	}
	/**
	 * 获取充值记录
	 */
	public void getChargeRecord(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/getChargeList";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx,
				requestCode, handler, false, true,true,context);
	}
	/**
	 * 获取购买套餐记录
	 */
	public void getBuyRecord(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/getConsumeList";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx,
				requestCode, handler, false, true,true,context);
	}
	/**
	 * 获取账单记录
	 */
	public void getBillRecord(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/usertransaction/list";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// The four record calls from getChargeRecord to getGoldRecord share the flags
		// false,true,true and differ only in path.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx,
				requestCode, handler, false, true,true,context);
	}
	/**
	 * 获取积分记录
	 */
	public void getGoldRecord(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/pointHistory";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx,
				requestCode, handler, false, true,true,context);
	}
	/**
	 * 发送要成为友粉的信息
	 */
	public void toBeYoufen(int requestCode, List<NameValuePair> params, Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/applyyoufen";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Both toBeYoufen and getUserIsYoufen use the common false,true,false pattern.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx,
				requestCode, handler, false, true, false,context);
	}
	/**
	 * 验证当前用户是否是友粉
	 */
	public void getUserIsYoufen(int requestCode, List<NameValuePair> params, Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/getyoufenstatus";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx,
				requestCode, handler, false, true, false,context);
	}
	/**
	 * 验证当前用户是否是友粉
	 */
	public void getUserIsYoufen(List<NameValuePair> params, OnRequestComplete onRequestComplete) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/getyoufenstatus";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// The callback twin of getUserIsYoufen on the same endpoint. It needs no Context, so it
		// works on an instance built with the no-argument constructor.
		baseHttpCallback.requestWithAutoLogin( url, paramsx, onRequestComplete);
	}
	/**
	 * 查询全部的省份
	 */
	public void queryAllProvince(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/queryAllProvince";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// queryAllProvince, getCities and editUserInfo share identical flags; only the path and
		// the caller's params differ.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, true,false,context);
	}
	/**
	 * 获取城市列表
	 */
	public void getCities(int requestCode, List<NameValuePair> params,
			Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/queryAllCityByProvince";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, true,false,context);
	}
	/**
	 * 设置用户信息
	 */
	public void editUserInfo(int requestCode, List<NameValuePair> params, Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/updateUserBaseInfo";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, true,false,context);
	}
	/**
	 * 退出登录，退出环信
	 */
	public void signOffHuanXin(int requestCode, List<NameValuePair> params,
							 Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/disconnectIMUser";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// This and the following calls pass false for all three flags, unlike the Handler-based
		// account calls above, which set the second.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, false,false,context);
	}

	/**
	 * 获取发现页信息
	 */
	public void getFindPageData(int requestCode, List<NameValuePair> params,
							 Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/findpage/query_findpage";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// No parameters are added here; the body is exactly what the caller supplied.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, false,false,context);
	}

	/**
	 * 获取中奖记录
	 */
	public void getWinningRecord(int requestCode, List<NameValuePair> params,
							 Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/luckdraw/top";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Uses all-false flags, whereas getTodayDrawNum and goLuckDraw set the second flag.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, false,false,context);
	}
	/**
	 * 获取今日抽奖状态
	 */
	public void getTodayDrawNum(int requestCode, List<NameValuePair> params, Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/luckdraw/status";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// getTodayDrawNum and goLuckDraw use the same flags and differ only in path.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, true, false,context);
	}

	/**
	 * 检查活跃度状态
	 */
	public void checkVitalityStatus(OnRequestComplete onRequestComplete) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/uservitality/checkVitalityStatus";
		RequestParams paramsx = new RequestParams("utf-8");
		// Although this is an instance method, it reads no field and always sends an empty body.
		List<NameValuePair> params=new ArrayList<>();
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin( url, paramsx, onRequestComplete);
	}
	/**
	 * 抽奖
	 */
	public void goLuckDraw(int requestCode, List<NameValuePair> params, Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/luckdraw/go";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, true,false,context);
	}
	/**
	 *获取拼团商品列表
	 */
	public void getGroupBuyList(int requestCode, List<NameValuePair> params,
									 Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/groupon/getUserGroupons";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// The first flag is true here, as in getHistoryDaySignInit, while hasOpenGroup and
		// getAPFreeStatus below pass all false.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, true, false,false,context);
	}
	/**
	 *验证用户是否能够开团
	 */
	public void hasOpenGroup(int requestCode, List<NameValuePair> params,
								Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/UserGroupon/validateUserGroupon";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, false,false,context);
	}
	/**
	 *获取ap免费状态
	 */
	public void getAPFreeStatus(int requestCode, List<NameValuePair> params,
								 Handler handler) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/getapstatus";
		RequestParams paramsx = new RequestParams("utf-8");
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Identical in shape to hasOpenGroup apart from the path.
		baseHttpCallback.requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, paramsx, requestCode,
				handler, false, false,false,context);
	}

	public void addOneDayWhileDoubleElevent() {
		// Fire-and-forget: the caller passes nothing and gets no result back. The anonymous
		// listener created below is the only consumer of the response.
		String url = Constants.NEW_HOST_URL + "/rest/v1/addWifiedateForActivity";
		RequestParams paramsx = new RequestParams("utf-8");
		List<NameValuePair> params=new ArrayList<>();
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		baseHttpCallback.requestWithAutoLogin( url, paramsx, new OnRequestComplete() {
			// Only onRequestSuccess is overridden, so this method adds no reaction of its own to a
			// failed request.
			@Override
			public void onRequestSuccess(SimpleJsonData jsonData) {
				// Only a result of exactly 1 shows anything; any other result code passes
				// silently.
				if (jsonData.getResult()==1){
					// Concatenating with an empty string turns a null message into the text null
					// instead of throwing.
					ToastUtil.showToast(""+jsonData.getMessage());
				}
			}
		});
	}
	public void getAddTaoKeCommon(OnRequestComplete onRequestComplete) {
		RequestParams paramsx = new RequestParams("utf-8");
		List<NameValuePair> params=new ArrayList<>();
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Sent through requestOutLink to a fixed absolute address rather than to NEW_HOST_URL, so
		// this request does not reach the app's own server.
		baseHttpCallback.requestOutLink( "http://www.taoke.example/apptaoke.html", paramsx, onRequestComplete);
	}

    public void getAdTaoke() {
		RequestParams paramsx = new RequestParams("utf-8");
		List<NameValuePair> params=new ArrayList<>();
		paramsx.addBodyParameter(params);
		BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
		// Passes null as the callback, so no result is handed back to any caller. The fixed
		// address is used exactly as written, including its query part.
		baseHttpCallback.requestOutLink( "http://page.adlink.example/tao/tb_kl?qd=YOUR_CHANNEL_ID", paramsx, null);

	}

    public void getCheckSpeedUrl(OnRequestComplete onRequestComplete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/getWifiSpeedUrl";
        RequestParams paramsx = new RequestParams("utf-8");
        List<NameValuePair> params=new ArrayList<>();
        paramsx.addBodyParameter(params);
        BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
        // Sends an empty body through requestWithAutoLogin; the result reaches only the supplied
        // callback.
        baseHttpCallback.requestWithAutoLogin( url, paramsx, onRequestComplete);
    }

    public void getflopAward(OnRequestComplete onRequestComplete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/flopaward/getAward";
        RequestParams paramsx = new RequestParams("utf-8");
        List<NameValuePair> params=new ArrayList<>();
        paramsx.addBodyParameter(params);
        BaseHttpCallbackNew baseHttpCallback = new BaseHttpCallbackNew();
        // Same shape as getCheckSpeedUrl, with an empty body and the three-argument auto-login
        // overload; only the path differs.
        baseHttpCallback.requestWithAutoLogin( url, paramsx, onRequestComplete);
    }
}
