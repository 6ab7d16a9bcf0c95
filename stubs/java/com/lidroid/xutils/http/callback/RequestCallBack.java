// Stand-in for xUtils 2 (com.lidroid.xutils): its RequestCallBack, written from the app's calls.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Stands in for xUtils 2's RequestCallBack: called on the main thread with the answer or the
 * failure.
 */
public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
