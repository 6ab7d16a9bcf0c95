/*
 * Shows the earn-coins screen: a banner image from an advertisement request, three tab buttons
 * with underline indicators, and a fragment area holding a WenyuPagerFragment whose URL carries
 * device and user details. onCreate must build that URL in setWeChatUrl before initViews, because
 * initViews copies it into the fragment's arguments. getAdvertise sends request 100139 through
 * UserBusiness with baseHandler. The base class reports the reply to reqeustSuccess, which stores
 * the first advertisement in mZhuanjinbi and shows the banner that onClick later opens. The title
 * bar's right text and the rules text each open PublicWebViewActivity on a page under
 * Constants.NEW_HOST_URL.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.AdvertisementInfo;
import com.lorleren.servicehall.fragment.WenyuPagerFragment;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 赚金币活动界
 * 
 */
public class EarnPointsActivity extends BaseActivityNew implements View.OnClickListener {
	
	private TextView tvEarnDownRule;//赚金币规则
	private RadioButton rbJiangli,rbZhuijia,rb_follow_weChat;//赚钱奖励、追加奖励、关注微信公众号
	private TextView tvLineJiangli,tvLineZhuijia,tv_line_wechat;
	private ImageView ivZhuanjinbi;
	/**
	 * The fragment currently shown in R.id.flTaskList; switchContent hides it before showing
	 * another, so it is set to the first fragment in initViews.
	 */
	private Fragment mContent;
	private PictureLoader loader;
	private UserBusiness mUserBusiness;
	/**
	 * Stays null until request 100139 succeeds with at least one row; the banner click does
	 * nothing while it is null.
	 */
	private AdvertisementInfo mZhuanjinbi;//高端用户赚金币条幅
    private Bundle bundle;
	private WenyuPagerFragment fllow_weChat_accounts;
    private String apMac,macForDevice,wifiIP,username ;
    private String scene;
    /**
     * Base address only; setWeChatUrl replaces it with the base plus a query string, and that
     * result is what the fragment receives.
     */
    private String url = "http://res.hall.example/app/rzing.html";
    /**
     * Sent unchanged as the code parameter of the fragment URL.
     */
    private String regionCode = "441900";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_activity_earn_points_activity);
		setTitleText("赚金币");
		showHeadRightText("金币介绍");
		loader = new PictureLoader(R.drawable.bg_zhuanjinbi);
		mUserBusiness = new UserBusiness(mContext);
		// Must run before initViews, which puts url into the fragment's bundle; in the other order
		// the fragment would get the bare base address.
		setWeChatUrl();
		initViews();
		getAdvertise();
	}

	private void setWeChatUrl() {
		apMac = SharePreUtil.getInstance().getAPMac();
		scene = SharePreUtil.getInstance().getScene();
		// When the stored AP MAC equals the all-zero address, the MAC from NetUtil.getMacForWifi()
		// is used instead.
		if("00:00:00:00:00:00".equals(apMac)) {
			apMac = NetUtil.getMacForWifi();
		}
		macForDevice = NetUtil.getMacForDevice();
		wifiIP = NetUtil.getWifiIP();
		username = SharePreUtil.getInstance().getUserName();
		// Values are joined as they are, so apMac a, device MAC b and username u give the base
		// followed by ?mac=a&bmac=b&code=441900&username=u&scene= and then the scene value.
		url = url + "?mac=" + apMac + "&bmac=" +macForDevice +"&code=" + regionCode + "&username=" + username +"&scene=" +scene;
	}

	/**
	 * 获取高端用户 赚金币条幅
	 */
	private void getAdvertise() {
		// The username parameter is added only when a non-empty name is stored, so a user without
		// one still sends the request with oclass alone.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("oclass", "ZUANJINBI"));
		String username = SharePreUtil.getInstance().getUserName();
		if(!TextUtils.isEmpty(username)) {
			params.add(new BasicNameValuePair("username", username));
		}
		// Code 100139 is the key reqeustSuccess switches on to recognise this reply.
		mUserBusiness.getAdvertise(100139, params, baseHandler);
	}

	/**
	 * Does nothing when the fragment is already current; otherwise it hides mContent and either
	 * adds the fragment to R.id.flTaskList on first use or shows it if already added, then records
	 * it as current.
	 */
	public void switchContent(Fragment fragment) {
		if (mContent != fragment) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!fragment.isAdded()) {
				transaction.hide(mContent).add(R.id.flTaskList, fragment).commit();
			} else {
				transaction.hide(mContent).show(fragment).commit();
			}
			mContent = fragment;
		}
	}

	/**
	 * 初始化布局
	 * @Description:
	 */
	private void initViews() {
		ivZhuanjinbi = (ImageView) findViewById(R.id.ivZhuanjinbi);
		rbJiangli = (RadioButton) findViewById(R.id.rbJiangli);
		rbZhuijia = (RadioButton) findViewById(R.id.rbZhuijia);
		rb_follow_weChat = (RadioButton) findViewById(R.id.rb_follow_weChat_public_accounts);//关注微信公众号
		tvEarnDownRule = (TextView) findViewById(R.id.tvEarnDownRule);//赚金币规则
		tvLineJiangli = (TextView) findViewById(R.id.tvLineJiangli);
		tvLineZhuijia = (TextView) findViewById(R.id.tvLineZhuijia);
		tv_line_wechat = (TextView) findViewById(R.id.tv_line_wechat);
		ivZhuanjinbi.setOnClickListener(this);
		rbJiangli.setOnClickListener(this);
		rbZhuijia.setOnClickListener(this);
		rb_follow_weChat.setOnClickListener(this);
		tvEarnDownRule.setOnClickListener(this);
		
		// The first fragment is added directly rather than through switchContent, because
		// switchContent starts by hiding mContent, which has nothing to hide yet.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		fllow_weChat_accounts = new WenyuPagerFragment();
        bundle = new Bundle();
        //必须传递的参数 --url---
        bundle.putString("url",url);
        // Both keys go in the same bundle that onClick reuses if it has to rebuild the fragment.
        bundle.putBoolean("showBottom",false);
        fllow_weChat_accounts.setArguments(bundle);

		mContent = fllow_weChat_accounts;

		transaction.add(R.id.flTaskList, mContent).commit();

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivZhuanjinbi:
			// Returns early when CommonUtils.isFastClick() reports a fast click, so rapid repeat
			// taps start no activity.
			if(CommonUtils.isFastClick())
				return;
			if(mZhuanjinbi != null) {
				String url = mZhuanjinbi.getUrl();
				if(!TextUtils.isEmpty(url)) {
					// The ad's otype picks the target: I_WEBVIEW opens the in-app
					// PublicWebViewActivity with the ad title, E_WEBVIEW hands the URL to an
					// external viewer via ACTION_VIEW, and any other type does nothing.
					if("I_WEBVIEW".equals(mZhuanjinbi.getOtype())) {//网页
						Intent intentSeeGift = new Intent(mContext,PublicWebViewActivity.class);
						intentSeeGift.putExtra("title", CommonUtils.IsNullOrNot(mZhuanjinbi.getOtitle()));
						intentSeeGift.putExtra("url", url);
						intentSeeGift.putExtra("isfrom_tianhui", true);
						startActivity(intentSeeGift);
					}else if("E_WEBVIEW".equals(mZhuanjinbi.getOtype())) {//浏览器
						Intent broswerIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
						startActivity(broswerIntent);
					}
				}	
			}
			break;
		case R.id.rbJiangli:
			// The first two tabs only move the underline indicator; only the WeChat tab goes
			// through switchContent.
			tvLineZhuijia.setVisibility(View.INVISIBLE);
			tvLineJiangli.setVisibility(View.VISIBLE);
            tv_line_wechat.setVisibility(View.INVISIBLE);
			break;
		case R.id.rbZhuijia:
			tvLineZhuijia.setVisibility(View.VISIBLE);
			tvLineJiangli.setVisibility(View.INVISIBLE);
            tv_line_wechat.setVisibility(View.INVISIBLE);
			break;
		case R.id.rb_follow_weChat_public_accounts:
			tvLineZhuijia.setVisibility(View.INVISIBLE);
			tvLineJiangli.setVisibility(View.INVISIBLE);
            tv_line_wechat.setVisibility(View.VISIBLE);
            // Rebuilds the fragment from the saved bundle only if the field is null; otherwise it
            // is the one made in initViews, which switchContent finds current and leaves as is.
            if(fllow_weChat_accounts == null) {
				fllow_weChat_accounts = new  WenyuPagerFragment();
				fllow_weChat_accounts.setArguments(bundle);
			}
			switchContent(fllow_weChat_accounts);
			break;
		case R.id.tvEarnDownRule:
			Intent intentRule = new Intent(this,PublicWebViewActivity.class);
			intentRule.putExtra("url", Constants.NEW_HOST_URL + "/html/ZJBGZ");
			intentRule.putExtra("title", "赚金币规则");
			startActivity(intentRule);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 跳转到金币介绍页面
	 */
	@Override
	public void clickHeadRightText() {
		// The base handling runs first, then the coin introduction page opens with a fixed title.
		super.clickHeadRightText();
		Intent intentInitroduce = new Intent(this,PublicWebViewActivity.class);
		intentInitroduce.putExtra("url", Constants.NEW_HOST_URL + "/template/emptyhtml?ocode=JBJS");
		intentInitroduce.putExtra("title", "金币介绍");
		startActivity(intentInitroduce);
	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
		switch (requestCode) {
		case 100139:
			try {
				// Parses the rows string into AdvertisementInfo objects and keeps only the first.
				// An empty array makes get(0) throw; the catch swallows it, so mZhuanjinbi and the
				// banner's visibility stay as they were.
				ArrayList<AdvertisementInfo> advertiseList = new ArrayList<AdvertisementInfo>(JSONArray.parseArray(data.getRows(), AdvertisementInfo.class));
				mZhuanjinbi = advertiseList.get(0);
				loader.displayImage(CommonUtils.getImageUrl(mZhuanjinbi.getImageurl()),ivZhuanjinbi);
				ivZhuanjinbi.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
			break;
		}
	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData json) {

	}

	@Override
	public void reloadData() {

	}
}
