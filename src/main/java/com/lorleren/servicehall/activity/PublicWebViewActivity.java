/*
 * Opens any web page in an embedded WebView with back, forward and refresh buttons. onCreate reads
 * "title", "url" and "isfrom_tianhui" from the Intent and appends query parameters to the url.
 * initView then binds the buttons, and initWebView configures the settings and starts the load.
 * The WebViewClient keeps links inside this WebView, drives the progress bar and swaps the
 * back/forward icons according to history. With an empty url, onCreate stops before binding
 * anything, which is why the lifecycle methods check mWvLoad for null.
 */
package com.lorleren.servicehall.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.MD5Util;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.Date;

/**
 * 万能跳转页
 */
public class PublicWebViewActivity extends BaseActivityNew implements View.OnClickListener {
    private WebView mWvLoad;
    private ProgressBar pbWebLoading;
    private ImageView ivWebReflash;
    private ImageView ivWebForward;
    private ImageView ivWebBack;
    /**
     * Holds the final address to load, including the parameters added in onCreate or
     * setTianhuiUrl.
     */
    private String url;

    /** 页面名称 */
    private String title;

    /** 是否来自天辉 */
    private boolean isFromTianhui = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_webview);

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        isFromTianhui = getIntent().getBooleanExtra("isfrom_tianhui", false);
        // With no url the activity stays open but blank, because the title, views and WebView
        // setup are all skipped.
        if (TextUtils.isEmpty(url))
            return;
        setTitleText(title);
        if (!isFromTianhui) {
            // Picks the separator so an existing query string is extended; a url already holding
            // "?a=1" ends up with "?a=1&s=<millis>".
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            // The current time in milliseconds makes each opening a different URL. The
            // LOAD_CACHE_ELSE_NETWORK mode set in initWebView therefore cannot answer the first
            // page from an old cache entry.
            url += "s=" + new Date().getTime();
        } else {
            setTianhuiUrl(url);
        }
        initView();
        initWebView();
    }

    /**
     * 天辉icon链接处理
     */
    private void setTianhuiUrl(String url) {
        String userName = SharePreUtil.getInstance().getUserName();
        long timestamp = new Date().getTime();
        // The sign is the MD5 of the username, the timestamp and a fixed salt joined with no
        // separators. The same timestamp value is sent as timeStamp.
        String sign = MD5Util.getMD5String(userName + timestamp + "YOUR_SIGN_SALT");
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        // The parameter shadows the field, so the result must be written through this.url for the
        // later load in initWebView to see it.
        this.url = url + "username=" + userName + "&timeStamp=" + timestamp + "&sign=" + sign + "&s="
                + new Date().getTime();
    }

    private void initView() {
        mWvLoad = (WebView) findViewById(R.id.wvLoad);
        pbWebLoading = (ProgressBar) findViewById(R.id.pbWebLoading);
        ivWebReflash = (ImageView) findViewById(R.id.ivWebReflash);
        ivWebForward = (ImageView) findViewById(R.id.ivWebForward);
        ivWebBack = (ImageView) findViewById(R.id.ivWebBack);
        ivWebReflash.setOnClickListener(this);
        ivWebForward.setOnClickListener(this);
        ivWebBack.setOnClickListener(this);
    }

    private void initWebView() {
        // Without a network the page is never loaded, but the buttons bound in initView still act
        // on the empty WebView.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        mWvLoad.getSettings().setJavaScriptEnabled(true);
        mWvLoad.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWvLoad.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWvLoad.getSettings().setDefaultTextEncodingName("utf-8");
        mWvLoad.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        mWvLoad.getSettings().setUseWideViewPort(true);// 关键点
        mWvLoad.getSettings().setLoadWithOverviewMode(true);
        mWvLoad.getSettings().setBuiltInZoomControls(true);
        mWvLoad.getSettings().setDisplayZoomControls(false);
        mWvLoad.getSettings().setSupportZoom(true);
        // 设置启用缓存
        mWvLoad.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWvLoad.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String arg1, Bitmap arg2) {
                super.onPageStarted(view, arg1, arg2);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This exact string closes the activity instead of navigating.
                if (url.equals("abcdefg://")) {
                    finish();
                    return true;
                }
                // Every other link loads in this same WebView; returning true tells the WebView
                // the navigation is already handled.
                view.loadUrl(url);
                pbWebLoading.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("1", " url3  = " + url);
                pbWebLoading.setVisibility(View.GONE);
                // Runs after each page load, so the icons follow the history as it grows.
                if (mWvLoad.canGoBack()) {
                    ivWebBack.setImageResource(R.drawable.houtui);
                } else {
                    ivWebBack.setImageResource(R.drawable.houtui_moren);
                }
                if (mWvLoad.canGoForward()) {
                    ivWebForward.setImageResource(R.drawable.qianjin);
                } else {
                    ivWebForward.setImageResource(R.drawable.qianjin_moren);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        mWvLoad.loadUrl(url);
        // The bar is hidden again only in onPageFinished.
        pbWebLoading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWvLoad != null) {
            mWvLoad.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWvLoad != null) {
            mWvLoad.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ivWebBack:
            if (mWvLoad.canGoBack()) {
                mWvLoad.goBack();
            }
            break;
        case R.id.ivWebForward:
            if (mWvLoad.canGoForward()) {
                mWvLoad.goForward();
            }
            break;
        case R.id.ivWebReflash:
            mWvLoad.reload();
            pbWebLoading.setVisibility(View.VISIBLE);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // mWvLoad is null when onCreate returned early for an empty url.
        if (mWvLoad != null) {
            mWvLoad.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void reqeustSuccess(int requestcode, SimpleJsonData data) {

    }

    @Override
    protected void reqeustFailure(int requestcode, SimpleJsonData data) {

    }
}
