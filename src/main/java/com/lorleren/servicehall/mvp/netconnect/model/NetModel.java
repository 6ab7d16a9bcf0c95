/*
 * Sends network-related service calls: packages, a customer-service setting, speed-up status and
 * gold deduction, discount info, speed-test uploads and adverts. Each method builds form pairs and
 * a "utf-8" RequestParams, then passes them with the caller's OnRequestComplete to a new
 * BaseHttpCallbackNew. Every call except getAdvertise uses requestWithAutoLogin. Three methods
 * call hasNetBeforeCall first and return early when it reports no network. In that case the
 * callback is never invoked, so callers must not wait on it.
 */
package com.lorleren.servicehall.mvp.netconnect.model;

import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.tool.NetStatusUtil;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;
import com.lorleren.servicehall.tool.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络 model
 */

public class NetModel {

    /**
     * 获取用户已经开通的流量包
     * @param onRequestComplete
     */
    public void getUserPackages(OnRequestComplete onRequestComplete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/getuserpackages";
        List<NameValuePair> nvp = new ArrayList<>();
        // Page and limit are fixed at "1" and "50", so callers cannot ask for another page.
        nvp.add(new BasicNameValuePair("page", "1"));
        nvp.add(new BasicNameValuePair("limit", "50"));
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(nvp);
        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplete);
    }


    public void getHuanxinSettingStatus(OnRequestComplete onRequestComplete) {
        // Unlike getPkgGiftInfo and upLoadCheckNetSpeedResult, this method shows a "请先连接网络" toast
        // before it returns when there is no network.
        if (!this.hasNetBeforeCall()) {
            ToastUtil.showToast("请先连接网络");
            return;
        }
        List<NameValuePair> nvp = new ArrayList<NameValuePair>();
        nvp.add(new BasicNameValuePair("key", "huanxinkefu"));
        String url = Constants.NEW_HOST_URL + "/rest/v1/setting/getValue";
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(nvp);
        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplete);
    }

    /**
     * 网络感知调用网络之前调用
     *
     * @return true_有网络，false_没网络
     */
    protected Boolean hasNetBeforeCall() {
        if (!NetStatusUtil.checkNetworkInfo()) {
            return false;
        }
        return true;
    }

    /**
     * 免费加速次数
     * @param onRequestComplete
     */
    public void isFreeAccelerate(OnRequestComplete onRequestComplete) {
        // Neither this method nor deductGold checks the network, so both requests are sent
        // whatever the connection state.
        ArrayList<NameValuePair> nvp = new ArrayList<>();
        String url = Constants.NEW_HOST_URL + "/rest/v1/oneKeySpeedUp/queryUserSpeedUpStatus";
        RequestParams rp = new RequestParams("utf-8");
        rp.addBodyParameter(nvp);
        new BaseHttpCallbackNew().requestWithAutoLogin(url, rp, onRequestComplete);
    }

    /**
     * 扣除金币加速不卡
     * @param onRequestComplete
     */
    public void deductGold(OnRequestComplete onRequestComplete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/oneKeySpeedUp/goToSpeedUp";
        ArrayList<NameValuePair> nvp = new ArrayList<>();
        RequestParams rp = new RequestParams("utf-8");
        rp.addBodyParameter(nvp);
        new BaseHttpCallbackNew().requestWithAutoLogin(url, rp, onRequestComplete);
    }

    /**
     * 获取流量优惠资费、流量优惠活动信息
     *
     * @param onRequestComplete
     */
    public void getPkgGiftInfo(OnRequestComplete onRequestComplete) {
        if (!this.hasNetBeforeCall()) {
            return;
        }
        ArrayList<NameValuePair> nvp = new ArrayList<>();
        String url = Constants.NEW_HOST_URL + "/rest/queryUserYouHuiPackage";
        RequestParams rp = new RequestParams("utf-8");
        rp.addBodyParameter(nvp);
        new BaseHttpCallbackNew().requestWithAutoLogin(url, rp, onRequestComplete);
    }


    /**
     * 上传测速结果到服务器
     *
     * @param speedTestResult
     * @param onRequestComplete
     */
    public void upLoadCheckNetSpeedResult(SpeedTestResult speedTestResult, OnRequestComplete onRequestComplete) {
        // The network check runs before the result is read. With no network nothing is sent, but
        // with a network a null speedTestResult throws a NullPointerException at the first getter.
        if (!this.hasNetBeforeCall()) {
            return;
        }
        List<NameValuePair> nvp = new ArrayList<NameValuePair>();
        nvp.add(new BasicNameValuePair("average_ms", speedTestResult.getAverage_ms()));
        // Some server keys differ from the bean's names: lost_pack_range is sent as
        // "lost_packrange" and minimum_ms as "mininum_ms". Changing either spelling changes what
        // the server receives.
        nvp.add(new BasicNameValuePair("lost_packrange", speedTestResult.getLost_pack_range()));
        nvp.add(new BasicNameValuePair("signal", speedTestResult.getSignal()));
        nvp.add(new BasicNameValuePair("download_speed", speedTestResult.getDownload_speed()));
        nvp.add(new BasicNameValuePair("longest_ms", speedTestResult.getLongest_ms()));
        nvp.add(new BasicNameValuePair("mininum_ms", speedTestResult.getMinimum_ms()));
        // The Wi-Fi and device MAC values come from NetUtil at send time, not from the speed-test
        // result.
        nvp.add(new BasicNameValuePair("ap_mac", NetUtil.getMacForWifi()));
        nvp.add(new BasicNameValuePair("user_mac", NetUtil.getMacForDevice()));
        String url = Constants.NEW_HOST_URL + "/rest/v1/wifispeed/add";
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(nvp);
        new BaseHttpCallbackNew().requestWithAutoLogin(url, params, onRequestComplete);
    }

    public void getAdvertise(OnRequestComplete onRequestComplete){
        List<NameValuePair> nvp = new ArrayList<NameValuePair>();
        nvp.add(new BasicNameValuePair("oclass", "GONGGAOTUISONG"));
        String url = Constants.NEW_HOST_URL + "/rest/adv/list";
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(nvp);
        // Uses plain request instead of requestWithAutoLogin, and sends the fixed class value
        // "GONGGAOTUISONG" without a network check.
        new BaseHttpCallbackNew().request(url, params, onRequestComplete);
    }
}
