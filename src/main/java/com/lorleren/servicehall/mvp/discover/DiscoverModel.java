/*
 * Requests the discover-page list from the server. After a network check it posts oclass=findpage
 * to the findpage query endpoint, using BaseHttpCallbackNew's auto-login request, and hands the
 * response to the caller's OnRequestComplete.
 */
package com.lorleren.servicehall.mvp.discover;

import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.tool.NetStatusUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DiscoverModel{
    public void getFindPageData(OnRequestComplete onRequestComplete){
        // Without a network it shows a toast and returns without calling onRequestComplete, so the
        // caller gets no callback.
        if(!hasNetBeforeCall()){
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        String url = Constants.NEW_HOST_URL+"/rest/findpage/query_findpage";
        List<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("oclass", "findpage"));
        RequestParams requestParams = new RequestParams("utf-8");
        requestParams.addBodyParameter(data);
        BaseHttpCallbackNew httpCallback = new BaseHttpCallbackNew();
        httpCallback.requestWithAutoLogin(url, requestParams, onRequestComplete);
    }


    /**
     * Returns NetStatusUtil's network check as a boxed Boolean.
     */
    protected Boolean hasNetBeforeCall() {
        if (!NetStatusUtil.checkNetworkInfo()) {
            return false;
        }
        return true;
    }
}
