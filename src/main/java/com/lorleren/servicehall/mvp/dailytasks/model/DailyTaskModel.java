/*
 * Wraps the daily-task HTTP calls. Each method joins Constants.NEW_HOST_URL with a fixed endpoint
 * path, puts its form fields into a UTF-8 RequestParams body, and passes it with the caller's
 * OnRequestComplete to BaseHttpCallbackNew.requestWithAutoLogin. No state is kept between calls,
 * and results reach the presenter only through that callback, so all parsing and UI work happens
 * there.
 */
package com.lorleren.servicehall.mvp.dailytasks.model;

import android.text.TextUtils;

import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;
import com.lorleren.servicehall.tool.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DailyTaskModel {

    public void getUserVitality(OnRequestComplete onRequestComplete) {
        StringBuilder sb = new StringBuilder();
        sb.append(Constants.NEW_HOST_URL).append("/rest/v1/uservitality/getUserVitality");
        String url = sb.toString();

        // An empty parameter list is still attached, so the request is sent with a body that
        // carries no fields.
        List<NameValuePair> params = new ArrayList<>();

        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        // Every method creates a new BaseHttpCallbackNew for each request rather than sharing one.
        new BaseHttpCallbackNew().requestWithAutoLogin(url, request, onRequestComplete);
    }

    public void giveAward(String vitality, OnRequestComplete onRequestComplete) {
        StringBuilder sb = new StringBuilder();
        sb.append(Constants.NEW_HOST_URL).append("/rest/v1/uservitality/award");
        String url = sb.toString();

        List<NameValuePair> params = new ArrayList<>();

        // Appending "" turns the value into text, so a null vitality is sent as the string "null".
        params.add(new BasicNameValuePair("vitality", vitality + ""));

        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        new BaseHttpCallbackNew().requestWithAutoLogin(url, request, onRequestComplete);
    }

    public void getUserVitalityTaskList(OnRequestComplete onRequestComplete) {
        StringBuilder sb = new StringBuilder();
        sb.append(Constants.NEW_HOST_URL).append("/rest/v1/uservitalitytask/list");
        String url = sb.toString();

        List<NameValuePair> params = new ArrayList<>();

        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        new BaseHttpCallbackNew().requestWithAutoLogin(url, request, onRequestComplete);

    }


    /**
     * 完成任务奖励
     */
    public void giveTaskVitality(String task_name, OnRequestComplete onRequestComplete) {
        StringBuilder sb = new StringBuilder();
        sb.append(Constants.NEW_HOST_URL).append("/rest/v1/uservitalitytask/addTaskVitalityForUser");
        String url = sb.toString();

        List<NameValuePair> params = new ArrayList<>();

        // The server receives the task's display name, which is the same task_name the presenter
        // reads from the task list, for example "每日登录".
        params.add(new BasicNameValuePair("task_name", task_name + ""));

        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        new BaseHttpCallbackNew().requestWithAutoLogin(url, request, onRequestComplete);
    }


    /**
     * 获取广告列表
     */
    public void getAdvertise(OnRequestComplete onRequestComplete) {
        List<NameValuePair> valuePairs = new ArrayList<>();
        // The ad category is always ZUANJINBI. The username is added only when one is stored, so
        // without a stored name the request still goes out, just without that field.
        valuePairs.add(new BasicNameValuePair("oclass", "ZUANJINBI"));
        String userId = SharePreUtil.getInstance().getUserName();
        if (!TextUtils.isEmpty(userId)) {
            valuePairs.add(new BasicNameValuePair("username", userId));
        }
        String url = Constants.NEW_HOST_URL + "/rest/adv/list";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(valuePairs);
        new BaseHttpCallbackNew().requestWithAutoLogin(url, request, onRequestComplete);
    }
}
