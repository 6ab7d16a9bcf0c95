// Stand-in for xUtils 2 (com.lidroid.xutils): its ResponseInfo, written from the app's calls.
package com.lidroid.xutils.http;

import org.apache.http.HttpResponse;

/**
 * Stands in for xUtils 2's ResponseInfo: the answer's status code and its body.
 */
public class ResponseInfo<T> {

    public final int statusCode;
    public final T result;

    public ResponseInfo(HttpResponse response, T result, boolean resultFormCache) {
        this.statusCode = response.getStatusLine().getStatusCode();
        this.result = result;
    }
}
