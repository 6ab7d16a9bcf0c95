/*
 * Shows the page given by the "url" extra in a WebView, under the fixed header text from the
 * "title" extra. The settings are configured first, and then the page is loaded. The WebViewClient
 * keeps every link inside this view and updates the progress bar and the back/forward icons after
 * each page finishes. The refresh, forward and back buttons and the system back key all go through
 * the WebView's history. The view is paused and resumed with the activity and destroyed when it
 * ends.
 */
package com.lorleren.servicehall.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

/**
 * 我的页面webView
 * 
 */
public class WoDeWebViewActivity extends BaseActivityNew implements View.OnClickListener {

	private String url;
	private String title;
	private ImageView backIV, ivWebReflash, ivWebForward, ivWebBack;
	private TextView webTitle;
	private WebView mWebView;
	private View rl_web_view_controller;// app网页内的controller
	private View mView;
	private ProgressBar webviewPB;// WebView的进度条

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();

		// The window requests hardware acceleration, but the inflated root and, later, the WebView
		// are both given software layers.
		window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		mView = WoDeWebViewActivity.this.getLayoutInflater().inflate(R.layout.wode_webview, null, false);
		mView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		setContentView(mView);
		// Neither extra is checked here. The header never shows the page's own title, so each
		// navigation action below reapplies this value.
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		initView();
		initWebVeiw();
		backIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 初始化webview */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
	private void initWebVeiw() {
		// Without a network connection, this returns before any setting is applied or loadUrl is
		// called, so the WebView stays empty.
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(false);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		webSettings.setSavePassword(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDisplayZoomControls(false);// 隐藏缩放控件
		// A single directory serves as both the database path and the application cache path.
		String cacheDirPath = getCacheDir().getAbsolutePath() + "/webViewCache ";//缓存地址
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(cacheDirPath);//数据库缓存地址
		webSettings.setAppCacheEnabled(true);	// 开启 Application Caches 功能
		webSettings.setAppCachePath(cacheDirPath);// Application Caches 缓存地址
		
		//当加载网络图片的时候设置LoadsImagesAutomatically(true),
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);// 可任意比例缩放
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setHorizontalScrollbarOverlay(true);
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.requestFocus();
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 如果页面的连接跳转到abcdefg://则关闭页面
				if (url.equals("abcdefg://")) {
					finish();
					return true;
				}
				// Returning true after loading the URL here keeps navigation inside this WebView
				// rather than another app. The progress bar stays visible until onPageFinished
				// hides it.
				view.loadUrl(url);
				webviewPB.setVisibility(View.VISIBLE);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mWebView.getSettings().setLoadsImagesAutomatically(true);// 加载图片
				Log.e("111", " url3  = " + url);
				webviewPB.setVisibility(View.GONE);
				// The icons are refreshed after each finished page, so they reflect the current
				// history: active when that direction is possible, default otherwise.
				if (mWebView.canGoBack()) {
					ivWebBack.setImageResource(R.drawable.houtui);
				} else {
					ivWebBack.setImageResource(R.drawable.houtui_moren);
				}
				if (mWebView.canGoForward()) {
					ivWebForward.setImageResource(R.drawable.qianjin);
				} else {
					ivWebForward.setImageResource(R.drawable.qianjin_moren);
				}
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
		});
		mWebView.loadUrl(url);
	}

	private void initView() {
		backIV = (ImageView) findViewById(R.id.backIV);
		webTitle = (TextView) findViewById(R.id.webTitle);
		webviewPB = (ProgressBar) findViewById(R.id.webviewPB);
		mWebView = (WebView) findViewById(R.id.webView);
		ivWebReflash = (ImageView) findViewById(R.id.ivWebReflash);// 刷新
		ivWebForward = (ImageView) findViewById(R.id.ivWebForward);// 往前
		ivWebBack = (ImageView) findViewById(R.id.ivWebBack);// 往后
		rl_web_view_controller = findViewById(R.id.rl_web_view_controller);// 控制器
		ivWebReflash.setOnClickListener(this);
		ivWebForward.setOnClickListener(this);
		ivWebBack.setOnClickListener(this);
		webTitle.setText(title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivWebReflash:// 刷新
			mWebView.reload();
			webviewPB.setVisibility(View.VISIBLE);
			webTitle.setText(title);
			break;
		case R.id.ivWebForward:// 往前
			if (mWebView.canGoForward()) {
				mWebView.goForward();// 前进到下一页面
				webTitle.setText(title);
			}
			break;
		case R.id.ivWebBack:// 往后
			// When there is no history in that direction, the button does nothing.
			if (mWebView.canGoBack()) {
				mWebView.goBack();// 返回上一页面
				webTitle.setText(title);
			}
			break;

		}

	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the superclass teardown runs.
		mWebView.destroy();
		super.onDestroy();
	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData resultData) {

	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData resultData) {

	}

	@Override
	public void reloadData() {
	}

	@Override
	public void onBackPressed() {
		// The back key steps back through the page history first. The activity closes only when
		// there is no earlier page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			webTitle.setText(title);
		} else {
			super.onBackPressed();
		}
	}
}
