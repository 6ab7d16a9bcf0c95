/*
 * Shows one web page in an embedded WebView with a bottom bar of back, forward and refresh
 * buttons. onCreate reads the fragment arguments into fields, and initViews then configures the
 * WebView and picks the start address from them. Some addresses go through loadUrl, which appends
 * the user login ID, a timestamp and an MD5 sign. The shared client wvc decides how each
 * navigation is handled and refreshes the button icons and progress bar when a page finishes. The
 * lifecycle callbacks forward resume, pause and destroy to the WebView.
 */
package com.lorleren.servicehall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorleren.servicehall.base.BaseFragmentNew2;
import com.lorleren.servicehall.eneity.WenyuMenu;
import com.lorleren.servicehall.modle.FindPageBean;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.MD5Util;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.youxin.servicehall.R;

public class WenyuPagerFragment extends BaseFragmentNew2 implements View.OnClickListener {

	private WebView mWvLoad;

	private ImageView ivWebBack, ivWebReflash, ivWebForward;
	private ProgressBar pbWebLoading;

	public static WenyuPagerFragment newInstance(Bundle bundle) {
		WenyuPagerFragment f = new WenyuPagerFragment();
		f.setArguments(bundle);
		return f;
	}

	/**
	 * Start address. It stays empty unless set by the "url" argument, and initViews overwrites it
	 * from the menu or find-page argument.
	 */
	private String firstUrl = "";
	/**
	 * Stays -1 only when there is no bundle. Bundle.getInt returns 0 for a missing key, so a
	 * bundle without "position" gives 0 and takes the movieUrl fallback.
	 */
	private int position = -1;

	/**
	 * Compared ignoring case in shouldOverrideUrlLoading, so navigations to exactly this address
	 * are reloaded with sign parameters.
	 */
	private String gameUrl = "https://u.play.cn/h5/channel/2";
	private String movieUrl = "http://movie.le.com/izt/cnyx/index.html?ref=cnyxztzw_m";
	private RelativeLayout rl_webview_bottom;
	private boolean showBottom = true;
	private FindPageBean mFindPage;
	private WenyuMenu mWenyuMenu;

	/**
	 * The arguments must be read here, before onCreateView, because initViews chooses the start
	 * page and bar visibility from these fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		Bundle bundle = getArguments();

		if (bundle != null) {
			// 文娱首页传递url进来
			firstUrl = bundle.getString("url");
			showBottom = bundle.getBoolean("showBottom", true);
			position = bundle.getInt("position");
			mFindPage = (FindPageBean) bundle.getSerializable("arg2");
			//文娱菜单URL
			mWenyuMenu = (WenyuMenu) bundle.getSerializable("arg1");
		}
		super.onCreate(savedInstanceState);
	}

	WebViewClient wvc = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url,
				Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			LogUtils.e("wvClientUrl = ", url);
			LogUtils.e("canBack1=", mWvLoad.canGoBack());
			// The progress bar is shown before branching. The dropped-scheme and exception paths
			// hide it again, but the external-activity path leaves it visible.
			pbWebLoading.setVisibility(View.VISIBLE);
			try {
				// Matches ".apk" anywhere in the URL. If no activity can handle the intent,
				// startActivity throws and the catch below hides the progress bar.
				if (url.contains(".apk") || url.startsWith("weixin:")) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
					return true;
				}
				// 游戏url单独处理
				else if (url.equalsIgnoreCase(gameUrl)) {
					loadUrl(url);
				}
				// 其他url进行内部传递
				else {
					if (url.startsWith("intent") || url.startsWith("youku")
							|| url.startsWith("alipays")
							|| url.startsWith("baiduboxapp://")
							|| url.startsWith("baiduboxlite://")) {
						pbWebLoading.setVisibility(View.GONE);
						return true;
					} else {
						view.loadUrl(url);
					}
				}
			} catch (Exception e) {
				pbWebLoading.setVisibility(View.GONE);
				return true;
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogUtils.e("canBack2=", mWvLoad.canGoBack());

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

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_wenyu_pager, null);
		initViews(mView);
		return mView;
	}

	private void initViews(View view) {
		pbWebLoading = (ProgressBar) view.findViewById(R.id.pbWebLoading);
		ivWebReflash = (ImageView) view.findViewById(R.id.ivWebReflash);
		ivWebForward = (ImageView) view.findViewById(R.id.ivWebForward);
		ivWebBack = (ImageView) view.findViewById(R.id.ivWebBack);
		mWvLoad = (WebView) view.findViewById(R.id.mWvLoad);
		rl_webview_bottom = (RelativeLayout) view
				.findViewById(R.id.rl_webview_bottom);
		ivWebReflash.setOnClickListener(this);
		ivWebForward.setOnClickListener(this);
		ivWebBack.setOnClickListener(this);

		// Defaults to visible because onCreate reads showBottom with a default of true.
		rl_webview_bottom.setVisibility(showBottom ? View.VISIBLE : View.GONE);
		WebSettings setting = mWvLoad.getSettings();
		setting.setDisplayZoomControls(false);
		setting.setPluginState(WebSettings.PluginState.ON);
		// setMixedContentMode exists only from API 21, hence the version guard.
		if (Build.VERSION.SDK_INT >= 21) {
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 5.0支持https和http加载
		}
		setting.setLoadWithOverviewMode(false);
		setting.setSupportMultipleWindows(false);
		setting.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
		setting.setAppCacheEnabled(false);

		setting.setDomStorageEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setDefaultTextEncodingName("utf-8");

		setting.setTextSize(WebSettings.TextSize.NORMAL);
		setting.setUseWideViewPort(true);
		setting.setAllowFileAccess(true);
		setting.setSupportZoom(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setSaveFormData(true);
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(false);

		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		mWvLoad.setWebChromeClient(new WebChromeClient());
		// The client is attached before the first load so that onPageFinished sets the icons for
		// the start page.
		mWvLoad.setWebViewClient(wvc);
		//文娱首页Tab进入
		if(mWenyuMenu != null && !TextUtils.isEmpty(mWenyuMenu.getUrl())) {
			firstUrl = mWenyuMenu.getUrl();
			loadUrl(firstUrl);
		}
		//查找页面Item进入
		else if(mFindPage != null && !TextUtils.isEmpty(mFindPage.getAndroidUrl())){
			firstUrl = mFindPage.getAndroidUrl();
			// Only this module name gets the signed address; every other find-page URL is loaded
			// unchanged.
			if("游戏".equals(mFindPage.getModuleName())){
				loadUrl(firstUrl);
			}
			else{
				mWvLoad.loadUrl(firstUrl);
			}
		}
		else{
			if (!TextUtils.isEmpty(firstUrl)) {
				mWvLoad.loadUrl(firstUrl);
			} else {
				// Position 0 loads movieUrl unsigned; any other value, including the -1 default,
				// loads the game channel with sign parameters.
				if (position == 0) {
					mWvLoad.loadUrl(movieUrl);
				} else {
				    firstUrl = "https://u.play.cn/h5/channel/2";
					loadUrl(firstUrl);
				}
			}
		}
		LogUtils.e("WebViewUrl=", firstUrl);

		// Third-party cookie acceptance is set per WebView and exists only from API 21.
		if (Build.VERSION.SDK_INT >= 21) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(mWvLoad, true);
		}

	}
	
	/**加载拼接地址**/
	private void loadUrl(String url){
		String userName = SharePreUtil.getInstance().getUserName();
		String timeStamp = String.valueOf(System.currentTimeMillis());
		String sign = MD5Util.getMD5String(userName + timeStamp + "YOUR_SIGN_KEY");
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(url);
		urlBuilder.append("?userLoginID=").append(userName);
		urlBuilder.append("&timeStamp=").append(timeStamp);
		urlBuilder.append("&sign=").append(sign);
		mWvLoad.loadUrl(urlBuilder.toString());
	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData jsonResult) {
	}

	@Override
	public void onResume() {
		super.onResume();
		mWvLoad.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mWvLoad.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroys the WebView once the fragment is destroyed; it must not be used after this.
		mWvLoad.destroy();

	}

	/**
	 * Produces the same signed address as loadUrl but returns it instead of loading it.
	 */
	private String urlConvert(String url) {
		String userName = SharePreUtil.getInstance().getUserName();
		String timeStamp = String.valueOf(System.currentTimeMillis());
		String sign = MD5Util.getMD5String(userName + timeStamp
				+ "YOUR_SIGN_KEY");
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(url);
		urlBuilder.append("?userLoginID=").append(userName);
		urlBuilder.append("&timeStamp=").append(timeStamp);
		urlBuilder.append("&sign=").append(sign);
		return urlBuilder.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivWebBack:
			if (mWvLoad.canGoBack()) {
				// 回退操作
				mWvLoad.goBack();
			}
			break;
		case R.id.ivWebForward:
			// 前进操作
			if (mWvLoad.canGoForward())
				mWvLoad.goForward();
			break;
		case R.id.ivWebReflash:
			// 重新加载
			mWvLoad.reload();
			pbWebLoading.setVisibility(View.VISIBLE);

			break;

		default:
			break;
		}
	}

	public static final int WEB_CLICK_EVENT = 22;
	/**
	 * Opens the URL string carried in msg.obj with a VIEW intent when it receives WEB_CLICK_EVENT.
	 * It is bound to the looper of the thread that constructs the fragment.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WEB_CLICK_EVENT:
				String video = (String) msg.obj;
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(video);
				intent.setData(content_url);
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData jsonResult) {
	}

}
