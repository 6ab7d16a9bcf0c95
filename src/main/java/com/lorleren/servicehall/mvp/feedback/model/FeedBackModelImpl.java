/*
 * Sends one feedback entry to the server and reports the outcome through the caller's listener.
 * The stored user name and the info's content, phone and QQ fields go into a UTF-8 form body. That
 * body is posted to the advice-add path under NEW_HOST_URL through requestWithAutoLogin. Success
 * hands the whole SimpleJsonData to the listener, while failure hands over only its message.
 */
package com.lorleren.servicehall.mvp.feedback.model;

import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.feedback.entity.FeedBackInfo;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;
import com.lorleren.servicehall.tool.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 数据层的实现
 */
public class FeedBackModelImpl implements IFeedBackModel {
    @Override
    public void pullFeedBack(FeedBackInfo info, final OnCallBackListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        // Appending an empty string turns a null value into the text "null" instead of failing, so
        // all four parameters are always sent.
        params.add(new BasicNameValuePair("username", SharePreUtil.getInstance().getUserName()+""));
        params.add(new BasicNameValuePair("content", info.getContent()+""));
        params.add(new BasicNameValuePair("contact_num", info.getPhone()+""));
        params.add(new BasicNameValuePair("qq_num", info.getQq()+""));
        RequestParams requestParams = new RequestParams("utf-8");
        requestParams.addBodyParameter(params);
        String url = Constants.NEW_HOST_URL + "/rest/v1/advice/add";
        new BaseHttpCallbackNew().requestWithAutoLogin(url, requestParams, new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData jsonData) {
                listener.success(jsonData);
            }

            @Override
            public void onRequestFailed(SimpleJsonData jsonData) {
                // The inherited failure handling runs before the listener receives the message
                // text.
                super.onRequestFailed(jsonData);
                listener.failed(jsonData.getMessage());
            }
        });
    }
}
