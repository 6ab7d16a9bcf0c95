/*
 * Shows in a WebView the page given by the "webview_url" intent extra, optionally replacing the
 * default title with "webview_title".
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorleren.servicehall.base.BaseActivity;
import com.youxin.servicehall.R;

public class WebViewActivity extends BaseActivity {
	String UrlStr;
	private WebView webView1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.functionhelp_activity_webview);
		setTitle(R.string.lable_webview_title);
		showBackButton();
		// Finding and loading the WebView happens only inside this branch.
		if(getIntent()!=null){
			UrlStr = getIntent().getStringExtra("webview_url");
			String title = getIntent().getStringExtra("webview_title");
			// A null or empty title keeps the title set above.
			if(title!=null&&!TextUtils.isEmpty(title))
				setTitle(title);
			webView1 = (WebView) findViewById(R.id.webView1);
			webView1.getSettings().setJavaScriptEnabled(true);
			webView1.getSettings().setBlockNetworkImage(false);// 解决图片不显示
			// LOAD_DEFAULT lets cache use follow the normal HTTP cache rules.
			webView1.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView1.getSettings().setDefaultTextEncodingName("UTF-8");
			webView1.loadUrl(UrlStr);
		}
	}
	
	

}
