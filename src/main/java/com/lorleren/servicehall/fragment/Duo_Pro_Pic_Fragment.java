/*
 * Displays an HTML string passed as "arg1" in a WebView with JavaScript off and zoom on; with no
 * arguments or an empty string, the layout is returned without loading anything. No requests are
 * made, so both request callbacks are empty.
 */
package com.lorleren.servicehall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorleren.servicehall.base.BaseFragmentNew2;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

/**
 * 图文详情
 */
public class Duo_Pro_Pic_Fragment extends BaseFragmentNew2 {

	private WebView wbPictextDetail;//webview

	private String htmlString; //图文详情
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.duo_product_pictext_detail_fragment, null);

		Bundle arg = getArguments();
		if(arg == null)
			return view;
		
		this.htmlString = arg.getString("arg1");
		if(TextUtils.isEmpty(htmlString))
			return view;
		
		initViews(view);
		return view;
	}

	private void initViews(View v) {
		wbPictextDetail = (WebView) v.findViewById(R.id.wbPictextDetail);
		
		WebSettings webSettings = wbPictextDetail.getSettings();
		
		// 不执行js
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(true);
		// 先关闭缩放，后面再打开
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		// SINGLE_COLUMN places the content in one column.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDefaultTextEncodingName("utf-8");// 编码方式
		webSettings.setAppCacheEnabled(true);// 应用可以有缓存

		wbPictextDetail.getSettings().setBuiltInZoomControls(true);
		wbPictextDetail.getSettings().setSupportZoom(true);
		// 默认缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// The page comes from the string rather than a URL; with a null base URL, relative links
		// in it have no origin to resolve against.
		wbPictextDetail.loadDataWithBaseURL(null,
				htmlString, "text/html", "utf-8", null);
	}


	@Override
	protected void reqeustSuccess(int what, SimpleJsonData result) {
	}

	@Override
	protected void reqeustFailure(int what, SimpleJsonData result) {
	}
}
