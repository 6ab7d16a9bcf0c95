/*
 * Sends five requests with body parameters to endpoints under Constants.NEW_HOST_URL, one for each
 * IFirstPackModel method. Each method builds the full URL and packs its fields as NameValuePair
 * entries into a RequestParams set to "utf-8". It then hands the URL, the parameters and the
 * caller's OnRequestComplete to a newly created BaseHttpCallbackNew through requestWithAutoLogin.
 * The class keeps no fields, so calls share no state and can be made in any order. The methods
 * return nothing, so every outcome reaches the caller only through the callback.
 */
package com.lorleren.servicehall.mvp.firstpack.model;

import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FirstPackModelImpl implements IFirstPackModel {
    /**
     * 获取免费大礼包信息
     */
    @Override
    public void getFirstPackDetail(OnRequestComplete complete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/userGuide/checkRegisterUserGift";
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // The key value is fixed, so every call asks for the same "freestylepackage" entry and
        // callers cannot choose another.
        param.add(new BasicNameValuePair("key", "freestylepackage"));

        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(param);

        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, complete);
    }

    @Override
    public void doBuyFirstPack(OnRequestComplete complete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/giftsetting/buygift";

        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // gift_id is always "1" here, so this method can only buy that one gift, whoever calls it.
        param.add(new BasicNameValuePair("gift_id", "1"));

        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(param);

        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, complete);

    }

    @Override
    public void getOrderStatus(String ordercode, OnRequestComplete complete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/getorderstatusbyordercode";

        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // ordercode is sent exactly as the caller passes it, with no check here, so an empty
        // string goes out as an empty value.
        param.add(new BasicNameValuePair("ordercode", ordercode));

        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(param);

        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, complete);
    }

    @Override
    public void createWeiChatOrder(String amount, String odesc, String ordercode, OnRequestComplete complete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/createtransforWeixin";

        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("amount", amount));
        param.add(new BasicNameValuePair("odesc", odesc));
        // chargetype is fixed at "BUY", and this body matches createAliPayOrder field for field,
        // so the two methods differ only in the endpoint path.
        param.add(new BasicNameValuePair("chargetype", "BUY"));
        param.add(new BasicNameValuePair("ordercode", ordercode));

        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(param);

        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, complete);
    }

    @Override
    public void createAliPayOrder(String amount, String odesc, String ordercode, OnRequestComplete complete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/createtransforAlipay";
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("amount", amount));
        param.add(new BasicNameValuePair("odesc", odesc));
        param.add(new BasicNameValuePair("chargetype", "BUY"));
        param.add(new BasicNameValuePair("ordercode", ordercode));

        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(param);

        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, complete);
    }
}
