// Stand-in for xUtils 2 (com.lidroid.xutils): its HttpHandler, written from the app's calls.
package com.lidroid.xutils.http;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Stands in for xUtils 2's HttpHandler: the running request, which cancel() aborts; a cancelled
 * request calls back nothing.
 */
public class HttpHandler<T> {

    private final HttpRequestBase request;
    private volatile boolean cancelled;

    public HttpHandler(HttpRequestBase request) {
        this.request = request;
    }

    public void cancel() {
        cancelled = true;
        request.abort();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
