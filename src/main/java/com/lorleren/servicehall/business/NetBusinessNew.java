/*
 * Wraps each server endpoint under Constants.NEW_HOST_URL in a method that loads a caller-built
 * list of name/value pairs into a utf-8 RequestParams body and hands it to a new
 * BaseHttpCallbackNew through requestWithAutoLogin. There are two call shapes. The Handler form
 * passes POST, the caller's pageId and handler, three boolean flags and the stored context. The
 * OnRequestComplete form passes only the URL, params and listener. The only state kept between
 * calls is the context set at construction, and every method is void, so results reach the caller
 * only through the handler or listener it supplies.
 */
package com.lorleren.servicehall.business;

import android.content.Context;
import android.os.Handler;

import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NetBusinessNew {
	
	/**
	 * Set only by the one-argument constructor and forwarded as the last argument of every
	 * Handler-form request; the OnRequestComplete forms never read it.
	 */
	private Context context;
	
	private Object freeStylePrice;

	/**
	 * Construct through this overload before calling any Handler-form method, because each of them
	 * forwards context to the callback.
	 */
	public NetBusinessNew(Context context) {
		this.context = context;
	}

	/**
	 * Leaves context null, so every Handler-form call on such an instance forwards null as its
	 * context; the listener-form calls are unaffected because they never pass it.
	 */
	public NetBusinessNew() {
		super();
	}

	/**
	 * The path is concatenated directly onto NEW_HOST_URL with no separator inserted, so a
	 * trailing slash in the constant would produce a double slash. pageId and handler pass through
	 * unchanged with all three flags false.
	 */
	public void getTimeComboDetail(int pageId, List<NameValuePair> param,
			Handler handler) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/getpackageById";

		// Every method builds a fresh RequestParams and adds the caller's whole list in a single
		// addBodyParameter call; the list is not inspected or altered here.
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		// A new callback object per call means overlapping requests from one NetBusinessNew never
		// share callback state inside this class.
		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);
	}
	
	/**
	 * Same endpoint as getUserPackages1 and the listener overload below; this form differs from
	 * getUserPackages1 only in passing true instead of false for the first two flags.
	 */
	public void getUserPackages(int pageId,List<NameValuePair> param,Handler handler){

        String urlString = Constants.NEW_HOST_URL
                + "/rest/v1/getuserpackages";

        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(param);

        BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
        httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString, params,
                pageId, handler, true, true, false, context);
	}
	/**
	 * Listener form of the same endpoint: no pageId, flags or context are passed, so whatever the
	 * callback does for those comes from its own three-argument overload.
	 */
	public void getUserPackages(List<NameValuePair> param, OnRequestComplete listener){

        String urlString = Constants.NEW_HOST_URL
                + "/rest/v1/getuserpackages";

        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(param);

        BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
        httpCall.requestWithAutoLogin(urlString, params,
                listener);
	}
	
	/**
	 * Identical to the Handler-form getUserPackages except that the first two flags are false,
	 * giving the all-false combination.
	 */
	public void getUserPackages1(int pageId,List<NameValuePair> param,Handler handler){

        String urlString = Constants.NEW_HOST_URL
                + "/rest/v1/getuserpackages";

        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(param);

        BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
        httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString, params,
                pageId, handler, false, false, false, context);
	}
	
	
	/**
	 * The sign-in path sits directly under /rest without the v1 segment most endpoints here use;
	 * flags are false, true, false.
	 */
	public void onekeyToNet(int pageId, List<NameValuePair> param,
			Handler handler) {

		String urlString = Constants.NEW_HOST_URL + "/rest/signwififorapp";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
	}
	/**
	 * Listener overload for the same sign-in path; it does not depend on context, so it also works
	 * on an instance made with the no-argument constructor.
	 */
	public void onekeyToNet(List<NameValuePair> param,
			OnRequestComplete listener) {

		String urlString = Constants.NEW_HOST_URL + "/rest/signwififorapp";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(urlString,params,listener);
	}

	/**
	 * Unlike most methods, the first two flags come from the caller: isGet fills the first
	 * position and isSave the second, while the third stays false.
	 */
	public void getUserInfo(int pageId, List<NameValuePair> param,
			Handler handler, boolean isGet, boolean isSave) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/getappuserinfo";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, isGet, isSave, false, context);
	}

	/**
	 * Handler form of the AP status query, sent with all three flags false.
	 */
	public void getApStatus(int pageId, List<NameValuePair> param,
			Handler handler) {


		String urlString = Constants.NEW_HOST_URL + "/rest/v1/getapstatus";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);
	}
	
	/**
	 * Listener overload of the AP status query, posting to the same path as the Handler form
	 * above.
	 */
	public void getApStatus(List<NameValuePair> param, OnRequestComplete listener) {


		String urlString = Constants.NEW_HOST_URL + "/rest/v1/getapstatus";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(urlString, params,
				listener);
	}

	/**
	 * Like the sign-in path, the logout path has no v1 segment; all flags are false.
	 */
	public void wifiLogout(int pageId, List<NameValuePair> param, Handler handler) {

		String urlString = Constants.NEW_HOST_URL + "/rest/logoutforapp";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);
	}
	
	/**
	 * Listener overload of logout; same URL, so changing the path means editing both overloads.
	 */
	public void wifiLogout(List<NameValuePair> param, OnRequestComplete listener) {

		String urlString = Constants.NEW_HOST_URL + "/rest/logoutforapp";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(urlString, params,
				listener);
	}

	/**
	 * Handler form of the MAC binding call with all flags false.
	 */
	public void bindMac(int pageId, List<NameValuePair> param, Handler handler) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/bindapmac";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);
	}

	/**
	 * Listener overload of MAC binding, built the same way as the Handler form.
	 */
	public void bindMac(List<NameValuePair> param, OnRequestComplete listener) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/bindapmac";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(urlString, params,
				listener);
	}

	/**
	 * Handler form of the settings lookup at /rest/v1/setting/getValue, all flags false.
	 */
	public void getSettingStatus(int pageId, List<NameValuePair> param,
			Handler handler) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/setting/getValue";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);
	}
	
	/**
	 * Listener overload of the settings lookup; keep its path in step with the Handler form above.
	 */
	public void getSettingStatus(List<NameValuePair> param, OnRequestComplete listener) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/setting/getValue";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(urlString, params,
				listener);
	}

	/**
	 * One of only four methods that pass true as the third flag; here the combination is false,
	 * true, true.
	 */
	public void getVIPTicketList(int pageId, List<NameValuePair> param,
			Handler handler) {

		String urlString = Constants.NEW_HOST_URL
				+ "/rest/v1/miaosha/getMiaoshaVipCoupons";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, true, context);
	}

	/**
	 * The caller's isGet fills the first flag, the second is fixed false and the third true, a
	 * combination no other method in this class uses.
	 */
	public void getCashCouponList(int pageId, List<NameValuePair> param,
			Handler handler, boolean isGet) {

		String urlString = Constants.NEW_HOST_URL
				+ "/rest/v1/vouchers/getUserVouchersList";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, isGet, false, true, context);
	}

	/**
	 * Posts to /rest/v1/applyfactory with flags false, true, false.
	 */
	public void applyFactory(int pageId, List<NameValuePair> param,
			Handler handler) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/applyfactory";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
	}

	/**
	 * Posts to /rest/v1/chargecard with the same false, true, false flags as applyFactory.
	 */
	public void chargeByCard(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/chargecard";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
		
	}
	
	/**
	 * Sends true, true, false, the combination shared only with the Handler-form getUserPackages
	 * and getPhonePkgList.
	 */
	public void getPPTGateway(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/getpptgateway";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, true, true, false, context);
		
	}
	
	/**
	 * Posts to the tvsta channel query with flags false, true, false.
	 */
	public void getAllChannelPlay(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/tvsta/queryAllChannelNowAndNextPay";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
	}
	
	/**
	 * Posts to /rest/v1/addtvdateforfirst with every flag false.
	 */
	public void getGiveTVTime(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/addtvdateforfirst";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);
		
	}
	
	
	/**
	 * Uses true, true, false like getPPTGateway, unlike the other phonepackage calls, which pass
	 * false first.
	 */
	public void getPhonePkgList(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/phonepackage/packageList";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, true, true, false, context);
		
	}
	
	/**
	 * Posts to the phonepackage getMobileCodeInfo path with flags false, true, false.
	 */
	public void getPhoneBelong(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/phonepackage/getMobileCodeInfo";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
		
	}
	
	/**
	 * The red-packet order calls from here through getRedPkgOrderStatus all pass false, true,
	 * false.
	 */
	public void buyRedpackage(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/redpacketorder/buyRedPacket";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
		
	}
	/**
	 * Differs from buyRedPackageChargeByWeixin only in the path suffix (createtransforAlipay);
	 * body, flags and context handling are identical.
	 */
	public void buyRedPackageChargeByAlipay(int pageId, List<NameValuePair> param, Handler handler){
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/redpacket/createtransforAlipay";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
	}
	/**
	 * Weixin counterpart of the method above; a change to one payment variant usually needs
	 * mirroring in the other.
	 */
	public void buyRedPackageChargeByWeixin(int pageId, List<NameValuePair> param, Handler handler){
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/redpacket/createtransforWeixin";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
	}
	/**
	 * Queries the red-packet order result at a different path prefix (redpacketorder) from the two
	 * payment-creation calls (redpacket).
	 */
	public void getRedPkgOrderStatus(int pageId, List<NameValuePair> param, Handler handler){
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/redpacketorder/getBuyRedPacketResult";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
	}
	/**
	 * Unlike the other red-packet calls, this query passes all three flags false.
	 */
	public void getIsShowRedPacket(int pageId, List<NameValuePair> param, Handler handler){
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/redpacketorder/queryIsShowRedPacket";
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);
		
		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);
	}
	/**
	 * Listener overload of the same red-packet visibility query, with the identical path.
	 */
	public void getIsShowRedPacket(List<NameValuePair> param, OnRequestComplete listener){
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/redpacketorder/queryIsShowRedPacket";
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);
		
		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(urlString,
				params, listener);
	}
	
	
	/**
	 * Another of the four methods with true as the third flag, sending false, true, true.
	 */
	public void getFactoryList(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/getwififactory";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, true, context);
		
	}
	
	/**
	 * Posts to /rest/v1/gethelplist with flags false, true, false.
	 */
	public void getHelpHistory(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/gethelplist";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
		
	}
	
	/**
	 * Posts to /rest/v1/getotherappuserinfo with flags false, true, false, unlike getUserInfo,
	 * which takes its first two flags from the caller.
	 */
	public void getUserTrueName(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/getotherappuserinfo";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
		
	}
	
	/**
	 * Posts to the vouchers getByUserNameAndPackageId path with every flag false.
	 */
	public void getAvailableVorcher(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/vouchers/getByUserNameAndPackageId";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);
		
	}
	
	/**
	 * Posts to /rest/v1/getyqdx with flags false, true, false.
	 */
	public void getSMS(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/getyqdx";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
		
	}
	
	/**
	 * Posts to the tvsta device check with every flag false.
	 */
	public void tvDeviceCheck(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/tvsta/tvDeviceCheck";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);
		
	}
	
	/**
	 * Posts to /rest/v1/tvsta/add with every flag false, matching tvDeviceCheck.
	 */
	public void addTVPlayToServer(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/tvsta/add";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);
		
	}
	
	/**
	 * The last of the four methods whose third flag is true; flags are false, true, true.
	 */
	public void getProgramList(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/tvsta/queryTvProgramByChannelId";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, true, context);
		
	}
	/**
	 * The phonepackage buy, payment-creation, order-status and save calls from here through
	 * getSaveWiFiTime all pass false, true, false.
	 */
	public void buyPhonePackage(int pageId, List<NameValuePair> param, Handler handler) {
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/phonepackage/buy";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
	}
	/**
	 * Alipay variant; it differs from createWeixinOrder only in the path suffix.
	 */
	public void createAlipayOrder(int pageId, List<NameValuePair> param, Handler handler) {
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/phonepackage/threePayForAlipay";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
	}
	/**
	 * Weixin variant; keep it in step with createAlipayOrder when either changes.
	 */
	public void createWeixinOrder(int pageId, List<NameValuePair> param, Handler handler) {
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/phonepackage/threePayForWeixin";
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);
		
		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
	}
	/**
	 * Queries the phonepackage order status by order code with flags false, true, false.
	 */
	public void getOrderStatus(int pageId, List<NameValuePair> param, Handler handler) {
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/phonepackage/getorderstatusbyordercode";
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);
		
		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
	}
	/**
	 * Posts to the phonepackage saveWifiArrivalnum path with flags false, true, false.
	 */
	public void getSaveWiFiTime(int pageId, List<NameValuePair> param, Handler handler) {
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/phonepackage/saveWifiArrivalnum";
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);
		
		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, true, false, context);
	}
	
	/**
	 * The path is under /rest/my rather than /rest/v1; all flags are false.
	 */
	public void getFeaturesModule(int pageId, List<NameValuePair> param, Handler handler){
		String urlString = Constants.NEW_HOST_URL
				+ "/rest/my/queryMyModuleApps";
		

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);
	}
	
	/**
	 * The path is under /rest/jifen rather than /rest/v1; all flags are false.
	 */
	public void getGoldMallUrl(int pageId, List<NameValuePair> param, Handler handler) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/jifen/getAutoLoginUrl";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);
		
	}

	/**
	 * The gold info query and the buyGold call below both pass all three flags false.
	 */
	public void getGoldProportion(int pageId, List<NameValuePair> param, Handler handler) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/buyGold/queryGoldInfo";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);

	}

	/**
	 * Posts to the buyGold goToBuyGold path with every flag false.
	 */
	public void buyGold(int pageId, List<NameValuePair> param, Handler handler) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/buyGold/goToBuyGold";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);

	}

	/**
	 * The ggk calls, like the pay-order calls in between, pass every flag false.
	 */
	public void getScratchCardNum(int pageId, List<NameValuePair> param, Handler handler) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/ggk/getremaincount";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);

	}

	/**
	 * Posts to /rest/v1/ggk/buyggk with every flag false.
	 */
	public void buyScratchCard(int pageId, List<NameValuePair> param, Handler handler) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/ggk/buyggk";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);

	}
	/**
	 * Unlike the red-packet and phonepackage payment creators, which pass true as the second flag,
	 * this pay-order variant passes all false.
	 */
	public void createCardAliOrder(int pageId, List<NameValuePair> param, Handler handler) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/pay/createtransforAlipay";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);

	}

	/**
	 * Weixin counterpart of createCardAliOrder, differing only in the path suffix.
	 */
	public void createCardWXOrder(int pageId, List<NameValuePair> param, Handler handler) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/pay/createtransforWeixin";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);

	}

	/**
	 * Queries the pay order status with all flags false, unlike getOrderStatus and
	 * getRedPkgOrderStatus, which pass true second.
	 */
	public void queryCardOrder(int pageId, List<NameValuePair> param, Handler handler) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/pay/queryOrderStatus";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);

	}

	/**
	 * Posts to /rest/v1/ggk/getggk with every flag false.
	 */
	public void getScratchCard(int pageId, List<NameValuePair> param, Handler handler) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/ggk/getggk";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);

	}

	/**
	 * Posts to /rest/v1/ggk/open with every flag false.
	 */
	public void ScratchCardPrice(int pageId, List<NameValuePair> param, Handler handler) {

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/ggk/open";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);

	}
	/**
	 * Has only a listener form; the path sits directly under /rest without v1.
	 */
	public void getSceneByIp(List<NameValuePair> param, OnRequestComplete listener) {
		
		String urlString = Constants.NEW_HOST_URL + "/rest/getFactorySceneByUserIp";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(urlString, params,
				listener);
		
	}
	
	/**
	 * Handler form of the error upload, with every flag false.
	 */
	public void upLoadErrorInfo(int pageId, List<NameValuePair> param, Handler handler) {
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/signerrorlog/uploadsignerror";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);

		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(HttpRequest.HttpMethod.POST, urlString,
				params, pageId, handler, false, false, false, context);
	}
	
	/**
	 * Listener overload of the error upload, with the same path as the Handler form above.
	 */
	public void upLoadErrorInfo(List<NameValuePair> param, OnRequestComplete listener) {
		String urlString = Constants.NEW_HOST_URL + "/rest/v1/signerrorlog/uploadsignerror";
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);
		
		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(urlString, params,
				listener);
	}
	
	/**
	 * The only method that builds its own body: the caller passes just the days value, and the
	 * list holds exactly one pair named days.
	 */
	public void getFreeStylePrice(String days, OnRequestComplete listener){

		String urlString = Constants.NEW_HOST_URL + "/rest/v1/getFreeStylePrice";
		
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		
		// days is passed through as given, with no parsing or range check here; any validation
		// must happen on the server.
		param.add(new BasicNameValuePair("days", days));
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(param);
		
		BaseHttpCallbackNew httpCall = new BaseHttpCallbackNew();
		httpCall.requestWithAutoLogin(urlString, params,
				listener);
	}
	
}
