/*
 * Loads a fixed portal page in a WebView after checking connectivity, keeps link navigation inside
 * the WebView, and shows a loading indicator until a page finishes.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorleren.servicehall.base.BaseActivity;
import com.youxin.servicehall.R;

/** 有啊云建议 **/
public class YouaSuggestActivity extends BaseActivity {
	
	private WebView webView ;
	private static String url="http://nav.portal.example/factory/index.html?channelId=n_10004";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youa_suggest_activity);
		setTitle(R.string.lable_index_item_new_6);
		showBackButton();
		
		initView();
		initWebView();
	}
	
	private void initView(){
		webView = (WebView) findViewById(R.id.webView);
	}
	
	public void initWebView(){
		// Without a network, a toast is shown and nothing loads; no loading indicator appears.
		if(!hasNetBeforeCall()){
			toast("请检查您的网络连接");
			return ;
		}
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Placeholder text shown at once, before the real page starts loading.
		webView.loadDataWithBaseURL(null, "加载中。。", "text/html", "utf-8", null); 
		webView.setHorizontalScrollBarEnabled(false);// 滚动条
		webView.setHorizontalScrollbarOverlay(false);
		webView.getSettings().setBuiltInZoomControls(false);// 不显示缩放按钮
		webView.getSettings().setSupportZoom(false);// 不支持缩放
        // Shown before the client is set; onPageFinished dismisses it.
        showLoading("努力加载中");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads in the same WebView, and returning true stops the system from
				// opening a browser.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Made visible on each finished page.
				webView.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
                dismissLoading();
			}
		});
		// Starts the real page after the placeholder.
		webView.loadUrl(url);

	}

}
