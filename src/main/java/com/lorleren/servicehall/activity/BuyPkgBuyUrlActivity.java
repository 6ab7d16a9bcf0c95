/*
 * Shows one package's purchase page in a WebView and offers a button that moves on to the regular
 * purchase screen. The intent extras "help", "userName" and "PackageInfo" are read once in
 * onCreate and kept in fields. onClick passes the same fields on to BuyPkgActivity. initView must
 * run before initWebView, because initWebView configures and loads the WebView that initView looks
 * up.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

import java.util.Date;

/**
 * 购买套餐，带跳转
 *
 */

public class BuyPkgBuyUrlActivity extends BaseActivityNew implements View.OnClickListener {
	private WebView mWvLoad;
	private TextView tvGoToBuy;
	private boolean isHelp;
	private String userName;
	private PackageInfo packageInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_pkg_buy_url_activity);
		ActivityManagers.addActivityToList(this);
		// userName is read only in help mode and stays null otherwise, so onClick forwards it only
		// under the same flag.
		isHelp = getIntent().getBooleanExtra("help", false);			//帮好友购买
		if(isHelp) {
			userName = getIntent().getStringExtra("userName");
		}
		// The PackageInfo extra is required: getOname is called on it at once, and getBuyurl is
		// called in initWebView.
		packageInfo = (PackageInfo) getIntent().getSerializableExtra("PackageInfo");
		setTitleText(packageInfo.getOname());
		
		initView();
		initWebView();
	}
	protected void reqeustSuccess(int requestCode, SimpleJsonData jsonData) {
		
	}

	protected void reqeustFailure(int requestCode, SimpleJsonData jsonData) {
	}

	public void reloadData() {
		
	}
	
	private void initView() {
		mWvLoad = (WebView) findViewById(R.id.wvLoad);
		tvGoToBuy = (TextView) findViewById(R.id.tvGoToBuy);
		tvGoToBuy.setOnClickListener(this);
	}
	
	
	
	private void initWebView() {
		mWvLoad.getSettings().setJavaScriptEnabled(true);//设置支持javascript
		mWvLoad.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 允许js自动打开窗口
		mWvLoad.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		mWvLoad.getSettings().setDefaultTextEncodingName("utf-8");
		mWvLoad.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		mWvLoad.getSettings().setUseWideViewPort(true);
		mWvLoad.getSettings().setLoadWithOverviewMode(true);
		mWvLoad.getSettings().setBuiltInZoomControls(true);//设置支持缩放
		mWvLoad.getSettings().setSupportZoom(true);
		mWvLoad.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 当用点击其它链接时,希望在当前的webview中处理页面跳转
		mWvLoad.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps every followed link inside this
			// WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				

			}

		});
		
		// A buy URL starting with "/" is relative and gets Constants.NEW_HOST_URL prefixed; any
		// other URL is used as-is. The "?s=" plus current epoch milliseconds makes each visit's
		// URL differ, so "/buy/7" becomes NEW_HOST_URL + "/buy/7?s=123456789", which keeps the
		// LOAD_CACHE_ELSE_NETWORK mode from matching an earlier cached copy by URL.
		if(packageInfo.getBuyurl().startsWith("/")) {
			mWvLoad.loadUrl(Constants.NEW_HOST_URL + packageInfo.getBuyurl()+"?s="+new Date().getTime());
		} else {
			mWvLoad.loadUrl(packageInfo.getBuyurl()+"?s="+new Date().getTime());
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// The activity's resume and pause are forwarded to the WebView so the page's extra
		// processing, such as JavaScript, pauses and resumes with the screen.
		mWvLoad.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mWvLoad.onPause();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvGoToBuy:
			// The help extras are added only in help mode, matching how this activity received
			// them.
			Intent intent = new Intent(BuyPkgBuyUrlActivity.this, BuyPkgActivity.class);
			if(isHelp) {
				intent.putExtra("userName", userName);
				intent.putExtra("help", isHelp);
			}
			intent.putExtra("PackageInfo", packageInfo);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
