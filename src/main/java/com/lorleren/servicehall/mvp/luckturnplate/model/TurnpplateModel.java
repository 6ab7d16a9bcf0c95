/*
 * Sends the lucky-draw and prize-address calls to the server, and every method follows the same
 * steps. It builds a URL, puts the form pairs in a "utf-8" RequestParams, and hands both, with the
 * caller's OnRequestComplete, to requestWithAutoLogin on a new BaseHttpCallbackNew. Results reach
 * the caller only through that callback, since no method returns a value or keeps state between
 * calls. The two image-list calls and loadBitmap are static, while the draw and address calls need
 * an instance.
 */
package com.lorleren.servicehall.mvp.luckturnplate.model;

import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TurnpplateModel {

    /**
     * 获取图片资源
     *
     * @param onRequestComplete
     */
    public static void getTurnpplateResources(OnRequestComplete onRequestComplete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/luckdraw/imageSwitcher";
        RequestParams params = new RequestParams("utf-8");
        List<NameValuePair> nvp = new ArrayList<NameValuePair>();
        // The attached pair list is empty, so this endpoint receives no form fields.
        params.addBodyParameter(nvp);
        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplete);
    }

    /**
     * 获取res图片资源
     *
     * @param onRequestComplete
     */
    public static void getResTurnpplateResources(OnRequestComplete onRequestComplete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/luckdraw/resimageSwitcher";
        RequestParams params = new RequestParams("utf-8");
        List<NameValuePair> nvp = new ArrayList<NameValuePair>();
        params.addBodyParameter(nvp);
        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplete);
    }

    /**
     * Posts to whatever full URL the caller passes, not one built from NEW_HOST_URL, and sends no
     * form fields. MyBitmapUtils.display uses this call as a check before it shows an image.
     */
    public static void loadBitmap(String url, OnRequestComplete onRequestComplete) {
        RequestParams params = new RequestParams("utf-8");
        List<NameValuePair> nvp = new ArrayList<NameValuePair>();
        params.addBodyParameter(nvp);
        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplete);
    }

    /**
     * 开始抽奖
     *
     * @param lists
     * @param onRequestComplete
     */
    public void goLuckDraw(List<NameValuePair> lists, OnRequestComplete onRequestComplete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/luckdraw/go";
        RequestParams params = new RequestParams("utf-8");
        // The caller's list becomes the whole body, so its keys and values must already be in the
        // server's form; nothing here adds or checks fields.
        params.addBodyParameter(lists);
        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplete);
    }

    /**
     * 获取用户今日是否可以抽奖
     */

    public void getTodayDrawNum(List<NameValuePair> lists, OnRequestComplete onRequestComplete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/luckdraw/status";
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(lists);
        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplete);
    }

    /**
     * 判断用户是否设置默认地址
     *
     * @param onRequestComplete
     */

    public void checkHasDefaultAddress(OnRequestComplete onRequestComplete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/luckdrawreceiveinfo/checkHasDefault";

        RequestParams params = new RequestParams("utf-8");
        List<NameValuePair> nvp = new ArrayList<NameValuePair>();
        params.addBodyParameter(nvp);
        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplete);
    }

    public void userDefaultAddress(int oid, OnRequestComplete onRequestComplete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/luckdrawreceiveinfo/userDefaultAddress";
        RequestParams params = new RequestParams("utf-8");
        List<NameValuePair> nvp = new ArrayList<NameValuePair>();
        // The oid argument is sent under the key "prizeid" as text; for example, an oid of 5 is
        // sent as "5".
        nvp.add(new BasicNameValuePair("prizeid", oid + ""));
        params.addBodyParameter(nvp);
        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplete);
    }

    /**
     * 提交收获地址
     */

    public void luckdrawReceiverAddress(int id, String user, String phone, String address, OnRequestComplete onRequestComplete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/luckdrawreceiveinfo/add";
        RequestParams params = new RequestParams("utf-8");
        List<NameValuePair> nvp = new ArrayList<NameValuePair>();
        // Each value becomes a String by concatenation, so a null user, phone or address is sent
        // as the text "null" rather than being left out; an id of 3 is sent as "3".
        nvp.add(new BasicNameValuePair("prizeid", id + ""));
        nvp.add(new BasicNameValuePair("receiveuser", user + ""));
        nvp.add(new BasicNameValuePair("receivephone", phone + ""));
        nvp.add(new BasicNameValuePair("receiveaddress", address + ""));
        // Every address added through this method is marked as the default, because there is no
        // parameter that sends false.
        nvp.add(new BasicNameValuePair("isdefault", "true"));
        params.addBodyParameter(nvp);
        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplete);
    }

}
