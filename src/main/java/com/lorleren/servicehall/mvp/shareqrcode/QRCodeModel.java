/*
 * Requests the share link from the server through the auto-login request helper and hands the
 * reply to the caller's callback.
 */
package com.lorleren.servicehall.mvp.shareqrcode;

import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;

import java.util.ArrayList;

public class QRCodeModel {
    public static void getQrCode(OnRequestComplete requestNodata) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/getInfoForBarcodes";
        RequestParams requestParams = new RequestParams("utf-8");
        // An empty string list is sent as the body, so the request carries no values.
        requestParams.addBodyParameter(new ArrayList<String>());
        BaseHttpCallbackNew callbackNew = new BaseHttpCallbackNew();
        callbackNew.requestWithAutoLogin(url, requestParams, requestNodata);
    }
}
