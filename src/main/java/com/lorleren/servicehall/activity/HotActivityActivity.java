/*
 * Shows a grid of activity entries and an earn-coins banner, each loaded by its own request
 * started in onCreate; replies are routed by request code in reqeustSuccess. Tapping a grid entry
 * goes through startForType, which chooses the target from the entry's otype. The banner tap uses
 * the stored advertisement in the same way. The title comes from the "arg1" extra when it is
 * non-empty, and a default text is used otherwise. The right header text opens a fixed
 * coin-introduction page.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.adapter.ActivityAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.ActivityInfo;
import com.lorleren.servicehall.eneity.AdvertisementInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.NoScrollGridView;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HotActivityActivity extends BaseActivityNew implements View.OnClickListener{
	private NoScrollGridView gvHotActivity;
	private ActivityAdapter  adapter;
	private UserBusiness mUserBusiness;
	private List<ActivityInfo> activitiesList = new ArrayList<ActivityInfo>();
	private ImageView ivZhuanjinbi;
	private AdvertisementInfo mZhuanjinbi;
	private PictureLoader loader;
	/**
	 * Shared by startForType and overwritten on each tap; no value is carried from one tap to the
	 * next.
	 */
	private Intent intent;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_activity_activity);
		if (getIntent()!=null && !TextUtils.isEmpty(getIntent().getStringExtra("arg1"))) {
			setTitleText(getIntent().getStringExtra("arg1"));	
		} else {
			setTitleText("热门活动");	
		}
		showHeadRightText("金币介绍");
		loader = new PictureLoader(R.drawable.bg_zhuanjinbi);
		
		mUserBusiness = new UserBusiness(mContext);
		initView();
		getActivities();
		getAdvertise();
	}

	private void initView() {
		gvHotActivity = (NoScrollGridView)findViewById(R.id.gvHotActivity);
		gvHotActivity.setFocusable(false);
		adapter= new  ActivityAdapter(mContext,activitiesList);
		gvHotActivity.setAdapter(adapter);
		ivZhuanjinbi = (ImageView) findViewById(R.id.ivZhuanjinbi);
		ivZhuanjinbi.setOnClickListener(HotActivityActivity.this);
		gvHotActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startForType((ActivityInfo) adapter.getItem(position));
			}
		});
	}

	/**
	 * Only the otype values ACTIVITY, I_WEBVIEW and E_WEBVIEW act; a null entry, a null otype or
	 * any other value does nothing. For both web types getUrl must not be null, because contains
	 * is called on it.
	 */
	private void startForType(ActivityInfo activityinfo) {
		if (activityinfo == null || activityinfo.getOtype() == null) {
			return;
		}
		if (activityinfo.getOtype().equals("ACTIVITY")) {
			intent = new Intent();
			// For ACTIVITY the url field holds a class name, which is launched by component name
			// inside the com.youxin.servicehall package.
			intent.setClassName("com.youxin.servicehall",activityinfo.getUrl());
			startActivity(intent);
		} else if (activityinfo.getOtype().equals("I_WEBVIEW")) {
				intent = new Intent(this, PublicWebViewActivity.class);
				intent.putExtra("title", activityinfo.getOname());
				// The session is appended as a ymalltoken parameter, using "?" when the URL has no
				// query yet and "&" otherwise. With session S, "h/p" becomes "h/p?ymalltoken=#{S}"
				// and "h/p?a=1" becomes "h/p?a=1&ymalltoken=#{S}".
				if(!activityinfo.getUrl().contains("?")){
					url = activityinfo.getUrl()
					+"?ymalltoken=#{"
					+ SharePreUtil.getInstance()
							.getSession() + "}";
				}else{
					url = activityinfo.getUrl()
					+"&ymalltoken=#{"
					+ SharePreUtil.getInstance()
							.getSession() + "}";
				}
				intent.putExtra("url",url);
				startActivity(intent);
		} else if (activityinfo.getOtype().equals("E_WEBVIEW")) {
			if(!activityinfo.getUrl().contains("?")){
				url = activityinfo.getUrl()
				+"?ymalltoken=#{"
				+ SharePreUtil.getInstance()
						.getSession() + "}";
			}else{
				url = activityinfo.getUrl()
				+"&ymalltoken=#{"
				+ SharePreUtil.getInstance()
						.getSession() + "}";
			}
			Uri uri = Uri.parse(url);
			// E_WEBVIEW builds the same URL as I_WEBVIEW, but hands it to whatever app resolves
			// ACTION_VIEW instead of the in-app web view.
			intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} 
	}
	
	@Override
	public void clickHeadRightText() {
		super.clickHeadRightText();
		Intent intent = new Intent(this, PublicWebViewActivity.class);
		intent.putExtra("url", "http://mall.example:8080/template/emptyhtml?ocode=JBJS");
		intent.putExtra("title", "金币介绍");
		startActivity(intent);
	}
	
	@Override
	public void reloadData() {
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivZhuanjinbi:// 赚金币
			// Drops rapid repeated taps, so a double tap does not open two pages.
			if (CommonUtils.isFastClick()) {
				return;
			}
			// mZhuanjinbi stays null until the advertisement reply has been parsed, so taps before
			// then do nothing. Unlike startForType, the URL is used as-is with no session
			// parameter, and any otype other than the two web types is ignored.
			if (mZhuanjinbi != null) {
				String url = mZhuanjinbi.getUrl();
				if (TextUtils.isEmpty(url)) {
					return;
				}
				// 判断应该打开那个页面
				if ("I_WEBVIEW"
						.equals(mZhuanjinbi.getOtype())) {
					Intent intent = new Intent(mContext,
							PublicWebViewActivity.class);
					intent.putExtra("title", CommonUtils
							.IsNullOrNot(mZhuanjinbi.getOtitle()));
					intent.putExtra("url", url);
					intent.putExtra("isfrom_tianhui", true);
					startActivity(intent);
				} else if ("E_WEBVIEW"
						.equals(mZhuanjinbi.getOtype())) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends no parameters; the loading dialog is shown only when a request is actually sent.
	 */
	private void getActivities() {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		mUserBusiness.getActivities(100029, params, baseHandler);
	}
	
	/**
	 * Has no network check or loading dialog; username is added only when a non-empty name is
	 * stored.
	 */
	private void getAdvertise() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("oclass", "ZUANJINBI"));
		String username = SharePreUtil.getInstance().getUserName();
		if (!TextUtils.isEmpty(username)) {
			params.add(new BasicNameValuePair("username", username));
		}
		mUserBusiness.getAdvertise(100139, params, baseHandler);
	}
	
	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData response) {
		switch (requestCode) {
		case 100029:
			// A non-empty list replaces the grid contents; empty rows or an empty parsed list only
			// show a "no data" toast and keep the current entries.
			if(!TextUtils.isEmpty(response.getRows())){
				List<ActivityInfo> list= new ArrayList<ActivityInfo>(JSONArray.parseArray(response.getRows(), ActivityInfo.class));
				if (list.size()>0) {
					activitiesList.clear();
					activitiesList.addAll(list);
					adapter.notifyDataSetChanged();
				}else{
					ToastUtil.showToast("暂无数据");
				}
			}else{
				ToastUtil.showToast("暂无数据");
			}
			break;
		case 100139:// 广告的返回结果。
			// Takes only the first advertisement. If the rows are empty or unparsable, or the list
			// is empty, the exception is caught before setVisibility runs, so the banner and
			// mZhuanjinbi keep their earlier state.
			try {
				ArrayList<AdvertisementInfo> advertisementList = (ArrayList<AdvertisementInfo>) new ArrayList<AdvertisementInfo>(
						JSONArray.parseArray(response.getRows(),
								AdvertisementInfo.class));
				mZhuanjinbi = advertisementList.get(0);
				loader.displayImage(CommonUtils.getImageUrl(mZhuanjinbi
						.getImageurl()), ivZhuanjinbi);
				ivZhuanjinbi.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Failures of either request are ignored; the screen keeps whatever it already shows.
	 */
	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData response) {
		
	}
}
