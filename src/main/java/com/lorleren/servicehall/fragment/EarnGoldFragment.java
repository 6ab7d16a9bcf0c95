/*
 * Screen for earning gold coins. It builds a query URL from stored and device identifiers, embeds
 * a WenyuPagerFragment showing that URL in the flTaskList container, and requests a banner
 * advertisement under code 100139. onCreateView must call setWeChatUrl before initViews, because
 * initViews copies url into the child fragment's arguments. Tapping the banner opens its link in
 * PublicWebViewActivity or an external viewer, depending on its otype. The three radio buttons
 * move the underline indicator; only the WeChat button also calls switchContent, which hides the
 * current child and adds or shows the requested one.
 */
package com.lorleren.servicehall.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.activity.PublicWebViewActivity;
import com.lorleren.servicehall.base.BaseFragmentNew2;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.AdvertisementInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.youxin.servicehall.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 赚金币页面
 */
public class EarnGoldFragment extends BaseFragmentNew2 implements View.OnClickListener,Serializable {
	
	private ImageView ivZhuanjinbi;//赚金币占位图
	private RadioButton rbJiangli,rbZhuijia,rb_follow_weChat;
	private TextView tvEarnDownRule,tvLineJiangli,tvLineZhuijia,tv_line_wechat;//赚金币下载规则
    /**
     * Created in initViews with bundle as its arguments and kept for reuse, so returning to the
     * WeChat tab shows the same instance.
     */
    private WenyuPagerFragment fllow_weChat_accounts;
	
	private PictureLoader loader;
	
	/**
	 * The child fragment currently shown in flTaskList; switchContent hides it before showing
	 * another.
	 */
	private Fragment mContent;
	
	private UserBusiness mUserBusiness;
	/**
	 * Sent unchanged as the code parameter of the embedded URL.
	 */
	private String regionCode = "441900";
	/**
	 * First advertisement of the 100139 reply; while it is null, banner taps do nothing.
	 */
	private AdvertisementInfo mZhuanjinbi;
    /**
     * Base address; setWeChatUrl replaces it with the base plus query parameters.
     */
    private String url = "http://res.fanhost.example/app/rzing.html";
    private String scene,apMac;
    /**
     * Arguments of the child fragment, kept so that a re-created instance gets the same url.
     */
    private Bundle bundle;
    private String macForDevice;
    private String username;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hot_activity_earn_points_activity, null);
		
		loader = new PictureLoader(R.drawable.bg_zhuanjinbi);
		
		mUserBusiness = new UserBusiness(mActivity);
		
		setWeChatUrl();
	    initViews(view);
	    getAdvertise();
		return view;
	}
	
	private void setWeChatUrl() {
		apMac = SharePreUtil.getInstance().getAPMac();
		scene = SharePreUtil.getInstance().getScene();
		// A stored AP MAC that is the all-zero address is replaced with the Wi-Fi MAC from
		// NetUtil.
		if ("00:00:00:00:00:00".equals(apMac)) {
			apMac = NetUtil.getMacForWifi();
		}
		macForDevice = NetUtil.getMacForDevice();
		// username and scene are used as stored; the string concatenation below turns a null one
		// into the text null.
		username = SharePreUtil.getInstance().getUserName();
		// Any query string from an earlier call is dropped first, so each call extends the base.
		url = (url.indexOf('?') < 0 ? url : url.substring(0, url.indexOf('?')))+"?mac="+apMac+"&bmac="+macForDevice+"&code="+regionCode+"&username="+username+"&scene="+scene;
	}

	/**
	 * 获取广告
	 */
	private void getAdvertise() {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		// The ad class is always ZUANJINBI; username is added only when it is stored and
		// non-empty.
		params.add(new BasicNameValuePair("oclass","ZUANJINBI"));
		String username=SharePreUtil.getInstance().getUserName();
		if(!TextUtils.isEmpty(username)){
			params.add(new BasicNameValuePair("username", username));
		}
		mUserBusiness.getAdvertise(100139, params, baseHandler);
	}
	
   public void switchContent(Fragment fragment) {
    	
        // Passing the fragment already shown does nothing.
        if (mContent != fragment) {
        	FragmentManager fm = getChildFragmentManager();
        	FragmentTransaction transaction = fm.beginTransaction();
            // A fragment is added to flTaskList on first use and only shown afterwards; hidden
            // ones stay attached.
            if (!fragment.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.flTaskList, fragment).commit(); // 隐藏当前的fragment，add下一个
            } else {
                transaction.hide(mContent).show(fragment).commit(); // 隐藏当前的fragment，显示下一个
            }
            mContent = fragment;
        }
    }
   
	private void initViews(View view) {
		ivZhuanjinbi = (ImageView) view.findViewById(R.id.ivZhuanjinbi);
		rbJiangli = (RadioButton)view.findViewById(R.id.rbJiangli);
		rbZhuijia = (RadioButton)view.findViewById(R.id.rbZhuijia);
		tvEarnDownRule = (TextView)view.findViewById(R.id.tvEarnDownRule);
		tvLineJiangli = (TextView)view.findViewById(R.id.tvLineJiangli);
		tvLineZhuijia = (TextView)view.findViewById(R.id.tvLineZhuijia);
		
		rb_follow_weChat = (RadioButton)view.findViewById(R.id.rb_follow_weChat_public_accounts);
		tv_line_wechat = (TextView)view.findViewById(R.id.tv_line_wechat);
		
		ivZhuanjinbi.setOnClickListener(this);
		rbJiangli.setOnClickListener(this);
		rbZhuijia.setOnClickListener(this);
		tvEarnDownRule.setOnClickListener(this);
		rb_follow_weChat.setOnClickListener(this);
		
		FragmentManager fm = getChildFragmentManager();
    	FragmentTransaction transaction = fm.beginTransaction();
		fllow_weChat_accounts = new WenyuPagerFragment();
		bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putBoolean("showBottom", false);
		fllow_weChat_accounts.setArguments(bundle );
		mContent = fllow_weChat_accounts;
		// mContent is set before this add, so the first switchContent call hides this initial
		// child.
		transaction.add(R.id.flTaskList, mContent).commit();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ivZhuanjinbi:
			// Rapid repeat taps are dropped before anything else is checked.
			if (CommonUtils.isFastClick()) {
				break;
			}
			if (null == mZhuanjinbi)
				break;
			// This local url shadows the field url used for the embedded page.
			String url = mZhuanjinbi.getUrl();
			if (TextUtils.isEmpty(url))
				break;
			// I_WEBVIEW opens the link in PublicWebViewActivity with the ad title, E_WEBVIEW hands
			// it to any ACTION_VIEW handler, and any other type does nothing.
			if ("I_WEBVIEW".equals(mZhuanjinbi.getOtype())) {
				intent = new Intent(mActivity,PublicWebViewActivity.class);
				intent.putExtra("title", CommonUtils.IsNullOrNot(mZhuanjinbi.getOtitle()));
				intent.putExtra("url",url);
				intent.putExtra("isfrom_tianhui", true);
				startActivity(intent);
			}else if ("E_WEBVIEW".equals(mZhuanjinbi.getOtype())) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
			break;
		// rbJiangli and rbZhuijia only move the underline; the child fragment is left as it is.
		case R.id.rbJiangli:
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
			// Re-creates the child with the same bundle if the field is null.
			if(null == fllow_weChat_accounts) {
				fllow_weChat_accounts = new WenyuPagerFragment(); 
				fllow_weChat_accounts.setArguments(bundle);
			}
			switchContent(fllow_weChat_accounts);
			break;
		case R.id.tvEarnDownRule:// 赚金币下载规则
			intent = new Intent(mActivity,PublicWebViewActivity.class);
			intent.putExtra("url", Constants.NEW_HOST_URL + "/html/ZJBGZ");
			intent.putExtra("title", "赚金币规则");
			startActivity(intent);
			break;
		}
		
	}
	
	@Override
	protected void reqeustSuccess(int what, SimpleJsonData result) {
		
		if(what == 100139){
			try {
				// Only the first row is used. An empty or unparsable rows value throws, the
				// exception is caught, and the banner stays as it was while mZhuanjinbi keeps its
				// previous value.
				mZhuanjinbi =new ArrayList<AdvertisementInfo>(JSONArray.parseArray(result.getRows(), AdvertisementInfo.class)).get(0);
				loader.displayImage(CommonUtils.getImageUrl(mZhuanjinbi.getImageurl()), ivZhuanjinbi);
				ivZhuanjinbi.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A failed advertisement request leaves the banner and mZhuanjinbi unchanged.
	 */
	@Override
	protected void reqeustFailure(int what, SimpleJsonData result) {
	}
}
