/*
 * Shows a partner web portal in a WebView with back, forward and refresh buttons. initViews builds
 * the portal address from the access point MAC, the Wi-Fi SSID, the device MAC and the current
 * time, encodes that query and loads it. The WebViewClient keeps further navigation inside the
 * view, hands one .apk link to an external viewer, and updates the button images after each page.
 * The hasJump flag, cleared on every resume, limits that hand-off to one per resume, and the
 * WebView's own resume, pause and destroy follow the fragment's.
 */
package com.lorleren.servicehall.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorleren.servicehall.activity.MainActivity;
import com.lorleren.servicehall.base.BaseFragmentNew2;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.tool.NetUtil;
import com.youxin.servicehall.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class WenyuQuan_Fragment extends BaseFragmentNew2 implements View.OnClickListener {

    private WebView mWvLoad;
    private ProgressBar pbWebLoading;
    private ImageView ivWebReflash;
    private ImageView ivWebForward;
    private ImageView ivWebBack;

    private String url;
    /**
     * Set after an .apk link is handed off. While it is set, further .apk links load inside the
     * WebView, until onResume clears it.
     */
    private boolean hasJump = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView;
        mView = inflater.inflate(R.layout.fragment_call_phone, null);
        initViews(mView);
        return mView;
    }

    private void initViews(View view) {
        url = "http://web.free.wifi.360.cn/portal/partner?p=";

        String mac = NetUtil.getRandomAPMac();
        String ssid = NetUtil.getWifiSSID();
        String c_mac = NetUtil.getMacForDevice();
        int tp = 0;
        // Current time in milliseconds, sent as random so the query differs on each load.
        long random = new Date().getTime();
        String encode = "uid=YOUR_PARTNER_UID&mac=" + mac + "&ssid=" + ssid + "&c_mac=" + c_mac + "&tp=" + tp + "&random=" + random;

        // Partner parameters are Base64-encoded, then URL-encoded
        String dec = Base64.encodeToString(encode.getBytes(), Base64.DEFAULT);

        try {
            // If utf-8 is reported unsupported, the exception is only printed and the Base64 text
            // is appended without URL-encoding.
            dec = URLEncoder.encode(dec, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        url += dec;

        Log.e("1", "360url = " + url);

        pbWebLoading = (ProgressBar) view.findViewById(R.id.pbWebLoading);
        ivWebReflash = (ImageView) view.findViewById(R.id.ivWebReflash);
        ivWebForward = (ImageView) view.findViewById(R.id.ivWebForward);
        ivWebBack = (ImageView) view.findViewById(R.id.ivWebBack);

        ivWebReflash.setOnClickListener(this);
        ivWebForward.setOnClickListener(this);
        ivWebBack.setOnClickListener(this);

        mWvLoad = (WebView) view.findViewById(R.id.wvLoad);
        // Enables scripts and lets them open windows; wide viewport with overview mode lays the
        // page out at its declared width and zooms out to fit, with pinch zoom available.
        mWvLoad.getSettings().setJavaScriptEnabled(true);
        mWvLoad.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWvLoad.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWvLoad.getSettings().setDefaultTextEncodingName("utf-8");
        mWvLoad.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        mWvLoad.getSettings().setUseWideViewPort(true);
        mWvLoad.getSettings().setLoadWithOverviewMode(true);
        mWvLoad.getSettings().setBuiltInZoomControls(true);
        mWvLoad.getSettings().setSupportZoom(true);
        mWvLoad.setWebViewClient(wvc);
        if (!TextUtils.isEmpty(url)) {
            mWvLoad.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        // Resumes the WebView and clears hasJump, so one more .apk link can be handed off after
        // the user returns.
        mWvLoad.onResume();
        hasJump = false;
        super.onResume();
        if (MainActivity.getCheckedTab() == 3) {
            TongjiParams.umengWenyuShowNum(mActivity);
        }
    }

    @Override
    public void onPause() {
        mWvLoad.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The WebView is paused, then destroyed, before the fragment's own teardown.
        mWvLoad.onPause();
        mWvLoad.destroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            TongjiParams.umengWenyuShowNum(mActivity);
        }
    }

    WebViewClient wvc = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("1", "url = " + url);
            // The first .apk link after a resume opens through an ACTION_VIEW intent, and the
            // current page stays; later ones fall through and load in the WebView.
            if (url.contains(".apk") && !hasJump) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                hasJump = true;
                return true;
            }
            // Every other URL loads in this same WebView with the progress bar shown; returning
            // true means the WebView's default handling doesn't also run.
            view.loadUrl(url);
            pbWebLoading.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After each page the back and forward images switch between the active and default
            // versions, based on the WebView's history.
            pbWebLoading.setVisibility(View.GONE);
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
    };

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
                // The progress bar shown here is hidden again by onPageFinished.
                pbWebLoading.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData mJsonData) {

    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData mJsonData) {

    }

}
