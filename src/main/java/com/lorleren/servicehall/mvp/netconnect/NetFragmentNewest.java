/*
 * Shows whether the phone is online through a captive-portal Wi-Fi and drives the portal sign-on
 * from this network tab. reflashData checks login and Wi-Fi, loads user info and queries the AP
 * status, then CheckThread probes a check URL off the main thread. Portal redirects are parsed
 * into lstACPairMap, and the resulting status code picks the online or offline view on the UI
 * thread. One-key sign-on runs AutoConnectThread the same way, then signOnForWifi posts
 * credentials plus those pairs. Both threads share lock, checkstatus, isGotAPParam and the pair
 * list, and the status text doubles as state for clickOnekey.
 */
package com.lorleren.servicehall.mvp.netconnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorleren.servicehall.activity.AppryWifiActivity;
import com.lorleren.servicehall.activity.BuyPkgActivity;
import com.lorleren.servicehall.activity.DuoYiyuanActivity;
import com.lorleren.servicehall.activity.EarnPointsActivity;
import com.lorleren.servicehall.activity.LoginActivity;
import com.lorleren.servicehall.activity.MainActivity;
import com.lorleren.servicehall.activity.NewYearOpenRedPkgActivity;
import com.lorleren.servicehall.base.BaseFragmentNew2;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.callback.TongjiCallback;
import com.lorleren.servicehall.eneity.AdvertisementInfo;
import com.lorleren.servicehall.eneity.KeyStatus;
import com.lorleren.servicehall.eneity.RedPacketShow;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.mvp.discover.DiscoverFragment;
import com.lorleren.servicehall.mvp.netconnect.presenter.NetPresenter;
import com.lorleren.servicehall.tool.ApplicationUtil;
import com.lorleren.servicehall.tool.CheckNetUtil;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.SignOnWifiHandler;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.WifiAdmin;
import com.lorleren.servicehall.tool.WifiManagerImpl;
import com.lorleren.servicehall.view.CustomMarqueeTextView;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.lorleren.servicehall.view.XiufuDialog;
import com.youxin.servicehall.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Also the ad pager's page listener, so it keeps the indicator dots in imageViews_ad in step with
 * the selected page.
 */
public class NetFragmentNewest extends BaseFragmentNew2 implements View.OnClickListener, ViewPager.OnPageChangeListener{


	private UserBusiness mUserBusiness;
	private NetBusinessNew mNetBusinessNew;
	/**
	 * Created in onActivityCreated after the views exist; onClick and onResume use it, so they
	 * rely on that order.
	 */
	private NetPresenter presenter;

	private ImageView iv_wenda_youli;
	public ImageView iv_luck_turn_plate_enter;
	private TextView tv_wifi_status, tv_wifi_accelerate, tv_daDianHua, tv_gouWiFi, tv_zhuanWaiKuai, tv_kanDianShi,
			tv_fuli_sign, tv_ChongHuafei, tv_luck_sign, tv_lianXiKuFu;
	private TextView tvPaomadeng;

	private ViewPager viewPager_ad;  //广告栏装置
	private ImageView[] imageViews_ad = null;
	private ImageView imageView_ad = null;
	/**
	 * Page index that mHandler1 applies to viewPager_ad whenever it receives a message.
	 */
	private int currentItem_ad = 0;

	private String apMac;
	/**
	 * Text returned by the AP status request; the value "FREE" makes showOnlineView and
	 * showOfflineView skip the user-type checks and the expiry tip.
	 */
	private String apStatus;
	/**
	 * Makes the remaining-time tip appear at most once per fragment instance; both views set it
	 * right after calling checkPkgStatus.
	 */
	private boolean hasShowTimeTip = false;
	private OnlySureBtnDialog netTipDialog;
	private UserInfo userInfo;
	/**
	 * Result codes shared by both probe threads and their listeners; oneKeyToNet compares against
	 * the literals 1001 and 1002, which equal STATUS_OFFLINE and STATUS_ONLINE.
	 */
	public static final int STATUS_RESULT_NULL = 1000;
	public static final int STATUS_OFFLINE = 1001;
	public static final int STATUS_ONLINE = 1002;
	public static final int STATUS_ROUTEERROR = 1003;
	public static final int NETWORK_CHECK_NET = 1004;
	public static final int GET_AP_MAC = 1005;
	public static final int GET_AP_PARAMAS = 1006;

	/**
	 * Written by whichever probe thread holds lock, then read inside the Runnable posted to the UI
	 * thread.
	 */
	private int checkstatus;
	/**
	 * Lets only one probe thread (auto-connect or check) run at a time; a thread that fails
	 * tryLock skips the probe entirely and never calls its listener.
	 */
	private Lock lock = new ReentrantLock();
	private String strMD5;
	/**
	 * Query pairs parsed from the portal redirect. Each probe clears and refills it under its own
	 * monitor, signOnForWifi and upLoadError append it to their requests, and checkNet uses its
	 * size to decide whether dealYouaMAC runs.
	 */
	private List<NameValuePair> lstACPairMap = Collections.synchronizedList(new ArrayList<NameValuePair>());
	private boolean hasGetSetting = false;
	private String phoneMac;
	/**
	 * AP MAC taken from the "apmac" portal parameter by CheckThread; dealYouaMAC and bindMac
	 * compare and send it.
	 */
	private String youaapmac;
	private boolean isFromAccelerate = false;
	private boolean isOpenHuanXin = false;
	private OnWifiLogonListener logonListener;
	/**
	 * Once a user-info response parses, later refreshes stop re-parsing and keep the cached
	 * userInfo.
	 */
	private boolean hasUserInfo = false;
	private boolean hasFirstCheck = true;
	private boolean isInit = true;
	/**
	 * Shared retry counter. reLoginWifi allows logouts while it is at most 3, and showOfflineView
	 * retries sign-on while it is below 3. onResume and the repair button reset it to 0.
	 */
	private int repeatcount = 0;

	private LinearLayout llParent;
	private DiscoverFragment discoverFragment;
	private String checkurl;
	public static List<AdvertisementInfo> mListAdInfo = new ArrayList<AdvertisementInfo>();
	/**
	 * Static repair-mode flag: while true, Wi-Fi state and connectivity broadcasts continue the
	 * repair flow instead of plain refreshes, and success or failure is reported in xiufuDialog.
	 */
	public static boolean isFromXiufu = false;
	WifiManagerImpl wifiManager;
	private View btn_one_key_repair, btn_wifi_accelerate;
	private String portalerr;

	private LinearLayout ll_ad, ll_start_wifi;
	private boolean showedRedPackage;
	private MainActivity mainActivity;
	private String sss;
	private ImageView iv_wifi_img;
	private AnimationDrawable anim;
	private String uuid;
	private XiufuDialog xiufuDialog;
	/**
	 * Number of xiufuYoua scan attempts in the current repair; past 4 it gives up and shows the
	 * failure details.
	 */
	int saomiaoIndex = 0; //扫描了wifi列表的次数，超过次数就说明没有，要退出
	boolean isRepair = false;
	private String wifiName;
	private Map<String, ScanResult> wifiList;
	private WifiAdmin wifiAdmin;
	private boolean isWifiStatusFirst = true;
	/**
	 * Reset to false at the start of every probe and set true only after portal pairs were parsed,
	 * so it tells whether the last probe found the portal's redirect.
	 */
	boolean isGotAPParam;
	private PopupWindow mRedPkgPopup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_to_net_newest, null);
		sss = getConnectWifiSsid();

		// Keeps the SSID as-is when shorter than 11 characters, otherwise characters 1 to 9; for
		// example "\"MyNetwork1\"" (12 chars, quotes included) becomes "MyNetwork".
		if (sss.length() < 11) {
			wifiName = sss;
		} else {
			wifiName = sss.substring(1, 10);
		}
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Setup order matters: initViews also runs initData, which replaces the NetBusinessNew
		// made just above with one built from mActivity, and the presenter is created only after
		// the views it drives exist.
		wifiManager = new WifiManagerImpl(getActivity());

		mNetBusinessNew = new NetBusinessNew();
		initViews(getView());
		presenter = new NetPresenter(this);
		// Presenter requests start only after every view and business object is in place.
		presenter.getSceneByIp();

		Log.e("TAG", "ip=" + NetUtil.getWifiIP() + "  ssid=" + NetUtil.getCurrentSSID() + "  device_mac=" + NetUtil.getMacForDevice() + "  mac=" + NetUtil.getMacForWifi());
	}


	private boolean isCurrentPage;        //是否当前在网络页

	/**
	 * 初始化view
	 */
	private void initViews(View view) {
		// Looks up every widget and routes clicks to this fragment's onClick, then loads user
		// data; every view field used elsewhere is assigned here.
		ll_ad = (LinearLayout) view.findViewById(R.id.ll);
		viewPager_ad = (ViewPager) view.findViewById(R.id.pager);
		llParent = (LinearLayout) view.findViewById(R.id.llParent);

		tv_kanDianShi = (TextView) view.findViewById(R.id.tv_duobao);
		tv_gouWiFi = (TextView) view.findViewById(R.id.tv_gouWiFi);
		tv_ChongHuafei = (TextView) view.findViewById(R.id.tv_ChongHuafei);
		tvPaomadeng = (CustomMarqueeTextView) view.findViewById(R.id.tvPaomadeng);
		tv_luck_sign = (TextView) view.findViewById(R.id.tv_luck_sign);
		tv_wifi_status = (TextView) view.findViewById(R.id.tv_wifi_status);
		tv_daDianHua = (TextView) view.findViewById(R.id.tv_luck_draw);
		tv_zhuanWaiKuai = (TextView) view.findViewById(R.id.tv_zhuanWaiKuai);
		tv_lianXiKuFu = (TextView) view.findViewById(R.id.tv_lianXiKuFu);
		btn_wifi_accelerate = view.findViewById(R.id.btn_wifi_accelerate);
		ll_start_wifi = (LinearLayout) view.findViewById(R.id.ll_start_wifi);
		iv_wifi_img = (ImageView) view.findViewById(R.id.iv_wifi_img);
		btn_one_key_repair = view.findViewById(R.id.btn_one_key_repair);
		tv_wifi_accelerate = (TextView) view.findViewById(R.id.tv_wifi_accelerate);
		tv_fuli_sign = (TextView) view.findViewById(R.id.tv_fuli_sign);
		iv_luck_turn_plate_enter = (ImageView) view.findViewById(R.id.iv_luck_turn_plate_enter);

		tv_lianXiKuFu.setOnClickListener(this);
		tv_zhuanWaiKuai.setOnClickListener(this);
		tv_gouWiFi.setOnClickListener(this);
		ll_start_wifi.setOnClickListener(this);
		tv_daDianHua.setOnClickListener(this);
		tv_kanDianShi.setOnClickListener(this);
		tv_ChongHuafei.setOnClickListener(this);
		btn_wifi_accelerate.setOnClickListener(this);
		btn_one_key_repair.setOnClickListener(this);
		iv_luck_turn_plate_enter.setOnClickListener(this);
		initData();
	}


	private void initData() {
		// The cast means this fragment must be hosted by MainActivity; checkPkgStatus and the
		// lucky-wheel click call into it.
		mainActivity = (MainActivity) getActivity();
		// Starts with the cached user info so the view methods have a value before the network
		// reply arrives.
		userInfo = SharePreUtil.getInstance().getUserInfo();

		mNetBusinessNew = new NetBusinessNew(mActivity);
		mUserBusiness = new UserBusiness(mActivity);

		//点击统计
		new TongjiCallback(mActivity).addClickToServer(TongjiParams.
				clickParams("TAB_上网", "TabClick", ""));
		wifiAdmin = new WifiAdmin(mActivity);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// isCurrentPage gates toasts elsewhere, so hidden tabs stay silent.
		isCurrentPage = !hidden;

		if (!hidden) {
			if (NetUtil.isWifi()) {
				phoneMac = NetUtil.getMacForWifi();
				getApStatus(phoneMac);
			} else {
				iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
				tv_wifi_status.setText("Your-WiFi\n未连接");
			}
		}
	}


	@Override
	public void onResume() {
		// Every resume does a full refresh and resets the shared retry counter. Gift info is
		// requested only for a logged-in user who has not yet seen the offer.
		super.onResume();
		isCurrentPage = true;
		Log.e("1", "上网界面初始化!");
		reflashData("onResume()");
		repeatcount = 0;
		boolean hasSeeYouhui = SharePreUtil.getInstance().getHasSeeYouhui();
		if (SharePreUtil.getInstance().getHasLogin() && !hasSeeYouhui) {
			presenter.getPkgGiftInfo();
		}
	}

	public void showSignRedIcon(boolean isShow) {
		if (isShow) {
			tv_luck_sign.setVisibility(View.VISIBLE);
		} else {
			tv_luck_sign.setVisibility(View.GONE);
		}
	}

	public void showFuliRedIcon(boolean isShow) {
		if (isShow) {
			tv_fuli_sign.setVisibility(View.VISIBLE);
		} else {
			tv_fuli_sign.setVisibility(View.GONE);
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		isCurrentPage = false;
	}

	public boolean isCurrentPage() {
		return isCurrentPage;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_luck_turn_plate_enter:                //幸运转盘点击
				TongjiParams.umengClickHongBao(getContext());
				// The lucky wheel requires login; without it the login screen opens instead.
				if (!SharePreUtil.getInstance().getHasLogin()) {
					LoginActivity.startLoginActivity(mainActivity);
					return;
				} else {
					mainActivity.showqunjieDialog();
					return;
				}

			case R.id.btn_wifi_accelerate:                                   //一键加速按钮
				presenter.upSpeed();
				break;

			case R.id.btn_one_key_repair:
				repeatcount = 0;
				presenter.startRepair();
				break;

			//免费上网
			case R.id.ll_start_wifi:
				clickOnekey();
				break;

			case R.id.tv_ChongHuafei:
				presenter.enterWelfareGitBox();
				break;

			case R.id.tv_duobao:                               //夺宝界面
				presenter.enterDuoBao();
				break;
			case R.id.tv_gouWiFi:                              //购买时长
				presenter.enterBuyTime();
				break;

			case R.id.tv_lianXiKuFu:
				presenter.selectServiceMode();
				break;

			case R.id.tv_luck_draw:                            //日常任务
				presenter.enterDailyTask();
				break;

			case R.id.tv_zhuanWaiKuai:                         //赚外块
				presenter.enterEarnPoint();
				break;
		}
	}

	private WifiStateReceiver wifiStateReceiver;


	/**
	 * Listens for connectivity, network state and Wi-Fi on/off changes. The receiver is registered
	 * only when this is called; onDestroy unregisters it only if it was created.
	 */
	public void registWifiBroadercast() {
		wifiStateReceiver = new WifiStateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction("android.net.wifi.STATE_CHANGE");
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

		mActivity.registerReceiver(wifiStateReceiver, intentFilter);
	}

	public void setTvWifiStatus(String status) {
		tv_wifi_status.setText(status);
	}

	public void setBtnWifiAccelerateClickable(boolean clickable) {
		btn_wifi_accelerate.setClickable(clickable);
	}

	public void doRepair() {
		// Sets isRepair so the Wi-Fi-enabled broadcast during repair also calls reLoginWifi again.
		isRepair = true;
		LogUtils.e("开始修复");
		reLoginWifi();
	}

	private void reLoginWifi() {
		// Allows a logout-and-reconnect while repeatcount is 0 to 3, so four tries; after that it
		// shows the last portal error and falls back to an AP status check.
		if(repeatcount <= 3) {
			doWifiLogout();
			repeatcount++;
		} else {
			ToastUtil.showToast("未获取到portal参数，error:" + portalerr);
			if (NetUtil.isWifi()) {
				phoneMac = NetUtil.getMacForWifi();
				getApStatus(phoneMac);
			} else {
				iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
				tv_wifi_status.setText("Your-WiFi\n未连接");
			}
		}
	}

	public void showSystemNotice(String title, String content) {
		// Shows a dialog that cannot be dismissed by tapping outside; only the close icon
		// dismisses it.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_system_notice, null);
		final AlertDialog dialog = new AlertDialog.Builder(mActivity).show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		TextView tv_dlg_notice_title = (TextView) view.findViewById(R.id.tv_dlg_notice_title);
		TextView tv_dlg_notice_content = (TextView) view.findViewById(R.id.tv_dlg_notice_content);
		ImageView iv_dlg_close = (ImageView) view.findViewById(R.id.iv_dlg_close);
		tv_dlg_notice_title.setText(title);
		tv_dlg_notice_content.setText(content);
		iv_dlg_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void showRedPackagePop() {
		if (mActivity != null) {
			// The popup is built once and reused; later calls just show it again. onDestroy
			// dismisses it and drops the reference.
			if (mRedPkgPopup == null) {
				View view = mActivity.getLayoutInflater().inflate(R.layout.view_pop_red_pkg, null, false);
				ImageView ivRedpkg = (ImageView) view.findViewById(R.id.ivRedpkg);
				ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
				ivRedpkg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mRedPkgPopup.dismiss();
						startActivity(new Intent(mActivity, NewYearOpenRedPkgActivity.class));
					}
				});

				ivClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mRedPkgPopup != null && mRedPkgPopup.isShowing()) {
							mRedPkgPopup.dismiss();
						}

					}
				});
				mRedPkgPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
				mRedPkgPopup.setAnimationStyle(R.style.popwin_anim_style);

			}
			// Anchored at the top of llParent with full-screen size, so it covers the whole
			// fragment.
			mRedPkgPopup.showAtLocation(llParent, Gravity.TOP, 0, 0);
		}
	}

	private void clickOnekey() {
		// The text on tv_wifi_status serves as the state here: each label set elsewhere maps to
		// one action, so changing a label anywhere requires changing the matching comparison here.
		// Any other text does nothing.
		String status = tv_wifi_status.getText().toString();
		if (status.equals("登陆上网")) {
			startActivity(new Intent(mActivity, LoginActivity.class));
		} else if (status.equals("申请覆盖")) {
			//申请覆盖
			startActivity(new Intent(mActivity, AppryWifiActivity.class));
		} else if (status.contains("点击重试")) {
			reflashData("clickOnekey");
		} else if (status.equals("开启WiFi")) {
			wifiAdmin.openWifi();
		} else if (status.equals("认证失败\n点我重试")) {
			oneKeyToNet();
		} else if (status.equals("认证失败\n请重连Your-WiFi")) {
			oneKeyToNet();
		}
	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
		switch (requestCode) {
			case 100017:
				userInfo = JSON.parseObject(data.getData(), UserInfo.class);
				// If parsing yields nothing, the cached user info is kept and hasUserInfo stays
				// false, so a later refresh tries again.
				if (userInfo == null) {
					userInfo = SharePreUtil.getInstance().getUserInfo();
				} else {
					hasUserInfo = true;
					SharePreUtil.getInstance().setUserInfo(userInfo);
				}
				break;

			case 100125:
				try {
					KeyStatus mKeyStatus = JSON.parseObject(data.getData(), KeyStatus.class);
					if (mKeyStatus != null) {
						// The recharge entry shows the plain label only when the setting is a
						// Boolean whose value is "true"; any other type or value shows the
						// coming-soon label. Parse errors are swallowed and the label stays
						// unchanged.
						if (CommonUtils.IsNullOrNot(mKeyStatus.getData_type()).equals("Boolean")
								&& CommonUtils.IsNullOrNot(mKeyStatus.getValue()).equals("true")) {
							tv_ChongHuafei.setText("充话费");
						} else {
							tv_ChongHuafei.setText("流量话费自由充(即将上线)");
						}
					}
				} catch (Exception e) {

				}
				break;

			case 100180:
				LogUtils.e("UPLOAD_ERROR_INFO:" + data.getData());
				break;
			// Success and failure of request 39030 are handled the same way: mark repair done and
			// run sign-on again.
			case 39030:
				tv_wifi_status.setText("完成修复");
				oneKeyToNet();
				break;
			default:
				break;
		}
	}

	protected void showGiftBagDialog() {
		// The no-title feature must be requested before setContentView, or the window would
		// already have been built with a title.
		final Dialog dialog = new Dialog(mActivity);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_gift_bag, null);
		dialog.setContentView(v);

		Button btn_continue = (Button) v.findViewById(R.id.btn_LuckDraw_dialog_continue);
		Button btn_quit = (Button) v.findViewById(R.id.btn_LuckDraw_dialog_quit);

		dialog.setCanceledOnTouchOutside(false);
		btn_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_continue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// "arg1" is passed as -1 to the opened activity.
				startActivity(new Intent(mActivity, DuoYiyuanActivity.class).putExtra("arg1", -1));
			}
		});
		dialog.show();
	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) {
		switch (requestCode) {
			case 100017:
				// On a failed user-info request the cached copy from preferences is used instead.
				userInfo = SharePreUtil.getInstance().getUserInfo();
				break;
			case 100180:
				LogUtils.e("UPLOAD_ERROR_INFO:" + data.getData());
				break;
			case 39030:
				tv_wifi_status.setText("完成修复");
				oneKeyToNet();
				break;
			default:
				break;
		}
	}

	/**
	 * Set by getApStatus and bindMac before checkNet runs. A value of 2 makes checkNet treat an
	 * offline probe more softly and try MAC binding; any other value takes the plain online or
	 * offline path.
	 */
	private int getApStatusResult;

	/**
	 * Binds the phone to the AP when their MACs look like neighbours. The AP MAC is saved first,
	 * and both MACs must be non-empty and not all zeros before any comparison.
	 */
	private void dealYouaMAC() {
		Log.e("1", "APMAC = " + youaapmac + ", PHONEMAC = " + phoneMac);
		SharePreUtil.getInstance().setAPMac(youaapmac);
		if (!TextUtils.isEmpty(youaapmac) && !youaapmac.equals("00:00:00:00:00:00")) {
			if (!TextUtils.isEmpty(phoneMac) && !phoneMac.equals("00:00:00:00:00:00")) {
				long mac1Num = getApMacNumber(youaapmac);
				long mac2Num = getApMacNumber(phoneMac);
				if (mac1Num != 0 && mac2Num != 0) {
					// After dropping the first octet, the phone MAC must be 1 to 3 above the AP
					// MAC. For example, an AP ending EE:01 and a phone ending EE:03 differ by 2
					// and get bound; otherwise the network is probed as a normal result.
					if (mac1Num + 1 == mac2Num || mac1Num + 2 == mac2Num || mac1Num + 3 == mac2Num) {
						bindMac(phoneMac);
					} else {
						getApStatusResult = 1;
						checkNet();
					}
				} else {
					getApStatusResult = 1;
					checkNet();
				}
			}
		}
	}

	private void showOfflineView() {
		// The retry label appears only when already on the target SSID; otherwise the view reports
		// that network as not connected.
		if ("Your-WiFi".equalsIgnoreCase(wifiManager.getCurrentSSID())) {
			iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
			ll_start_wifi.setClickable(true);
			tv_wifi_status.setText("认证失败\n点我重试");
		} else {
			iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
			ll_start_wifi.setClickable(true);
			tv_wifi_status.setText("Your-WiFi\n未连接");
		}
		if ("FREE".equals(apStatus)) {

		} else {
			// User types 3 and 0 never get the expiry tip here.
			if (userInfo.getType() == 3 || userInfo.getType() == 0) {

			} else {
				if (!hasShowTimeTip && !TextUtils.isEmpty(apStatus)) {

					checkPkgStatus(userInfo);
					hasShowTimeTip = true;
				}
			}
		}
		// A logged-out user gets the login prompt, which overrides the text set above. A logged-in
		// user gets up to three automatic sign-on retries through the shared repeatcount.
		if (!SharePreUtil.getInstance().getHasLogin()) {
			tv_wifi_status.setText("登陆上网");
		} else {

			if (repeatcount < 3) {
				oneKeyToNet();
				repeatcount++;
			}
		}
	}

	/**
	 * Chooses the connected or not-connected state from login, apStatus and user type. A
	 * successful connection also notifies logonListener to start its SDKs and switch to the
	 * discover view.
	 */
	private void showOnlineView() {
		ll_start_wifi.setClickable(true);
		if (SharePreUtil.getInstance().getHasLogin()) {
			if ("FREE".equals(apStatus)) {
				tv_wifi_status.setText("Your-WiFi\n连接成功");
				iv_wifi_img.setImageResource(R.drawable.bg_wifi_4);
				if (logonListener != null) {
					logonListener.initSDKS();
					logonListener.switchDiscover();
				}
			} else {
				if (userInfo.getType() == 3 || userInfo.getType() == 0) {
					tv_wifi_status.setText("Your-WiFi\n连接成功");
					iv_wifi_img.setImageResource(R.drawable.bg_wifi_4);
					if (logonListener != null) {
						logonListener.initSDKS();
						logonListener.switchDiscover();
					}
				} else {
					// Type 7 is not trusted as online: the view shows not connected and starts a
					// fresh sign-on.
					if (userInfo.getType() == 7) {
						tv_wifi_status.setText("Your-WiFi\n未连接");
						iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
						oneKeyToNet();
					} else {
						tv_wifi_status.setText("Your-WiFi\n连接成功");
						iv_wifi_img.setImageResource(R.drawable.bg_wifi_4);

						if (logonListener != null) {
							logonListener.initSDKS();
							logonListener.switchDiscover();
						}
					}
					if (!hasShowTimeTip) {
						if (!TextUtils.isEmpty(apStatus)) {
							checkPkgStatus(userInfo);
							hasShowTimeTip = true;
						}
					}
				}
			}
		} else {
			tv_wifi_status.setText("登陆上网");
			iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
		}
	}


	/**
	 * Disables the Wi-Fi area until a result arrives, then probes with AutoConnectThread. Online
	 * finishes, offline starts portal sign-on after 1.5 seconds, and any other result opens the
	 * repair dialog, unless a repair is already running.
	 */
	private void oneKeyToNet() {
		ll_start_wifi.setClickable(false);
		doLogin_click(new SignOnWifiHandler.OnCheckNetCompleteListener() {
			@Override
			public void checkNetStatus(int checkstatus) {
				Log.e("1", "一键上网检测 ， checkstatus = " + checkstatus);
				if (checkstatus == 1002) {
					ll_start_wifi.setClickable(true);
					tv_wifi_status.setText("Your-WiFi\n连接成功");
					iv_wifi_img.setImageResource(R.drawable.bg_wifi_4);
					if (logonListener != null) {
						logonListener.initSDKS();
						logonListener.switchDiscover();
					}

					if (isFromXiufu) {
						saomiaoIndex = 0;
						if (xiufuDialog != null && xiufuDialog.isShowing()) {
							xiufuDialog.setXiufuResultFail("修复成功！", "确定", "取消");
						}
						isFromXiufu = false;
						Log.e("1", "修复成功1");
					}
					// Even an online probe is shown as not connected when the current SSID is not
					// the target one.
					if (!NetUtil.getCurrentSSID().equalsIgnoreCase("Your-WiFi")) {
						iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
						tv_wifi_status.setText("Your-WiFi\n未连接");
					}
				} else if (checkstatus == 1001) {
					// After the 1.5-second delay it signs on. If the probe found no portal
					// parameters, it also starts a repair and records that reason for the later
					// error upload.
					startAuthAnim();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							signOnForWifi();
							if (!isGotAPParam) {
								doRepair();
								SharePreUtil.getInstance().setReqBody("ap parameter is null");
							}
						}
					}, 1500);
				} else {
					ll_start_wifi.setClickable(true);
					tv_wifi_status.setText("Your-WiFi\n未连接");
					iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
					if (isFromXiufu) {
						saomiaoIndex = 0;
						if (xiufuDialog != null && xiufuDialog.isShowing()) {
							setXiufuMessage();
						}
						isFromXiufu = false;
						return;
					} else {
						// The left button closes Wi-Fi and enters repair mode, so the Wi-Fi state
						// broadcasts reopen and rescan. Right and cancel leave repair mode.
						xiufuDialog = new XiufuDialog(mActivity);
						xiufuDialog.show();
						xiufuDialog.setOnLeftBtnClickListener(new XiufuDialog.OnLeftBtnClickListener() {
							@Override
							public void clickLeft() {
								wifiAdmin.closeWifi();
								isFromXiufu = true;
							}
						});

						xiufuDialog.setOnRightBtnClickListener(new XiufuDialog.OnRightBtnClickListener() {
							@Override
							public void clickRight() {
								isFromXiufu = false;
							}
						});

						xiufuDialog.setOCancelBtnClickListener(new XiufuDialog.OnCancelBtnClickListener() {
							@Override
							public void clickCancel() {
								isFromXiufu = false;
							}
						});
					}
				}
				// Saves the check URL for upLoadErrorInfo whenever the probe did not end online
				// and found no portal parameters.
				if (checkstatus != 1002 && !isGotAPParam) {
					SharePreUtil.getInstance().setRequrl(checkurl);
				}
			}
		});
	}


	private void getUserInfo() {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The reply comes back through baseHandler to reqeustSuccess or reqeustFailure under code
		// 100017.
		mNetBusinessNew.getUserInfo(100017, pairs, baseHandler, false, false);
	}

	private void getApStatus(String mac) {
		// Does nothing without a network, and warns only when this tab is on screen.
		if (!hasNetBeforeCall()) {
			if (isCurrentPage) {
				ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			}
			return;
		}

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("portalmac", mac));
		mNetBusinessNew.getApStatus(pairs, new OnRequestComplete() {
			@Override
			public void onRequestSuccess(SimpleJsonData jsonData) {
				// Result 1 also stores a non-empty data value in apStatus. Result 2 sets
				// getApStatusResult to 2, and any other result counts as 1. Every branch ends in
				// checkNet.
				if (jsonData.getResult() == 1) {
					LogUtils.e("GET_AP_STATUS  result:" + jsonData.getResult() + "  data:" + jsonData.getData());
					getApStatusResult = 1;
					if (!TextUtils.isEmpty(jsonData.getData())) {
						apStatus = jsonData.getData();
					}
					checkNet();
				} else {
					LogUtils.e("GET_AP_STATUS  result:" + jsonData.getResult() + "  data:" + jsonData.getData());
					if (jsonData.getResult() == 2) {
						getApStatusResult = 2;
					} else {
						getApStatusResult = 1;
					}
					checkNet();
				}
			}
		});
	}

	private void doWifiLogout() {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Only the success callback is handled; on success the status shows repair finished and
		// sign-on runs again.
		mNetBusinessNew.wifiLogout(pairs, new OnRequestComplete() {
			@Override
			public void onRequestSuccess(SimpleJsonData jsonData) {
				tv_wifi_status.setText("完成修复");
				dismissLoading();
				oneKeyToNet();
			}
		});
	}

	private void bindMac(String phoneMac) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("portalmac", youaapmac));
		pairs.add(new BasicNameValuePair("apappmac", phoneMac));
		mNetBusinessNew.bindMac(pairs, new OnRequestComplete() {
			@Override
			public void onRequestSuccess(SimpleJsonData jsonData) {
				// After a successful bind the AP status is queried again, which leads to a fresh
				// probe; a failed bind falls back to a normal network check.
				if (jsonData.getResult() == 1) {
					getApStatus(phoneMac);
				} else {
					getApStatusResult = 1;
					checkNet();
				}
			}
		});
	}


	private void startAuthAnim() {
		iv_wifi_img.setImageResource(R.drawable.anim_wifi_conn);
		// The cast relies on anim_wifi_conn being an animation-list drawable; the saved anim is
		// stopped by signOnForWifi's callbacks.
		anim = (AnimationDrawable) iv_wifi_img.getDrawable();
		anim.start();
		tv_wifi_status.setText("正在认证...");
	}

	private void signOnForWifi() {
		// Sends the stored username and password, the Wi-Fi MAC, and every portal pair from the
		// last probe. Without those pairs the portal parameters are missing from the request.
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("username", SharePreUtil.getInstance().getUserName()));
		pairs.add(new BasicNameValuePair("password", SharePreUtil.getInstance().getPassword()));
		pairs.add(new BasicNameValuePair("yapmac", NetUtil.getMacForWifi()));
		pairs.addAll(lstACPairMap);
		mNetBusinessNew.onekeyToNet(pairs, new OnRequestComplete() {
			@Override
			public void onRequestSuccess(SimpleJsonData jsonData) {
				anim.stop();

				if (jsonData.getResult() == 1) {
					if (isFromXiufu) {
						saomiaoIndex = 0;
						if (xiufuDialog != null && xiufuDialog.isShowing()) {
							xiufuDialog.setXiufuResultFail("修复成功！", "确定", "取消");
						}
						isFromXiufu = false;
					}
					ll_start_wifi.setClickable(true);
					tv_wifi_status.setText("Your-WiFi\n连接成功");
					iv_wifi_img.setImageResource(R.drawable.bg_wifi_4);
					if (logonListener != null) {
						logonListener.initSDKS();
						logonListener.switchDiscover();
					}
				} else if (jsonData.getResult() == 3 || jsonData.getResult() == 92 || (jsonData.getMessage() != null && jsonData.getMessage().contains("You are already online"))) {
					ll_start_wifi.setClickable(true);
					tv_wifi_status.setText("Your-WiFi\n连接成功");
					iv_wifi_img.setImageResource(R.drawable.bg_wifi_4);
					if (logonListener != null) {
						logonListener.initSDKS();
						logonListener.switchDiscover();
					}
				} else if (jsonData != null && jsonData.getMessage() != null && jsonData.getMessage().contains("nasip")) {
					ll_start_wifi.setClickable(true);
					iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
					tv_wifi_status.setText("认证失败\n点我重试");
					doRepair();
					ToastUtil.showToast("" + jsonData.getMessage());
				} else {
					ll_start_wifi.setClickable(true);
					iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
					tv_wifi_status.setText("认证失败\n点我重试");

					// During repair, failure details go into the repair dialog instead of a toast.
					if (isFromXiufu) {
						saomiaoIndex = 0;
						if (xiufuDialog != null && xiufuDialog.isShowing()) {
							setXiufuMessage();
						}
						isFromXiufu = false;
						return;
					}
					ToastUtil.showToast("" + jsonData.getMessage());
				}
			}

			@Override
			public void onRequestFailed(SimpleJsonData jsonData) {
				// A null failure payload is replaced with an empty one, so the super call and
				// logging never see null. Failure then triggers a full refresh.
				if (jsonData == null) {
					jsonData = new SimpleJsonData();
				}
				super.onRequestFailed(jsonData);
				anim.stop();
				ll_start_wifi.setClickable(true);
				iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
				tv_wifi_status.setText("认证失败\n点我重试");
				LogUtils.e("sign on wifi onRequestFailed:" + jsonData.toString());
				reflashData("sign error");
			}
		});
	}


	private void getSettingStatus() {
		if (!hasNetBeforeCall()) {
			return;
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Asks for the ZYC_STATUS key; the reply reaches reqeustSuccess under code 100125 and sets
		// the recharge label.
		pairs.add(new BasicNameValuePair("key", "ZYC_STATUS"));
		mNetBusinessNew.getSettingStatus(100125, pairs, baseHandler);
	}

	private void getIsShowRedPacket() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("paomadengnum", "10"));
		mNetBusinessNew.getIsShowRedPacket(pairs, new OnRequestComplete() {
			@Override
			public void onRequestSuccess(SimpleJsonData jsonData) {
				// A parsed reply sets showedRedPackage, so reflashData stops asking once one has
				// arrived. The popup shows only when the switch is on.
				if (jsonData.getResult() == 1 && !TextUtils.isEmpty(jsonData.getData())) {
					RedPacketShow mRedPacketShow = JSONObject.parseObject(jsonData.getData(), RedPacketShow.class);
					if (mRedPacketShow != null) {
						showedRedPackage = true;
						if (mRedPacketShow.isRedpacketswitch()) {
							showRedPackagePop();
						}

						List<String> roll = mRedPacketShow.getPaomadenglist();
						if (roll != null && roll.size() > 0) {
							String rollstring = "";
							for (String str : roll) {
								// Each marquee item is preceded by a long run of spaces so entries
								// scroll far apart.
								rollstring += "                                                                                                                  " + str;
							}
							tvPaomadeng.setText(rollstring);
							tvPaomadeng.setVisibility(View.VISIBLE);
						} else {
							tvPaomadeng.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}


	private void checkPkgStatus(UserInfo userInfo) {
		// Shows at most one tip. It needs a live activity and MainActivity's showTimeExpire flag,
		// and skips user type 3.
		if (mActivity == null || mActivity.isFinishing()) return;
		if (!mainActivity.showTimeExpire) {
			return;
		}

		if (userInfo.getType() == 3) {
			return;
		}

		String timeTip = "";
		if (userInfo.getWifidate() == 0) {
			timeTip = "亲，您的上网时长已到期。请及时赚金币兑换时长或者购买时长，谢谢！";
		} else {
			// wifidate and server time are in milliseconds. The difference is divided by 1000 and
			// tips only under one day. For example, 3,600,000 ms left is 3600 s, below 86400, so
			// parseTime gives the "soon" text; 0 or less gives "expired".
			long timeRe = userInfo.getWifidate() - Long.parseLong(SharePreUtil.getInstance().getServerTime());
			timeRe = timeRe / 1000;
			if (timeRe < 24 * 60 * 60) {
				timeTip = parseTime(timeRe, userInfo);
			}
		}
		if (!TextUtils.isEmpty(timeTip)) {
			LikeIOSDialog mLikeIOSDialog = new LikeIOSDialog(mActivity, timeTip, "赚金币", "购买时长");
			mLikeIOSDialog.show();
			mLikeIOSDialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {

				@Override
				public void clickRight() {
					//购买时长
					startActivity(new Intent(mActivity, BuyPkgActivity.class));
				}
			});
			mLikeIOSDialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {

				@Override
				public void clickLeft() {
					//赚金币
					startActivity(new Intent(mActivity, EarnPointsActivity.class));
				}
			});
		}
	}

	/**
	 * Puts the IP, both MACs and the AP MAC into the repair dialog's failure text, and saves the
	 * check URL so it can be uploaded later.
	 */
	private void setXiufuMessage() {
		iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);

		String message = "ip:" + NetUtil.getWifiIP()
				+ "\nwifiMac:" + NetUtil.getMacForWifi()
				+ "\ndiviceMac:" + NetUtil.getMacForDevice()
				+ "\napmac:" + youaapmac + "\n";
		message += "修复失败，可以尝试手动开关WIFI再进行认证，如无法解决，请联系示例客服！";
		xiufuDialog.setXiufuResultFail(message, "打电话", "QQ联系");
		SharePreUtil.getInstance().setRequrl(checkurl);
	}

	private void xiufuYoua() {
		// Counts attempts: the fifth call gives up, resets the counter and reports failure.
		// Earlier calls wait one second on the calling thread before scanning.
		saomiaoIndex++;
		if (saomiaoIndex > 4) {
			saomiaoIndex = 0;
			if (xiufuDialog != null && xiufuDialog.isShowing()) {
				setXiufuMessage();
			}
			if (isFromXiufu) {
				isFromXiufu = false;
			}
		} else {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			wifiList = wifiAdmin.scanWifiPoints(mActivity);
			wifiAdmin.getConfiguration();
			if (wifiList.containsKey("Your-WiFi")) {
				Log.e("1", "扫描到有啊, saomiaoIndex = " + saomiaoIndex);
				// Tries the saved network for the scanned SSID first. If that connect fails, it
				// builds an open configuration (empty password, type 0), adds it and connects; if
				// adding returns -1 the repair is reported as failed.
				int netId = wifiAdmin.IsConfiguration(
						"\"" + wifiList.get("Your-WiFi").SSID + "\"");
				boolean result = wifiAdmin.ConnectWifi(netId);
				if (!result) {
					WifiConfiguration wifiConfiguration = wifiAdmin
							.createWifiInfo("Your-WiFi", "",
									0);
					int newNetId = wifiAdmin.AddWifiConfig(wifiList,
							wifiConfiguration, "Your-WiFi");
					if (newNetId != -1) {
						wifiAdmin.getConfiguration();
						boolean res = wifiAdmin.ConnectWifi(newNetId);
						if (res) {
							Log.e("1", "有啊WIFI连接成功");
							iv_wifi_img.setImageResource(R.drawable.bg_wifi_4);
						}
					} else {
						saomiaoIndex = 0;
						if (xiufuDialog != null && xiufuDialog.isShowing()) {
							setXiufuMessage();
						}
						if (isFromXiufu) {
							isFromXiufu = false;
						}
					}
				}
			}
		}
	}

	/**
	 * Called from outside to put the next Wi-Fi off/on cycle into accelerate mode; the enabled
	 * broadcast then clears both flags and calls openWifiFromAccelerate.
	 */
	public void startAccelerateStatus() {
		isFromXiufu = true;
		isFromAccelerate = true;
	}

	/**
	 * Reconnects to the target SSID after the accelerate toggle. A success shows the done label
	 * and restores the button after 3 seconds; if the SSID was not in the scan, only an open
	 * configuration is added.
	 */
	private void openWifiFromAccelerate() {
		wifiList = wifiAdmin
				.scanWifiPoints(mActivity);
		wifiAdmin.getConfiguration();
		if (wifiList.containsKey("Your-WiFi")) {
			Log.e("1", "一键加速扫描到有啊");
			int netId = wifiAdmin.IsConfiguration("\""
					+ wifiList.get("Your-WiFi").SSID + "\"");
			boolean result = wifiAdmin
					.ConnectWifi(netId);
			if (result) {
				tv_wifi_accelerate.setText("加速成功");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						btn_wifi_accelerate.setClickable(true);
						tv_wifi_accelerate.setText("一键加速");
					}
				}, 3000);
			} else {
				WifiConfiguration wifiConfiguration = wifiAdmin
						.createWifiInfo("Your-WiFi", "",
								0);
				int newNetId = wifiAdmin
						.AddWifiConfig(wifiList, wifiConfiguration, "Your-WiFi");
				WifiManagerImpl wifiManager = new WifiManagerImpl(mActivity);
				wifiManager.conncetion2Your_Wifi();
				if (newNetId != -1) {
					wifiAdmin.getConfiguration();
					boolean res = wifiAdmin
							.ConnectWifi(newNetId);
					if (res) {
						tv_wifi_accelerate.setText("加速成功");
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								btn_wifi_accelerate.setClickable(true);
								tv_wifi_accelerate.setText("一键加速");
							}
						}, 3000);
					}
				}
			}
		} else {
			WifiConfiguration wifiConfiguration = wifiAdmin
					.createWifiInfo("Your-WiFi", "",
							0);
			wifiAdmin.addNetwork(wifiConfiguration);
		}
	}


	/**
	 * Removes separators (":", "-", spaces, dots), drops the first two hex digits and parses the
	 * rest as hex. For example, "AA:BB:CC:DD:EE:01" gives 0xBBCCDDEE01. Unparsable input returns
	 * 0, which dealYouaMAC treats as no match.
	 */
	private long getApMacNumber(String apMac) {
		String tmp = apMac.replace(":", "").replace("-", "").replace(" ", "").replace(".", "").substring(2);
		long num = 0;
		try {
			num = Long.parseLong(tmp, 16);
		} catch (Exception e) {
		}
		return num;
	}

	/**
	 * Full refresh. Logged-out and Wi-Fi-off states return early with their labels. Otherwise it
	 * warns about a bad IP, loads user info asynchronously and queries the AP status, which ends
	 * in a probe. The from argument is only logged.
	 */
	private void reflashData(String from) {
		LogUtils.e("alice reflashdata:" + from);
		if (!SharePreUtil.getInstance().getHasLogin()) {
			iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
			tv_wifi_status.setText("登陆上网");
			return;
		}
		if (!NetUtil.isWiFiActive()) {
			iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
			tv_wifi_status.setText("开启WiFi");
			return;
		}

		// 出现169地址时弹出提示
		if (NetUtil.isWiFiActive()) {
			Map<String, String> deviceInfo = CommonUtils.getDeviceInfo(mActivity);
			if (deviceInfo != null && deviceInfo.containsKey("ip")) {
				String ipAddress = deviceInfo.get("ip");
				if (TextUtils.isEmpty(ipAddress) && isCurrentPage) {
					ToastUtil.showToast("IP地址获取错误，请先关闭WiFi再打开再重试");
				}
				String[] ips = ipAddress.split("\\.");
				if (ips != null && ips.length == 4) {
					// An address starting 169.254 is link-local, meaning no DHCP lease was
					// obtained, so the user is told to toggle Wi-Fi.
					if ((ips[0].equals("169") && ips[1].equals("254")) && isCurrentPage) {
						ToastUtil.showToast("IP地址获取错误，请先关闭WiFi再打开再重试");
					}
				}
			}
		}

		UserBusiness.getUserInfo(new OnRequestComplete() {
			@Override
			public void onRequestSuccess(SimpleJsonData jsonData) {
				// The red packet and user info are fetched only until they have succeeded once,
				// and ads only until setHasGetSettingTrue is called.
				if (!showedRedPackage) {
					getIsShowRedPacket();
				}
				if (!hasUserInfo && jsonData.getResult() == 1) {
					userInfo = JSON.parseObject(jsonData.getData(), UserInfo.class);
					if (userInfo == null) {
						userInfo = SharePreUtil.getInstance().getUserInfo();
					} else {
						hasUserInfo = true;
						SharePreUtil.getInstance().setUserInfo(userInfo);
					}
				}

				if (SharePreUtil.getInstance().getHasLogin() && !hasGetSetting) {
					presenter.getAdvertise();
				}
			}
		});

		if (NetUtil.isWifi()) {
			phoneMac = NetUtil.getMacForWifi();
			ll_start_wifi.setClickable(true);
			getApStatus(phoneMac);
		} else {
			iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
			tv_wifi_status.setText("Your-WiFi\n未连接");
		}
	}


	public void setHasGetSettingTrue() {
		hasGetSetting = true;
	}

	/**
	 * The listener runs on the UI thread once the probe finishes, but only if this thread got the
	 * shared lock.
	 */
	private void doLogin_click(SignOnWifiHandler.OnCheckNetCompleteListener onCheckNetCompleteListener) {
		new AutoConnectThread(onCheckNetCompleteListener).start();
	}

	private void checkNet() {
		new CheckThread(new SignOnWifiHandler.OnCheckNetCompleteListener() {
			@Override
			public void checkNetStatus(int checkstatus) {
				dismissLoading();
				// When getApStatusResult is 2, an offline probe that found portal parameters
				// leaves the view unchanged, and any portal pairs then lead to MAC binding.
				// Otherwise every non-online result shows the offline view, which may retry
				// sign-on.
				if (getApStatusResult == 2) {
					if (checkstatus == STATUS_ONLINE) {
						showOnlineView();
					} else if (checkstatus == STATUS_OFFLINE && isGotAPParam) {
					} else if (checkstatus == STATUS_ROUTEERROR) {
						showOfflineView();
					}
					if (lstACPairMap.size() > 0) {
						dealYouaMAC();
					}
				} else {
					ll_start_wifi.setClickable(true);
					if (checkstatus == STATUS_ONLINE) {
						showOnlineView();
					} else if (checkstatus == STATUS_OFFLINE) {
						showOfflineView();
					} else {
						showOfflineView();
					}
				}
				if (!NetUtil.getCurrentSSID().equalsIgnoreCase("Your-WiFi")) {
					iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
					tv_wifi_status.setText("Your-WiFi\n未连接");
				}

			}
		}).start();
	}

	/**
	 * Uploads saved failure details only after a later probe gets HTTP 200 while the view shows
	 * connected, and only if a URL or body was saved. Both are cleared after sending, so each
	 * record goes up once.
	 */
	private void upLoadErrorInfo(HttpResponse response, int code) {
		if (response.getStatusLine().getStatusCode() == 200 && tv_wifi_status.getText().toString()
				.equals("Your-WiFi\n连接成功")) {
			if ((SharePreUtil.getInstance().getRequrl() != null && !"".equals(SharePreUtil.getInstance().getRequrl())) || !"".equals(SharePreUtil.getInstance().getReqBody())) {
				upLoadError(code);
				LogUtils.e("上传认证错误信息");
				SharePreUtil.getInstance().setReqBody("");
				SharePreUtil.getInstance().setRequrl("");
			}
		}
	}

	private void upLoadError(int code) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("requrl", SharePreUtil.getInstance().getRequrl()));
		pairs.add(new BasicNameValuePair("resbody", SharePreUtil.getInstance().getReqBody()));
		pairs.add(new BasicNameValuePair("ip", NetUtil.getWifiIP()));
		pairs.add(new BasicNameValuePair("mac", NetUtil.getMacForDevice()));
		pairs.add(new BasicNameValuePair("apmac", NetUtil.getMacForWifi()));
		// type is 1 when the upload comes from AutoConnectThread and 2 when it comes from
		// CheckThread.
		pairs.add(new BasicNameValuePair("type", "" + code));
		for (NameValuePair pair : pairs) {
			LogUtils.e("上传认证错误：" + pair.getName() + "  " + pair.getValue());
		}
		pairs.addAll(lstACPairMap);
		mNetBusinessNew.upLoadErrorInfo(pairs, new OnRequestComplete() {
			@Override
			public void onRequestSuccess(SimpleJsonData jsonData) {
			}
		});
	}

	/**
	 * Probe used by one-key sign-on. It uses 8-second timeouts, reports every failure as
	 * STATUS_OFFLINE and records the reason in portalerr for reLoginWifi's toast. Unlike
	 * CheckThread, it does not read the apmac parameter.
	 */
	public class AutoConnectThread extends Thread {
		HttpResponse response = null;
		HttpClient httpConn = new DefaultHttpClient();
		private SignOnWifiHandler.OnCheckNetCompleteListener checkNetCompleteListener;

		public AutoConnectThread(SignOnWifiHandler.OnCheckNetCompleteListener onCheckNetCompleteListener) {
			this.checkNetCompleteListener = onCheckNetCompleteListener;
		}

		public int testCanConnectInternet() {
			isGotAPParam = false;
			try {
				checkurl = CheckNetUtil.getConnectWebsite();
				HttpGet get = new HttpGet(checkurl);
				HttpParams params = httpConn.getParams();
				params.setParameter("http.connection.timeout", 8000);
				params.setParameter("http.socket.timeout", 8000);

				// Redirects are not followed, so a portal's 301/302 reaches the code below with
				// its Location header intact.
				params.setParameter("http.protocol.handle-redirects", false);
				httpConn.getConnectionManager().closeExpiredConnections();
				response = httpConn.execute(get);

				if (response != null) {
					if (response.getStatusLine().getStatusCode() == 200) {
						String content = EntityUtils.toString(response.getEntity());
						if (!TextUtils.isEmpty(content)) {
							if (content.startsWith("<script>self.location.href='") || content.startsWith("<script>top.self.location.href='")) {
								int strartIndex = content.indexOf("?");
								int endIndex = content.lastIndexOf("'</script>");
								String sub = content.substring(strartIndex + 1, endIndex);

								String arr[] = sub.split("&");
								synchronized (lstACPairMap) {
								lstACPairMap.clear();
								for (int i = 0; i < arr.length; i++) {
									String tmpKeyVal = arr[i];
									// Each item is split at its first "=". An item without "="
									// throws when read and is skipped, so "a=1&b" keeps only a=1.
									// A value may itself contain "=".
									String keyVal[] = tmpKeyVal.split("=", 2);
									try {
										lstACPairMap.add(new BasicNameValuePair(keyVal[0], keyVal[1]));
									} catch (Exception e) {
										LogUtils.e("" + e.getMessage());
										portalerr = e.getMessage();
									}
								}
								}
								isGotAPParam = true;
								return STATUS_OFFLINE;
							} else {
								return STATUS_ONLINE;
							}

						} else {
							SharePreUtil.getInstance().setReqBody("response content is empty");
						}
						return STATUS_OFFLINE;
					}
					if (response.getStatusLine().getStatusCode() == 302 || response.getStatusLine().getStatusCode() == 301) {
						String tempLocation = getRedirectUrl(response);
						if (!TextUtils.isEmpty(tempLocation)) {
							// Only a redirect to a known portal location is parsed. A URL without
							// "?" gives indexOf -1, so the whole URL is split. A redirect
							// elsewhere counts as online.
							if (CheckNetUtil.isYourWiFiLocation(tempLocation)) {
								int strartIndex = tempLocation.indexOf("?");
								String sub = tempLocation.substring(strartIndex + 1);
								String arr[] = sub.split("&");
								synchronized (lstACPairMap) {
								lstACPairMap.clear();
								for (int i = 0; i < arr.length; i++) {
									String tmpKeyVal = arr[i];
									String keyVal[] = tmpKeyVal.split("=", 2);
									try {
										lstACPairMap.add(new BasicNameValuePair(keyVal[0], keyVal[1]));
									} catch (Exception e) {
										LogUtils.e("" + e.getMessage());
									}

								}
								}
								isGotAPParam = true;
								return STATUS_OFFLINE;
							}

							return STATUS_ONLINE;
						}
						portalerr = "errorcode:" + response.getStatusLine().getStatusCode() + ";entity:" + tempLocation + ";msg:重定向url为空";
						SharePreUtil.getInstance().setReqBody("errorcode:" + response.getStatusLine().getStatusCode() + ";entity:" + tempLocation + ";msg:重定向url为空");
					} else {
						//向url发送请求后，对方有回复，但是回复的状态不是200也不是302
						portalerr = "errorcode:" + response.getStatusLine().getStatusCode() + ";entity:" + EntityUtils.toString(response.getEntity());
						SharePreUtil.getInstance().setReqBody("errorcode:" + response.getStatusLine().getStatusCode() + ";entity:" + EntityUtils.toString(response.getEntity()));
					}
					return STATUS_OFFLINE;
				}
				portalerr = "error: response = null";
				SharePreUtil.getInstance().setReqBody("error: response = null");
				return STATUS_OFFLINE;
			} catch (final Exception e) {
				portalerr = "eror:" + e.getMessage();
				SharePreUtil.getInstance().setReqBody("eror:" + e.getMessage());
				// mHandler1 belongs to the thread that built the fragment, so the error toast runs
				// there rather than on this probe thread.
				mHandler1.post(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast("网络请求失败，请联系客服mm;" + e.getMessage());
					}
				});
				LogUtils.e("error:" + e.getMessage() + "   ");
				e.printStackTrace();
			}
			return STATUS_OFFLINE;
		}

		@Override
		public void run() {
			// The probe, the UI callback and the error upload all happen only while holding lock.
			// Connections are shut down whether or not the lock was taken.
			if (lock.tryLock()) {
				checkstatus = testCanConnectInternet();
				if (mActivity != null) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							checkNetCompleteListener.checkNetStatus(checkstatus);
						}
					});
				}
				if (response != null) {
					upLoadErrorInfo(response, 1);
				}
				lock.unlock();
			}
			httpConn.getConnectionManager().shutdown();
		}
	}

	/**
	 * Probe used by refreshes. It uses 5-second timeouts and reports errors as STATUS_ROUTEERROR.
	 * It also saves the portal's apmac as youaapmac for MAC binding.
	 */
	public class CheckThread extends Thread {

		HttpResponse response = null;
		private HttpURLConnection conn;
		private SignOnWifiHandler.OnCheckNetCompleteListener onCheckNetCompleteListener;

		public CheckThread(SignOnWifiHandler.OnCheckNetCompleteListener onCheckNetCompleteListener) {
			this.onCheckNetCompleteListener = onCheckNetCompleteListener;
		}

		public int testCanConnectInternet() {
			isGotAPParam = false;
			HttpClient client = new DefaultHttpClient();
			try {
				checkurl = CheckNetUtil.getConnectWebsite();
				HttpGet get = new HttpGet(checkurl);
				HttpParams params = client.getParams();

				params.setParameter("http.connection.timeout", 5000);
				params.setParameter("http.socket.timeout", 5000);
				params.setParameter("http.protocol.handle-redirects", false);
				response = client.execute(get);
				if (response != null) {
					LogUtils.e("StatusCode:"
							+ response.getStatusLine().getStatusCode());
					if (response.getStatusLine().getStatusCode() == 200) {
						String content = EntityUtils
								.toString(response.getEntity());
						LogUtils.e("content:" + content);
						if (!TextUtils.isEmpty(content)) {
							if (content
									.startsWith("<script>self.location.href='")
									|| content
									.startsWith("<script>top.self.location.href='")) {
								int strartIndex = content.indexOf("?");
								int endIndex = content
										.lastIndexOf("'</script>");
								String sub = content.substring(
										strartIndex + 1,
										endIndex);

								String arr[] = sub.split("&");
								synchronized (lstACPairMap) {
								lstACPairMap.clear();
								for (int i = 0; i < arr.length; i++) {
									String tmpKeyVal = arr[i];
									String keyVal[] = tmpKeyVal.split("=", 2);
									// Takes the AP MAC from the "apmac" parameter before adding
									// the pair, so dealYouaMAC sees the value from this probe.
									if (keyVal[0].equals("apmac")) {
										youaapmac = keyVal[1];
										SharePreUtil.getInstance().setYouAMac(youaapmac);
									}
									try {
										lstACPairMap.add(new BasicNameValuePair(
												keyVal[0], keyVal[1]));
									} catch (Exception e) {
										LogUtils.e("" + e.getMessage());
									}
								}
								}
								isGotAPParam = true;
								return STATUS_OFFLINE;

							} else {
								return STATUS_ONLINE;
							}

						} else {
							SharePreUtil.getInstance().setReqBody("response content is empty");
						}
						// An empty 200 body falls through to STATUS_ROUTEERROR, while
						// AutoConnectThread reports the same case as offline.
						return STATUS_ROUTEERROR;
					} else if (response.getStatusLine().getStatusCode() == 302 || response.getStatusLine().getStatusCode() == 301) {
						String tempLocation = getRedirectUrl(response);
						if (!TextUtils.isEmpty(tempLocation)) {
							if (CheckNetUtil.isYourWiFiLocation(tempLocation)) {
								int strartIndex = tempLocation.indexOf("?");
								String sub = tempLocation
										.substring(strartIndex + 1);
								String arr[] = sub.split("&");
								synchronized (lstACPairMap) {
								lstACPairMap.clear();
								for (int i = 0; i < arr.length; i++) {
									String tmpKeyVal = arr[i];
									String keyVal[] = tmpKeyVal.split("=", 2);

									if (keyVal[0].equals("apmac")) {
										youaapmac = keyVal[1];
										SharePreUtil.getInstance().setYouAMac(youaapmac);
									}
									try {
										lstACPairMap.add(new BasicNameValuePair(
												keyVal[0], keyVal[1]));
									} catch (Exception e) {
										LogUtils.e("" + e.getMessage());
									}
								}
								}
								isGotAPParam = true;
								return STATUS_OFFLINE;
							}
							return STATUS_ONLINE;
						}
						SharePreUtil.getInstance().setReqBody("errorcode:" + response.getStatusLine().getStatusCode() + ";entity:" + tempLocation + ";msg:重定向url为空");

					} else {
						//服务器有返回，但是不是200 也不是302或者301
						SharePreUtil.getInstance().setReqBody("errorcode:" + response.getStatusLine().getStatusCode() + ";entity:" + EntityUtils.toString(response.getEntity()));
					}
					return STATUS_ROUTEERROR;
				}
				SharePreUtil.getInstance().setReqBody("error: response = null");
				return STATUS_ROUTEERROR;
			} catch (final Exception e) {
				if (mActivity != null) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast("网络请求失败，请联系客服mm,"
									+ e.getMessage());
						}
					});
				}
				SharePreUtil.getInstance().setReqBody("error:" + e.getMessage());
			} finally {
				// The client is always shut down in finally, including on exceptions.
				client.getConnectionManager().shutdown();
			}
			return STATUS_ROUTEERROR;
		}

		@Override
		public void run() {
			if (lock.tryLock()) {
				checkstatus = testCanConnectInternet();
				if (mActivity != null) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onCheckNetCompleteListener.checkNetStatus(checkstatus);
						}
					});
				}
				lock.unlock();
				// Saves the check URL for a later upload when the result was not online and no
				// portal parameters were found.
				if (checkstatus != STATUS_ONLINE && !isGotAPParam) {
					SharePreUtil.getInstance().setRequrl(checkurl);
				}
				if (response != null) {
					upLoadErrorInfo(response, 2);
				}
			}
		}
	}

	/**
	 * Returns the first header named Location (case-insensitive), or null when there is none,
	 * which the callers treat as an empty redirect.
	 */
	private String getRedirectUrl(HttpResponse response) {
		String redirectUrl = null;
		Header[] hs = response.getAllHeaders();
		for (int i = 0; i < hs.length; i++) {
			Header h = hs[i];
			if ("location".equalsIgnoreCase(h.getName())) {
				redirectUrl = h.getValue();
				break;
			}
		}
		return redirectUrl;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (wifiStateReceiver != null) {
			mActivity.unregisterReceiver(wifiStateReceiver);
		}

		if (mRedPkgPopup != null && mRedPkgPopup.isShowing()) {
			mRedPkgPopup.dismiss();
		}
		mRedPkgPopup = null;
	}

	/**
	 * Implemented by the host to start its SDKs and switch to the discover view whenever a
	 * connection is confirmed.
	 */
	public static interface OnWifiLogonListener {
		void initSDKS();

		void switchDiscover();
	}

	public void setOnWifiLogonListener(
			OnWifiLogonListener wifiLogonListener) {
		logonListener = wifiLogonListener;
	}


	public class WifiStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				// Mobile data connecting triggers a refresh, plus a data-use toast when
				// MainActivity is in front on tab 0.
				if (!isFirst || !isFromAccelerate) {
					ConnectivityManager manager = (ConnectivityManager) ApplicationUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
					if (null == manager) {
						return;
					}
					NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
					if (null != gprs && gprs.isConnected()) {
						if ((null != info) && (info.getType() == ConnectivityManager.TYPE_MOBILE)
								&& (info.getState() == NetworkInfo.State.CONNECTED) && (info.getTypeName().equals("MOBILE")) && (mActivity != null)) {
							reflashData("wifistatereceiver state mobile");
							boolean package_name_mobile = CommonUtils.isForeground(mActivity, "com.lorleren.servicehall.servicehall.activity.MainActivity");
							int i = MainActivity.getCheckedTab();
							if (package_name_mobile && i == 0) {
								ToastUtil.showToast("您当前正在使用移动网络，可能会消耗流量！");
							}
						}
					}
					if (null != wifi && wifi.isConnected()) {
						if (null != info && info.getType() == ConnectivityManager.TYPE_WIFI
								&& info.getState() == NetworkInfo.State.CONNECTED
								&& info.getTypeName().equals("WIFI") && mActivity != null) {
							// A Wi-Fi connect during repair with this tab on screen signs on if
							// the SSID is the target one; otherwise the repair dialog shows the
							// failure details. Outside repair it just refreshes.
							if (isFromXiufu && isCurrentPage) {
								if (NetUtil.getCurrentSSID().equalsIgnoreCase("Your-WiFi")) {
									Log.e("1", "ddd-开始一键上网检测");
									oneKeyToNet();
								} else {
									if (xiufuDialog != null && xiufuDialog.isShowing()) {
										setXiufuMessage();
									}
								}
							} else {
								reflashData("wifistatereceiver state connected");
								Log.e("1", "fff");
							}
						}
					}
				}
				isFirst = false;
			} else if (intent.getAction().equals(
					WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				// The first Wi-Fi state broadcast after registering is skipped, because this
				// action is sticky and is replayed at once on registration.
				if (!isWifiStatusFirst) {
					if (isFromXiufu) {
						int wifiState = intent.getIntExtra(
								WifiManager.EXTRA_WIFI_STATE, -88);
						Log.e("1", "wifiState = " + wifiState);
						// 1 and 3 are WifiManager's disabled and enabled states. During repair, a
						// disable is answered by turning Wi-Fi back on, and an enable either
						// finishes acceleration or rescans for the target network. The -88 default
						// matches no branch.
						if (wifiState == 1) {
							//wifi已关闭
							Log.e("1", "WIFI已关闭");
							wifiAdmin.openWifi();
							if (isFromAccelerate) {
								tv_wifi_accelerate.setText("正在加速...");
							}
						} else if (wifiState == 3) {
							//wifi已打开
							Log.e("1", "WIFI已打开，扫描WIFI列表");
							if (isFromAccelerate) {
								tv_wifi_accelerate.setText("加速成功");
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										btn_wifi_accelerate.setClickable(true);
										tv_wifi_accelerate.setText("一键加速");
									}
								}, 3000);
								isFromXiufu = false;
								isFromAccelerate = false;
								openWifiFromAccelerate();
							} else {
								xiufuYoua();
							}
							// In a repair started by doRepair, the Wi-Fi enable also runs another
							// logout-and-reconnect round, then clears isRepair.
							if (isRepair) {
								reLoginWifi();
								isRepair = false;
							}
						}
					} else {
						int wifiState = intent.getIntExtra(
								WifiManager.EXTRA_WIFI_STATE, -88);
						if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
							// 正在打开WIFI
							tv_wifi_status.setText("正在打开WIFI");
						} else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
							// WIFI 开启成功
							reflashData("wifistatereceiver state wifi enabled");
						} else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
							// WIFI不可用
							reflashData("wifistatereceiver state wifi disabled");
						}
					}
				}
				isWifiStatusFirst = false;
			}
		}
	}

	private boolean isFirst;
	private String wifi = "Your-WiFi";
	/**
	 * Moves the ad pager to currentItem_ad on any message; AutoConnectThread also posts its error
	 * toast through it.
	 */
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager_ad.setCurrentItem(currentItem_ad);
		}
	};


	@Override
	public void onStart() {
		super.onStart();
	}

	private String getConnectWifiSsid() {
		Context mContext = mActivity.getApplicationContext();
		// Reads the current SSID from the system Wi-Fi service through the application context; on
		// Android it usually comes wrapped in double quotes, which is why onCreateView drops the
		// first character.
		Activity mActivity = this.mActivity;
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo winfo = wifiManager.getConnectionInfo();
		LogUtils.e("servicehallas_bssid:" + winfo.getBSSID() + ";ssid:" + winfo.getSSID());
		return winfo.getSSID();
	}

	@Override
	public void onPageSelected(int position) {
		// Paints the selected page's dot white and every other dot dark.
		for (int i = 0; i < imageViews_ad.length; i++) {
			imageViews_ad[position].setBackgroundResource(R.drawable.white_dot);
			if (position != i) {
				imageViews_ad[i].setBackgroundResource(R.drawable.dark_dot);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * ViewPager状态更改监听
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Only the sign of the remaining seconds matters: zero or less gives the expired text,
	 * anything positive gives the expiring-soon text. userInfo is not read.
	 */
	public String parseTime(long timeRe, UserInfo userInfo) {
		if (timeRe <= 0) {
			return "亲，您的上网时长已到期，请及时赚金币兑换时长或者购买时长，谢谢！";
		}
		return "亲，您的上网时长即将到期，请及时赚金币兑换时长或者购买时长，谢谢！";
	}
}
