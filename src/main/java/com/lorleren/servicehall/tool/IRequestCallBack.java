/*
 * Callback type for HttpUtils_2, which calls both onFailure overloads; only the three-argument one
 * must be implemented, since the two-argument one does nothing.
 */
package com.lorleren.servicehall.tool;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class IRequestCallBack extends RequestCallBack<String> {

    @Override
    public void onFailure(HttpException e, String msg){

    }

    public abstract void onFailure(HttpException e, ResponseInfo responseInfo, String msg);
}
