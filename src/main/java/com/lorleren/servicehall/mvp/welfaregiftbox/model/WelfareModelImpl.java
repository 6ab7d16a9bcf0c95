/*
 * Builds and sends the welfare gift-box requests: each of the eight methods appends its own REST
 * path to Constants.NEW_HOST_URL, packs its arguments as name-value pairs into a UTF-8
 * RequestParams body, and hands the URL, body and caller's OnRequestComplete to a new
 * BaseHttpCallbackNew through requestWithAutoLogin. No state is kept between calls, so they may
 * come in any order, and results reach the caller only through the callback; parsing is left to
 * the caller, here WelfarePresenter.
 */
package com.lorleren.servicehall.mvp.welfaregiftbox.model;

import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;
import com.lorleren.servicehall.tool.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WelfareModelImpl implements IWelfareModel {

	/**
	 * Asks for page 1 with a limit of 50, so at most the first 50 packages come back in one
	 * answer.
	 */
	@Override
	public void getUserPackages(OnRequestComplete onRequestComplete) {
		String requestPath = Constants.NEW_HOST_URL + "/rest/v1/getuserpackages";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", "1"));
		params.add(new BasicNameValuePair("limit", "50"));
		RequestParams requestParam = new RequestParams("utf-8");
		requestParam.addBodyParameter(params);
		new BaseHttpCallbackNew().requestWithAutoLogin(requestPath, requestParam, onRequestComplete);
	}

	@Override
	public void getUserVouchers(OnRequestComplete onRequestComplete) {
		String requestPath = Constants.NEW_HOST_URL + "/rest/v1/vouchers/getUserVouchersList";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The account name is read from SharePreUtil at call time, so it is whichever user is
		// stored when the request is built.
		params.add(new BasicNameValuePair("username", SharePreUtil.getInstance().getUserName()));
		RequestParams requestParam = new RequestParams("utf-8");
		requestParam.addBodyParameter(params);
		new BaseHttpCallbackNew().requestWithAutoLogin(requestPath, requestParam, onRequestComplete);
	}

	@Override
	public void getRemainCount(OnRequestComplete onRequestComplete) {
		String requestPath = Constants.NEW_HOST_URL + "/rest/v1/ggk/getremaincount";
		// No parameters are added, so the body is sent empty.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		RequestParams requestParam = new RequestParams("utf-8");
		requestParam.addBodyParameter(params);
		new BaseHttpCallbackNew().requestWithAutoLogin(requestPath, requestParam, onRequestComplete);
	}

	@Override
	public void getMiaoshaVipCoupons(OnRequestComplete onRequestComplete) {
		String requestPath = Constants.NEW_HOST_URL + "/rest/v1/miaosha/getMiaoshaVipCoupons";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", SharePreUtil.getInstance().getUserName()));
		RequestParams requestParam = new RequestParams("utf-8");
		requestParam.addBodyParameter(params);
		new BaseHttpCallbackNew().requestWithAutoLogin(requestPath, requestParam, onRequestComplete);
	}

	/**
	 * WelfarePresenter expects a result of 1 here and parses data into separate lists of miaosha
	 * VIP coupons, vouchers and date cards from this single answer.
	 */
	@Override
	public void getListWelfare(OnRequestComplete onRequestComplete) {
		String requestPath = Constants.NEW_HOST_URL + "/rest/v1/listWelfare";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", SharePreUtil.getInstance().getUserName()));
		RequestParams requestParam = new RequestParams("utf-8");
		requestParam.addBodyParameter(params);
		new BaseHttpCallbackNew().requestWithAutoLogin(requestPath, requestParam, onRequestComplete);
	}

	@Override
	public void getAvailableVorcher(String packageGroupid, OnRequestComplete onRequestComplete) {
		String requestPath = Constants.NEW_HOST_URL + "/rest/v1/getpackageById";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// groupid is sent as given; the presenter builds it by string concatenation from the
		// clicked voucher.
		params.add(new BasicNameValuePair("groupid", packageGroupid));
		RequestParams requestParam = new RequestParams("utf-8");
		requestParam.addBodyParameter(params);
		new BaseHttpCallbackNew().requestWithAutoLogin(requestPath, requestParam, onRequestComplete);
	}

	@Override
	public void useGiveDateCard(String oid, String receiver, OnRequestComplete onRequestComplete) {
		String requestPath = Constants.NEW_HOST_URL + "/rest/v1/sendDateCard";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("oid", oid));
		// receiver is the account the user typed; the presenter rejects empty input and the
		// current user's own name before calling here.
		params.add(new BasicNameValuePair("receiver", receiver));
		RequestParams requestParam = new RequestParams("utf-8");
		requestParam.addBodyParameter(params);
		new BaseHttpCallbackNew().requestWithAutoLogin(requestPath, requestParam, onRequestComplete);
	}

	@Override
	public void useDateCard(String oid, OnRequestComplete onRequestComplete) {
		String requestPath = Constants.NEW_HOST_URL + "/rest/v1/useDateCard";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only oid identifies the card; unlike useGiveDateCard, no account is sent in the body.
		params.add(new BasicNameValuePair("oid", oid));
		RequestParams requestParam = new RequestParams("utf-8");
		requestParam.addBodyParameter(params);
		new BaseHttpCallbackNew().requestWithAutoLogin(requestPath, requestParam, onRequestComplete);
	}

}
