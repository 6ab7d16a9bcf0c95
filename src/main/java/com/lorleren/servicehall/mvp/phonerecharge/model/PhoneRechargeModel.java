/*
 * Builds the phone-recharge HTTP requests. Each method assembles form pairs, wraps them in a utf-8
 * RequestParams and passes them, with the caller's OnRequestComplete, to
 * BaseHttpCallbackNew.requestWithAutoLogin. Nothing is parsed or stored here, and the raw reply
 * goes straight to the callback. The class has no fields and creates a new BaseHttpCallbackNew for
 * every call. The ordercode used by getOrderStatus and by the two payment-order methods comes from
 * the buyPackageByBalance reply.
 */
package com.lorleren.servicehall.mvp.phonerecharge.model;

import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;
import com.lorleren.servicehall.tool.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PhoneRechargeModel {


    /**
     * Sends an empty parameter list, so the endpoint path alone selects what is returned.
     */
    public void getPhoneRechargeList(OnRequestComplete onRequestComplete){

        String getUrl = Constants.NEW_HOST_URL+"/rest/v1/wifiphonepackage/list";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        RequestParams requestParams = new RequestParams("utf-8");
        requestParams.addBodyParameter(params);
        BaseHttpCallbackNew baseHttpCallbackNew = new BaseHttpCallbackNew();
        baseHttpCallbackNew.requestWithAutoLogin(getUrl, requestParams, onRequestComplete);
    }


    /**
     * Also sends an empty body; the presenter parses the reply as the user's profile, including
     * the balance.
     */
    public void getUserBalance(OnRequestComplete onRequestComplete){

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String postUrl = Constants.NEW_HOST_URL+"/rest/v1/getappuserinfo";
        RequestParams requestParams = new RequestParams("utf-8");
        requestParams.addBodyParameter(params);
        BaseHttpCallbackNew baseHttpCallbackNew = new BaseHttpCallbackNew();
        baseHttpCallbackNew.requestWithAutoLogin(postUrl, requestParams, onRequestComplete);

    }

    /**
     * packageId is the chosen item's oid, and balance is the amount already formatted as a string
     * by the caller.
     */
    public void buyPackageByBalance(String packageId,String balance,OnRequestComplete onRequestComplete){

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("package_id",packageId));
        params.add(new BasicNameValuePair("balance",balance));
        // points is always sent as 0.
        params.add(new BasicNameValuePair("points","0"));
        // Both usernames are read from the SharePreUtil singleton at call time, so they must be
        // saved there before this call, or whatever is stored at that moment is sent.
        params.add(new BasicNameValuePair("charge_username",SharePreUtil.getInstance().getRechargePhone()));
        params.add(new BasicNameValuePair("wifidate_username",SharePreUtil.getInstance().getRechargeWifi()));

        String postUrl = Constants.NEW_HOST_URL +"/rest/v1/wifiphonepackage/buyPackageByBalance";
        RequestParams requestParams = new RequestParams("utf-8");
        requestParams.addBodyParameter(params);
        BaseHttpCallbackNew baseHttpCallbackNew = new BaseHttpCallbackNew();
        baseHttpCallbackNew.requestWithAutoLogin(postUrl, requestParams, onRequestComplete);
    }


    /**
     * The presenter calls this repeatedly with the same ordercode, and the reply data is a status
     * string such as WAITPAY or SUCCESS.
     */
    public void getOrderStatus(String ordercode,OnRequestComplete onRequestComplete){

        String postUrl = Constants.NEW_HOST_URL + "/rest/v1/getorderstatusbyordercode";
        List<NameValuePair> postParamters = new ArrayList<NameValuePair>();
        postParamters.add(new BasicNameValuePair("ordercode", ordercode));


        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(postParamters);
        new BaseHttpCallbackNew().requestWithAutoLogin(postUrl, params, onRequestComplete);
    }



    public void checkPhoneNumber(String mobile,OnRequestComplete onRequestComplete){
        // Unlike the other endpoints, this path sits under /rest/ without /v1/.
        String postUrl = Constants.NEW_HOST_URL + "/rest/getMobileLocation";
        List<NameValuePair> postParamters = new ArrayList<NameValuePair>();
        postParamters.add(new BasicNameValuePair("mobile", mobile));


        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(postParamters);
        new BaseHttpCallbackNew().requestWithAutoLogin(postUrl, params, onRequestComplete);
    }


    /**
     * amount arrives already formatted and chargetype is fixed to BUY; the body is identical to
     * createAliPayOrder and only the endpoint differs.
     */
    public void createWeiChatOrder(String amount,String odesc,String ordercode,OnRequestComplete onRequestComplete){
        String postUrl = Constants.NEW_HOST_URL +"/rest/v1/createtransforWeixin";

        List<NameValuePair> postParamters = new ArrayList<NameValuePair>();
        postParamters.add(new BasicNameValuePair("amount", amount));
        postParamters.add(new BasicNameValuePair("odesc", odesc));
        postParamters.add(new BasicNameValuePair("chargetype", "BUY"));
        postParamters.add(new BasicNameValuePair("ordercode", ordercode));

        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(postParamters);
        new BaseHttpCallbackNew().requestWithAutoLogin(postUrl, params, onRequestComplete);
    }


    /**
     * Sends the same four fields as createWeiChatOrder, but to the Alipay endpoint.
     */
    public void createAliPayOrder(String amount,String odesc,String ordercode,OnRequestComplete onRequestComplete){

        String postUrl = Constants.NEW_HOST_URL +"/rest/v1/createtransforAlipay";

        List<NameValuePair> postParamters = new ArrayList<NameValuePair>();
        postParamters.add(new BasicNameValuePair("amount", amount));
        postParamters.add(new BasicNameValuePair("odesc", odesc));
        postParamters.add(new BasicNameValuePair("chargetype", "BUY"));
        postParamters.add(new BasicNameValuePair("ordercode", ordercode));

        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(postParamters);
        new BaseHttpCallbackNew().requestWithAutoLogin(postUrl, params, onRequestComplete);
    }

}
