// Stand-in for xUtils 2 (com.lidroid.xutils): its HttpUtils, written from the app's calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stands in for xUtils 2's HttpUtils, under the name the app uses. Requests run through one
 * DefaultHttpClient per instance, so its cookie store keeps the cookies (JSESSIONID) the answers
 * set. send() works on a worker thread and calls back on the main looper; sendSync() works on the
 * calling thread.
 */
public class HttpUtils_2 {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils_2");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final DefaultHttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
    private String responseTextCharset = "UTF-8";

    public HttpUtils_2() {
        this(DEFAULT_TIMEOUT);
    }

    public HttpUtils_2(int connTimeout) {
        configTimeout(connTimeout);
    }

    public HttpUtils_2 configTimeout(int timeout) {
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
        return this;
    }

    public HttpUtils_2 configResponseTextCharset(String charSet) {
        responseTextCharset = charSet;
        return this;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, new RequestParams(), callBack);
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final HttpRequestBase request = buildRequest(method, url, params);
        final HttpHandler<T> handler = new HttpHandler<T>(request);
        // xUtils 2 calls the callback's onStart before sending and retries a failed request a few
        // times. This stub does neither: it makes one attempt and reports only success or failure.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse response = httpClient.execute(request);
                    int status = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    String text = entity == null ? "" : EntityUtils.toString(entity, responseTextCharset);
                    if (status < 300) {
                        @SuppressWarnings("unchecked")
                        ResponseInfo<T> info = new ResponseInfo<T>(response, (T) text, false);
                        deliver(handler, new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(info);
                            }
                        });
                    } else {
                        HttpException error = new HttpException(status, response.getStatusLine().getReasonPhrase());
                        // xUtils 2 hands onFailure the exception's message, here the reason
                        // phrase. This stub passes the answer's body text as msg instead.
                        deliverFailure(handler, callBack, error, text);
                    }
                } catch (IOException e) {
                    deliverFailure(handler, callBack, new HttpException(0, e), e.getMessage());
                }
            }
        });
        return handler;
    }

    /** Throws HttpException when the request fails or the answer's status is 300 or above. */
    public ResponseStream sendSync(HttpMethod method, String url) throws HttpException {
        HttpRequestBase request = buildRequest(method, url, new RequestParams());
        try {
            HttpResponse response = httpClient.execute(request);
            int status = response.getStatusLine().getStatusCode();
            byte[] body = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
            if (status >= 300) {
                throw new HttpException(status, response.getStatusLine().getReasonPhrase());
            }
            return new ResponseStream(new ByteArrayInputStream(body), responseTextCharset);
        } catch (IOException e) {
            throw new HttpException(0, e);
        }
    }

    private HttpRequestBase buildRequest(HttpMethod method, String url, RequestParams params) {
        if (!params.getQueryStringParams().isEmpty()) {
            url += (url.contains("?") ? "&" : "?")
                    + URLEncodedUtils.format(params.getQueryStringParams(), params.getCharset());
        }
        HttpRequestBase request;
        if (method == HttpMethod.POST) {
            HttpPost post = new HttpPost(url);
            post.setEntity(params.getEntity());
            request = post;
        } else {
            request = new HttpGet(url);
        }
        for (RequestParams.HeaderItem item : params.getHeaders()) {
            request.setHeader(item.header);
        }
        return request;
    }

    private static <T> void deliverFailure(HttpHandler<T> handler, final RequestCallBack<T> callBack,
                                           final HttpException error, final String msg) {
        deliver(handler, new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static void deliver(final HttpHandler<?> handler, final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callback.run();
                }
            }
        });
    }
}
