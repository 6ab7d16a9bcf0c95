/*
 * Runs a blocking HTTP POST or GET on a new thread and delivers the outcome to an IRequestCallBack
 * on the UI thread of a stored Activity. Each request creates its own DefaultHttpClient, copies
 * the headers from RequestParams, and treats only status 200 as success. The response body is read
 * into a String by getTextFromStream. For one fixed address, a successful body goes to the system
 * clipboard instead of the callback. The constructor must have been called at least once, because
 * callbacks are dropped while the static activity is null.
 */
package com.lorleren.servicehall.tool;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtils_2 {
        /**
         * Static and shared by every request; each new instance replaces it, so callbacks go to
         * the most recently constructed instance's activity.
         */
        private static Activity mActivity ;
    public HttpUtils_2(Activity activity){
        mActivity = activity ;
    }
    /**
     * Copies the stream into memory at most 1024 bytes per read, e.g. a 2500-byte body can arrive
     * as 1024, 1024 and 452, and then decodes it with the platform default charset.
     */
    public static String getTextFromStream(InputStream in) {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            while ((len = in.read(buffer)) != -1) {
                bao.write(buffer, 0, len);
            }
            String text = new String(bao.toByteArray());
            bao.close();
            return text;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException gives null; both callers turn that into an exception so it reaches
        // onFailure.
        return null;
    }

    public static void submitPostData(final String url, final RequestParams params, final IRequestCallBack requestCallBack) {
        // 添加请求参数
        final List parameters = params.getBodyParams();
        new Thread() {
            public void run() {
                String url2 = url ;
                // A fresh client for each call means the shutdown in finally affects only this
                // request.
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost(url2); //使用Post方式提交数据
                List<com.lidroid.xutils.http.RequestParams.HeaderItem> headerItems = params.getHeaders();
                // Each header item is set with setHeader, so a later item with the same name
                // replaces an earlier one.
                if(headerItems != null && headerItems.size()>0){
                    for(com.lidroid.xutils.http.RequestParams.HeaderItem item : headerItems){
                        post.setHeader(item.header.getName(),item.header.getValue());
                    }
                }
                InputStream in = null ;
                try {
                    post.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
                    HttpResponse httpResponse = httpClient.execute(post);
                    // Only 200 counts as success; any other code, 201 and 204 included, takes the
                    // failure branch.
                    if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                        in = httpResponse.getEntity().getContent() ;
                        final String text = getTextFromStream(in);
                        if(text == null) throw new IOException("Failed to read response body");
                        final ResponseInfo responseInfo = new ResponseInfo(httpResponse,text,false);
                        // With no activity registered or no callback, the result is dropped
                        // silently after the body is read.
                        if(mActivity != null && requestCallBack != null){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // For the fixed address, the body goes to the clipboard and
                                    // onSuccess is never called for that request.
                                    if(url.contains("http://kouling.example/tao/tb_kl")){
                                        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                        // 将文本内容放到系统剪贴板里。
                                        cm.setText(text);
                                    }else{
                                        requestCallBack.onSuccess(responseInfo);
                                    }

                                }
                            });
                        }
                    }else{
                        // The failure result is a fixed prefix followed by the status code, e.g.
                        // ending in 404, and that same text is the message passed to both
                        // onFailure calls.
                        final ResponseInfo responseInfo = new ResponseInfo(httpResponse,"请求失败，"+ httpResponse.getStatusLine().getStatusCode(),false);
                        if(mActivity != null && requestCallBack != null){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Both overloads are called in turn; IRequestCallBack's
                                    // two-argument onFailure does nothing unless a subclass
                                    // overrides it.
                                    requestCallBack.onFailure(new HttpException(responseInfo.statusCode,""+ (String)responseInfo.result),responseInfo,""+ (String)responseInfo.result);
                                    requestCallBack.onFailure(new HttpException(responseInfo.statusCode,""+ (String)responseInfo.result),""+ (String)responseInfo.result);

                                }
                            });
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    if(mActivity != null && requestCallBack != null){
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Status 0 marks a failure where no HTTP response was handled,
                                // such as a connection error, an unreadable body or a failure
                                // while encoding the body.
                                HttpException httpException = new HttpException(0,e);
                                requestCallBack.onFailure(httpException,null,""+ e.getMessage());
                                requestCallBack.onFailure(httpException,""+ e.getMessage());

                            }
                        });
                    }
                }finally{
                    if(in != null){
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // By the time this runs the body is already a String, so the posted UI
                    // runnables do not depend on the connection.
                    httpClient.getConnectionManager().shutdown();
                }
            };
        }.start();
    }

    /**
     * The body parameters are fetched but never attached; only the url and headers are sent.
     */
    public static void submitGetData(final String url, final RequestParams params, final IRequestCallBack requestCallBack) {
        params.getBodyParams();
        new Thread() {
            public void run() {
                String url2 = url ;
                HttpClient httpClient = new DefaultHttpClient();
                // Despite the variable name, this is a GET request.
                HttpGet post = new HttpGet(url2);
                List<com.lidroid.xutils.http.RequestParams.HeaderItem> headerItems = params.getHeaders();
                if(headerItems != null && headerItems.size()>0){
                    for(com.lidroid.xutils.http.RequestParams.HeaderItem item : headerItems){
                        post.setHeader(item.header.getName(),item.header.getValue());
                    }
                }
                InputStream in = null ;
                try {
                    HttpResponse httpResponse = httpClient.execute(post);
                    if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                        in = httpResponse.getEntity().getContent() ;
                        final String text = getTextFromStream(in);
                        if(text == null) throw new IOException("Failed to read response body");
                        final ResponseInfo responseInfo = new ResponseInfo(httpResponse,text,false);
                        if(mActivity != null && requestCallBack != null){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(url.contains("http://kouling.example/tao/tb_kl")){
                                        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                        // 将文本内容放到系统剪贴板里。
                                        cm.setText(text);
                                    }else{
                                        requestCallBack.onSuccess(responseInfo);
                                    }

                                }
                            });
                        }
                    }else{
                        final ResponseInfo responseInfo = new ResponseInfo(httpResponse,"请求失败，"+ httpResponse.getStatusLine().getStatusCode(),false);
                        if(mActivity != null && requestCallBack != null){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This branch needs an exact equals match, while the success
                                    // branch uses contains, so a url with extra text reaches
                                    // onFailure here.
                                    if(url.equals("http://kouling.example/tao/tb_kl")){
                                        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                        // 将文本内容放到系统剪贴板里。
                                        cm.setText((CharSequence) responseInfo.result);
                                    }else{
                                        requestCallBack.onFailure(new HttpException(responseInfo.statusCode,""+ (String)responseInfo.result),responseInfo,""+ (String)responseInfo.result);
                                        requestCallBack.onFailure(new HttpException(responseInfo.statusCode,""+ (String)responseInfo.result),""+ (String)responseInfo.result);
                                    }
                                }
                            });
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    if(mActivity != null && requestCallBack != null){
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HttpException httpException = new HttpException(0,e);
                                requestCallBack.onFailure(httpException,null,""+ e.getMessage());
                                requestCallBack.onFailure(httpException,""+ e.getMessage());

                            }
                        });
                    }
                }finally{
                    if(in != null){
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    httpClient.getConnectionManager().shutdown();
                }
            };
        }.start();
    }





}
