/*
 * Shows the function help page by loading a fixed web address into a WebView with JavaScript on
 * and default caching.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorleren.servicehall.base.BaseActivity;
import com.youxin.servicehall.R;

public class FunctionHelpActivity extends BaseActivity {

	private WebView webView1;
	String UrlStr = "http://v.xiumi.us/board/v3/2c1FP/1175684";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.functionhelp_activity_webview);
		setTitle(R.string.lable_about_function);
		showBackButton();
		webView1 = (WebView) findViewById(R.id.webView1);
		webView1.getSettings().setJavaScriptEnabled(true);
		// Images load over the network rather than being blocked, so the page renders complete.
		webView1.getSettings().setBlockNetworkImage(false);
		webView1.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView1.getSettings().setDefaultTextEncodingName("UTF-8"); // 避免网页出现乱码
		webView1.loadUrl(UrlStr);
	}

}
