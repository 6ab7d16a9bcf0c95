/*
 * Wraps each server call of the voucher payment flow in one method. Each method appends a fixed
 * REST path to Constants.NEW_HOST_URL, packs its arguments as name-value pairs into a UTF-8
 * RequestParams body, and hands it to a new BaseHttpCallbackNew through requestWithAutoLogin. The
 * caller's OnRequestComplete receives the response. No state is kept between calls, since every
 * call builds its own pair list, params and callback object. The presenter drives them in order:
 * buyPackage, then one of the payment-order creators, then getOrderStatus.
 */
package com.lorleren.servicehall.mvp.usevoucher.model;

import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;
import com.lorleren.servicehall.tool.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayVoucherModelImpl {


	/**
	 * 获取当前用户在该套餐下可用的充值券
	 * 
	 * @param packageId
	 * @param onRequestComplet
	 */
	private void getAvailableVorcher(String packageId, OnRequestComplete onRequestComplet) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/vouchers/getByUserNameAndPackageId";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The username comes from SharePreUtil at call time, not from a parameter, so the query
		// follows whichever user is stored when the request is built.
		pairs.add(new BasicNameValuePair("username", SharePreUtil.getInstance().getUserName()));
		pairs.add(new BasicNameValuePair("packageid", packageId));
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(pairs);
		new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplet);
	}





	/**
	 * 根据套餐id获取套餐
	 * 
	 * @param groupid
	 * @param onRequestComplet
	 */
	public void getVorcherPackage(String groupid, OnRequestComplete onRequestComplet) {
		String url = Constants.NEW_HOST_URL + "/rest/v1/getpackageById";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("groupid", groupid));
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(pairs);
		new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplet);
	}






	/**
	 * 根据充值券去网络购买套餐
	 * 
	 * @param mPackageInfo
	 * @param needCharge
	 * @param vouchers_code
	 * @param onRequestComplet
	 */
	public void buyPackage(PackageInfo mPackageInfo, String needCharge, String vouchers_code,
			OnRequestComplete onRequestComplet) {

		String url = Constants.NEW_HOST_URL + "/rest/v1/buypackagebybalance";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The package is identified by its groupid, the same id that getVorcherPackage sends as
		// "groupid".
		pairs.add(new BasicNameValuePair("packageid", mPackageInfo.getGroupid()));
		// Points are fixed at "0", so this purchase never spends points. The balance string is
		// passed through exactly as the caller formatted it.
		pairs.add(new BasicNameValuePair("points", "0"));
		pairs.add(new BasicNameValuePair("balance", needCharge));
		// With no voucher the field is left out entirely rather than sent empty. An empty string
		// is not null, so it would still be sent.
		if (vouchers_code != null) {
			
			pairs.add(new BasicNameValuePair("vouchers_code", vouchers_code));
		}

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(pairs);
		new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplet);
	}








	/**
	 * 查询支付结果
	 * 
	 * @param onlineNo
	 * @param onRequestComplet
	 */
	public void getOrderStatus(String onlineNo, OnRequestComplete onRequestComplet) {
		// The ordercode is the one the presenter takes from a result-6 buyPackage response. The
		// presenter calls this repeatedly while the status is WAITPAY.
		String url = Constants.NEW_HOST_URL + "/rest/v1/getorderstatusbyordercode";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("ordercode", onlineNo));
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(pairs);
		new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplet);
	}



	/**
	 * 创建微信支付订单
	 * 
	 * @param onrequestcomplet
	 */
	public void createWeiChatOrder(String amount,String oname,String ordercode, OnRequestComplete onrequestcomplet) {
		// The caller must already format the amount string; the presenter passes it through
		// NumberFormatUtil.amountFormat first.
		String url = Constants.NEW_HOST_URL + "/rest/v1/createtransforWeixin";
		List<NameValuePair> basicPairs = new ArrayList<NameValuePair>();
		basicPairs.add(new BasicNameValuePair("amount", amount));
		basicPairs.add(new BasicNameValuePair("odesc", oname));
		// The charge type is always "BUY". The order name goes out under the key "odesc".
		basicPairs.add(new BasicNameValuePair("chargetype", "BUY"));
		basicPairs.add(new BasicNameValuePair("ordercode", ordercode));
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(basicPairs);
		new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onrequestcomplet);
	}



	/**
	 * 创建支付宝 订单
	 * 
	 * @param onrequestcomplet
	 */
	public void createAliPayOrder(String amount,String oname,String ordercode, OnRequestComplete onrequestcomplet) {
		// The body has the same four fields as createWeiChatOrder; only the REST path differs.
		String url = Constants.NEW_HOST_URL + "/rest/v1/createtransforAlipay";
		List<NameValuePair> basicPairs = new ArrayList<NameValuePair>();
		basicPairs.add(new BasicNameValuePair("amount", amount));
		basicPairs.add(new BasicNameValuePair("odesc", oname));
		basicPairs.add(new BasicNameValuePair("chargetype", "BUY"));
		basicPairs.add(new BasicNameValuePair("ordercode", ordercode));
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(basicPairs);
		new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onrequestcomplet);
	}





	/**
	 * 获取用户的信息
	 * 
	 * @param onRequestComplet
	 */
	public void getUserInfo(OnRequestComplete onRequestComplet) {
		// No fields are added, so the request carries an empty body parameter list.
		ArrayList<NameValuePair> basicPairs = new ArrayList<NameValuePair>();
		String url = Constants.NEW_HOST_URL + "/rest/v1/getappuserinfo";
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(basicPairs);
		new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplet);
	}

	
	/**
	 * 获取刮刮卡剩余次数
	 * @param onRequestComplet
	 */
	public void getScratchCardNum(OnRequestComplete onRequestComplet){
		String url = Constants.NEW_HOST_URL +"/rest/v1/ggk/getremaincount";
		// As in getUserInfo, the pair list stays empty.
		ArrayList<NameValuePair> basicPairs = new ArrayList<NameValuePair>();
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter(basicPairs);
		new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplet);
	}
	

}
