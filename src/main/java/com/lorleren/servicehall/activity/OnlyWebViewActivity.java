/*
 * Hosts a single WebView. onCreate enables JavaScript and DOM storage, fits wide pages to the
 * screen, keeps link navigation inside the view, copies each page title into the screen title and
 * loads the "url" extra. Back presses step through the WebView history before closing the screen,
 * and the lifecycle methods pass pause, resume and destroy on to the WebView.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

/**
 * 只有一个 WebView 的网页页(发现页资讯详情)：打开 "url"，标题取网页自己的标题，返回键先在网页里后退
 */
public class OnlyWebViewActivity extends BaseActivityNew {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.only_webview_activity);
        mWebView = (WebView) findViewById(R.id.wvOnly);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // A wide viewport together with overview mode makes pages laid out for a desktop width
        // open zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 页内链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps the navigation in this WebView
                // instead of passing it to an outside browser.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleText(title);
            }
        });

        // With no extra, or an empty one, nothing is loaded and the page stays blank.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses what the WebView can pause, such as animations, while the screen is hidden;
        // onResume undoes it.
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        // destroy frees the WebView's resources, so mWebView must not be used after this call.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void reloadData() {
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData data) {
    }
}
