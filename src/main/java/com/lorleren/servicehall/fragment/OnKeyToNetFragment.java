/*
 * Drives a one-key portal login screen for one Wi-Fi network. Clicks and onResume start worker
 * threads that probe a web page over HTTP, log in through the portal or log out, and each thread
 * reports back by posting a status code to the fragment's Handler, which changes the views and
 * shows toasts. AutoConnectThread passes the query string captured from the portal redirect to its
 * login step through the params field, and a lock lets only one such thread work at a time. After
 * a connection, the duration timer counts online seconds in recLen; onStop saves the count and the
 * stop time so onResume can add the gap back.
 */
package com.lorleren.servicehall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorleren.servicehall.activity.ChangePkgActivity;
import com.lorleren.servicehall.activity.ChargeActivity;
import com.lorleren.servicehall.activity.LoginActivity;
import com.lorleren.servicehall.activity.RechargeHistory;
import com.lorleren.servicehall.base.BaseFragment;
import com.lorleren.servicehall.callback.NetCallback;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.modle.SimpleNetObject;
import com.lorleren.servicehall.modle.SimpleNetObjectForWifiPackage;
import com.lorleren.servicehall.net.response.PkgInfoRespNew;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.StringUtil;
import com.lorleren.servicehall.tool.TimeUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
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

public class OnKeyToNetFragment extends BaseFragment implements View.OnClickListener {
	private static String TAG = "OnKeyToNetFragment";
	private Button btnWifiLogout;
	private TextView tvOneKeyConnNet, tvOnekeyusername, tvOnekeyLogonTime,
			tvOnekeyOnlineDuration, tvOnekeyBalance, tvOnekeyCanUseTime;
	/**
	 * params holds the query string after the '?' of the portal redirect; testCanConnectInternet
	 * fills it and doLogin splices it into the login URL. strErrorMsgContent is the portal error
	 * text that the handler toasts for DG_WIFI_SIGNIN_ERROR.
	 */
	private String pkginfoSerial, params, strErrorMsgContent;
	private PkgInfoRespNew pkgInfoRespNew;
	private ScrollView svConnSuccess;
	private Button btnChangePackage,//改套餐
			btnAlipayToRecharg,//充话费
			btnLookDealRecord;//交易记录
	/**
	 * Login time shown in tvOnekeyLogonTime; it is set when a connection succeeds or package data
	 * arrives, and showData formats it only when it is non-null.
	 */
	private Date date;
	private SharedPreferences netSP;
	private String userIndex;
	/**
	 * Single-thread scheduler that runs WifiScan every second; it is shut down on stop, logout and
	 * fresh logon, and recreated only when null or terminated.
	 */
	private ScheduledExecutorService wifiScanThread;
	private SimpleNetObjectForWifiPackage getUserInfoObj;// 连接成功后返回的数据
	private SimpleNetObject wifiLogoutObj;// 下线成功后返回的数据
	private SimpleNetObject wifiLogonObj;// 登录成功返回的信息
	@Override
	public void onInitView() {
		setTitle(R.string.main_tab_one_key_to_net);
		initUI();
		// Private preferences that hold stopTime for the duration timer and userIndex for
		// LogoutThread.
		netSP = getActivity().getSharedPreferences(
				Constants.USER_INDEX, Context.MODE_PRIVATE);
	}

	@Override
	public int getContentView() {
		return R.layout.tab_conn_net_fragment;
	}

	private void setWifiConnSuccessView() {
		tvOneKeyConnNet.setVisibility(View.GONE);
		svConnSuccess.setVisibility(View.VISIBLE);
	}

	private void setWifiLogoutView() {
		tvOneKeyConnNet.setVisibility(View.VISIBLE);
		svConnSuccess.setVisibility(View.GONE);
	}

	private void initUI() {
		Log.e("111", " username2 = "
				+ SharePreUtil.getInstance().getString("last_user"));
		tvOneKeyConnNet = (TextView) getView().findViewById(
				R.id.tvOneKeyConnNet);
		svConnSuccess = (ScrollView) getView().findViewById(R.id.svConnSuccess);
		btnWifiLogout = (Button) getView().findViewById(R.id.btnWifiLogout);
		tvOnekeyusername = (TextView) getView().findViewById(
				R.id.tvOnekeyusername);
		tvOnekeyOnlineDuration = (TextView) getView().findViewById(
				R.id.tvOnekeyOnlineDuration);
		tvOnekeyLogonTime = (TextView) getView().findViewById(
				R.id.tvOnekeyLogonTime);
		tvOnekeyBalance = (TextView) getView().findViewById(
				R.id.tvOnekeyBalance);
		tvOnekeyCanUseTime = (TextView) getView().findViewById(
				R.id.tvOnekeyCanUseTime);
		btnChangePackage =(Button) getView().findViewById(R.id.btnChangePackage);
		btnAlipayToRecharg =(Button) getView().findViewById(R.id.btnAlipayToRecharg);
		btnLookDealRecord =(Button) getView().findViewById(R.id.btnLookDealRecord);
		
		btnChangePackage.setOnClickListener(this);
		btnAlipayToRecharg.setOnClickListener(this);
		btnLookDealRecord.setOnClickListener(this);
		
		btnWifiLogout.setOnClickListener(this);
		tvOneKeyConnNet.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvOneKeyConnNet:// 一键上网
			Log.e("aaa", "oneKeyCanClick111 == "+oneKeyCanClick);
			// Stays false for ten seconds after a logout succeeds; the Times runnable sets it
			// back.
			if(!oneKeyCanClick){
				toast("下线后10秒内请勿重复连接！");
				return;
			}
			if (NetUtil.isWifi(getActivity())) {
				// Connects only when Wi-Fi is active and the current SSID equals the expected name
				// exactly; any other network and mobile data both get the same toast.
				if (NetUtil.getCurrentSSID(getActivity()).equals("Your-WiFi")) {
					doLogin_click();
				} else {
					toast("请先连接Your-Wifi再一键上网！");
				}
			} else {
				toast("请先连接Your-Wifi再一键上网！");
			}
			break;
		case R.id.btnChangePackage:
			startActivity(new Intent(getActivity(), ChangePkgActivity.class));
			break;
		case R.id.btnAlipayToRecharg:
			startActivity(new Intent(getActivity(), ChargeActivity.class));
			break;
		case R.id.btnLookDealRecord:
			startActivity(new Intent(getActivity(), RechargeHistory.class));
			break;
		case R.id.btnWifiLogout:// 下线
			doWifiLogout();
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses the initial view: on the expected Wi-Fi a background probe posts DG_WIFI_ONLINE or
	 * DG_WIFI_OFFLINE, otherwise the logout view is shown at once with no network traffic.
	 */
	private void checkNet() {
		if (NetUtil.isWifi(getActivity())) {
			if (NetUtil.getCurrentSSID(getActivity()).equals("Your-WiFi")) {
				showLoading("检查中");
				new CheckNetThread().start();
			} else {
				setWifiLogoutView();
			}
		} else
			setWifiLogoutView();
	}

	private void doLogin_click() {
		new AutoConnectThread().start();
	}

	/**
	 * Returns the value of the first header named location, in any letter case, or null when there
	 * is none; callers treat null or empty as a portal error.
	 */
	private String getRedirectUrl(HttpResponse response) {
		String strLocation = null;
		Header[] headers = response.getAllHeaders();
		for (int i = 0; i < headers.length; i++) {
			Header header = headers[i];
			if ("location".equalsIgnoreCase(header.getName())) {
				strLocation = header.getValue();
				break;
			}
		}
		return strLocation;
	}

	/**
	 * AutoConnectThread takes this with tryLock, so a second tap during a login makes the new
	 * thread exit at once instead of waiting.
	 */
	Lock lock = new ReentrantLock();
	/**
	 * Last status stored by setDgWifiStatus; it starts as unknown and carries over between
	 * AutoConnectThread runs.
	 */
	private int dgWifiStatus = DG_WIFI_CONN_UNKNOWN;
	/**
	 * Collects the name/value pairs parsed from the portal redirect query; every offline probe
	 * appends to it.
	 */
	private List<NameValuePair> lstACPair = new ArrayList<NameValuePair>();

	/**
	 * Online seconds shown in tvOnekeyOnlineDuration; WifiScan increments it, and logout, logon
	 * and onStop reset it to zero.
	 */
	private int recLen = 0;
	/**
	 * Copy of recLen taken in onStop so that onResume can resume counting from it.
	 */
	private int stoppedRecLen = 0;

	/**
	 * Posts the code as an empty handler message only when update is true and the code differs
	 * from the stored one, then stores it. For example, AutoConnectThread sets DG_WIFI_CONN_ONLINE
	 * inside its loop and again after it; the second call finds the same value and posts nothing,
	 * so the success case runs only once.
	 */
	public void setDgWifiStatus(int dgWifiStatus, boolean update) {
		if (update && this.dgWifiStatus != dgWifiStatus) {
			handler.sendEmptyMessage(dgWifiStatus);
		}
		this.dgWifiStatus = dgWifiStatus;
	}

	/**
	 * Handler message codes: each worker posts one of them as msg.what, and handleMessage maps it
	 * to loading text, toasts and view changes.
	 */
	private static final int DG_WIFI_CONN_LOGON = 1536;//嘗試上線
	private static final int DG_WIFI_CONN_ONLINE = 1537;
	private static final int DG_WIFI_CONN_ERROR = 1538;
	private static final int DG_WIFI_CONN_HASLOGON = 1539;//已經上線
	private static final int DG_WIFI_CONN_CHECKNET = 1540;//檢測網絡
	private static final int DG_WIFI_SSID_ERROR = 1541;//SSID錯誤
	private static final int DG_WIFI_CONN_UNKNOWN = 1542;
	private static final int DG_WIFI_CONN_SERVERERROR = 1543;//服務器錯誤
	private static final int DG_WIFI_ID_ERROR = 1544;//用戶ID錯誤
	
	private static final int DG_WIFI_SHOWDATA = 1556;//顯示數據包信息
	private static final int DG_WIFI_GET_DATA_ERROR = 1553;//出錯
	
	private static final int DG_WIFI_REQUEST_ERROR = 1554;//下線網絡異常
	
	
	// 下线的状态
	private static final int DG_WIFI_OFFLINE = 1545;
	// 检测在线的状态
	private static final int DG_WIFI_ONLINE = 1552;
	// 一键下线准备 - 10S内请勿重复连接
	private static final int DG_WIFI_OFFLINE_OK = 1557;
	// 一键连接 - wifi登录
	private static final int DG_WIFI_ONLINE_OK = 1558;
	// 刷新在线时长
	private static final int DG_WIFI_OFFLINE_TIME = 1555;
	// eportal返回错误
		private static final int DG_WIFI_RETURN_ERROR = 1560;
		// 认证返回错误
		private static final int DG_WIFI_SIGNIN_ERROR = 1561;
	/**
	 * Receives the status codes from the worker threads, from NetCallback and from the timer; the
	 * background threads change no views themselves and leave every view update to this handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Bundle b = msg.getData();
			switch (msg.what) {

			case DG_WIFI_CONN_LOGON:
				showLoading("正在登录");
				break;
			// Login succeeded: switch to the success view, request package info for the labels,
			// and record the login time.
			case DG_WIFI_CONN_ONLINE:// 验证成功，上线成功
				showLoading("验证成功");
				dismissLoading();
				setWifiConnSuccessView();
				doPkgInfoReq();
				date = new Date();
				break;

			case DG_WIFI_CONN_ERROR:
				toast("验证失败！");
				dismissLoading();
				break;
			case DG_WIFI_CONN_HASLOGON:
				setWifiConnSuccessView();
				dismissLoading();
				break;

			case DG_WIFI_CONN_CHECKNET:
				showLoading("检测中");
				break;

			case DG_WIFI_SSID_ERROR:
				toast("请先连接Your-Wifi再一键上网！");
				dismissLoading();
				break;

			case DG_WIFI_CONN_SERVERERROR:
				toast("连接出错！");
				dismissLoading();
				break;

			// Missing credentials: open the login screen and finish the hosting activity.
			case DG_WIFI_ID_ERROR:
				toast("帐号或密码错误，请先登录再一键上网！");
				startActivity(new Intent(getActivity(), LoginActivity.class));
				getActivity().finish();
				break;

			case DG_WIFI_REQUEST_ERROR:
				dismissLoading();
				toast("下线网络异常！");
				break;

			case DG_WIFI_GET_DATA_ERROR:
				dismissLoading();
				toast("出错！");
				break;

			case DG_WIFI_OFFLINE:
				dismissLoading();
				setWifiLogoutView();
				Log.e(TAG, "当前网络不能上网...");
				break;

			case DG_WIFI_CONN_UNKNOWN:
				break;

			case DG_WIFI_ONLINE:
				dismissLoading();
				setWifiConnSuccessView();
				doPkgInfoReq();
				Log.e(TAG, "当前网络能上网...");
				break;

			// This case and the next two read an int result from the Bundle: 1 means success and 0
			// shows a communication error; any other value only dismisses the loading dialog.
			case DG_WIFI_OFFLINE_OK:
				dismissLoading();
				if (b.getInt("result") == 1) {
					// Blocks reconnecting for ten seconds, stops the duration timer and zeroes the
					// counter.
					oneKeyCanClick = false;
					new Thread(new Times()).start();
					setWifiLogoutView();
					wifiLogoutObj = (SimpleNetObject) b.getSerializable("wifiLogoutObj");
					if(StringUtil.isNotEmpty(wifiLogoutObj.getMessage())){
						toast(wifiLogoutObj.getMessage());
					}else {
						toast("WiFi下线成功！");
					}
					if (wifiScanThread != null)
						wifiScanThread.shutdownNow();
					recLen = 0;
				}else if(b.getInt("result") == 0){
					toast("通信错误！");
				}
				break;

			case DG_WIFI_ONLINE_OK:
				dismissLoading();
				if (b.getInt("result") == 1) {
					setWifiConnSuccessView();
					if (wifiScanThread != null)
						wifiScanThread.shutdownNow();
					// The counter restarts at zero, so a timer started after the package request
					// counts from the new login.
					recLen = 0;
					doPkgInfoReq();
					wifiLogonObj = (SimpleNetObject) b.getSerializable("wifiLogonObj");
					if(StringUtil.isNotEmpty(wifiLogonObj.getMessage())){
						toast(wifiLogonObj.getMessage());
					}else {
						toast("WiFi登录成功！");
					}
				}else if(b.getInt("result") == 0){
					toast("通信错误！");
				}
				break;

			// Package data arrived: the login time resets to now, and showData fills the labels
			// and starts the timer if none is running.
			case DG_WIFI_SHOWDATA:
				dismissLoading();
				if (b.getInt("result") == 1) {
					
					date = new Date();
					getUserInfoObj = (SimpleNetObjectForWifiPackage) b.getSerializable("getUserInfoObj");
					pkgInfoRespNew = (PkgInfoRespNew) b.getSerializable("pkgInfoRespNew");
					showData(pkgInfoRespNew);
					StringUtil.isNotEmpty(getUserInfoObj.getMessage());
				}else if(b.getInt("result") == 0){
					toast("通信错误！");
				}
				break;
			
			// WifiScan posts this on every tick; TimeUtil formats the recLen seconds for display.
			case DG_WIFI_OFFLINE_TIME:
				tvOnekeyOnlineDuration.setText(TimeUtil.secToTime(recLen));
				break;
				
				//eportal返回错误
			case DG_WIFI_RETURN_ERROR:
				toast("eportal返回错误！");
				dismissLoading();
				break;
				//eportal认证错误
			case DG_WIFI_SIGNIN_ERROR:
				toast(strErrorMsgContent);
				dismissLoading();
				break;
			default:
				break;
			}
		}
	};
	private boolean isFirst = true;
	private boolean oneKeyCanClick = true;

	public void doLogout_click() {
		new LogoutThread().start();
	}

	/**
	 * Requests user info for the last logged-in user name; NetCallback receives the handler so
	 * that it can report back.
	 */
	private void doPkgInfoReq() {
		showLoading("加载中");
		RequestParams params = new RequestParams();
			params.addQueryStringParameter("username",SharePreUtil.getInstance().getString("last_user"));
		
		new NetCallback(getActivity()).getuserinfo(params, handler);
	}
	/**
	 * 下线
	 */
	private void doWifiLogout() {
		// Logout goes through NetCallback with the stored user name rather than through
		// LogoutThread.
		showLoading("下线中");
		RequestParams params = new RequestParams();
			params.addQueryStringParameter("username",SharePreUtil.getInstance().getString("last_user"));
		
		new NetCallback(getActivity()).wifiLogout(params, handler);
	}
	/**
	 * 登陆
	 */
	private void doWifiLogon(String url) {
		// Only the url argument carries data here; the RequestParams passed along are empty.
		showLoading("登陆中");
		RequestParams params = new RequestParams();
		new NetCallback(getActivity()).wifiLogon(params, handler, url);
	}

	@Override
	public void requestSuccess(String taskid, Object responseObj) {
		super.requestSuccess(taskid, responseObj);
		taskid.equals(pkginfoSerial);
	}

	private void showData(PkgInfoRespNew pkgInfoRespNew) {// 连接成功后展示数据
		Log.e("111", " username2 = "
				+ SharePreUtil.getInstance().getString("last_user"));
		// Without package data, the stored user name is shown and the balance labels keep their
		// old text.
		if (pkgInfoRespNew != null)
			tvOnekeyusername.setText(pkgInfoRespNew.getUserName());
		else
			tvOnekeyusername.setText(SharePreUtil.getInstance().getString("last_user"));
		tvOnekeyOnlineDuration = (TextView) getView().findViewById(
				R.id.tvOnekeyOnlineDuration);// 上网时长注意更新
		if (date != null) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			tvOnekeyLogonTime.setText(simpleDateFormat.format(date));
		}
		if (pkgInfoRespNew != null) {
			tvOnekeyBalance.setText(pkgInfoRespNew.getBalance());
			tvOnekeyCanUseTime.setText(pkgInfoRespNew.getBalanceTime());// 可用时间
		}
		// 开始计时
		if (wifiScanThread == null || wifiScanThread.isTerminated()) {
			wifiScanThread = Executors.newSingleThreadScheduledExecutor();
			wifiScanThread.scheduleAtFixedRate(new WifiScan(), 1, 1,
					TimeUnit.SECONDS);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a visible fragment probes the network on resume.
		if (isVisible()) {
			checkNet();
		}
		// 恢复计时，时长包含停止期间的秒数
		if (!isFirst && (wifiScanThread == null || wifiScanThread.isTerminated())) {
			wifiScanThread = Executors.newSingleThreadScheduledExecutor();
			recLen = stoppedRecLen + (int) ((new Date().getTime() - netSP.getLong("stopTime", new Date().getTime())) / 1000);
			wifiScanThread.scheduleAtFixedRate(new WifiScan(), 1, 1,
					TimeUnit.SECONDS);
		}
		isFirst = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops counting, keeps the count for onResume and saves the stop time; commit writes
		// synchronously before it returns.
		if (wifiScanThread != null)
			wifiScanThread.shutdownNow();
		stoppedRecLen = recLen;
		recLen = 0;
		netSP.edit().putLong("stopTime", new Date().getTime()).commit();
	}

	/**
	 * Probes connectivity and logs in through the portal when the probe is intercepted. It repeats
	 * up to five times, then turns its internal result into a single handler code.
	 */
	public class AutoConnectThread extends Thread {

		// 验证次数
		private int tretryCounter = 0;
		// 认证状态预定义
		private int NETWORK_STATUS_UNKNOWN = 0;
		// 网络在线
		private int NETWORK_STATUS_ONLINE = 1;

		private int NETWORK_STATUS_HASLOGINED = 5;
		// 网络离线
		private int NETWORK_STATUS_OFFLINE = 2;
		// 默认路由错误
		private int NETWORK_STATUS_ROUTEERROR = 3;
		// 认证服务器错误
		private int NETWORK_STATUS_AUTSERVERERROR = 4;

		private int NETWORK_STATUS = NETWORK_STATUS_UNKNOWN;

		private int NETWORK_STATUS_ONLINE_HASLOGON = 6;// 上网有上线
		// 连接错误
		private int NETWORK_STATUS_CONN_ERROR = 7;

		private int EPORTAL_RETURN_ERROR = 8;

		private int EPORTAL_SIGNIN_ERROR = 9;

		private boolean update;

		public AutoConnectThread() {
			update = true;
		}

		public AutoConnectThread(boolean updateUI) {
			update = updateUI;
		}

		/**
		 * Appends the current time in milliseconds so that each probe URL differs.
		 */
		public String getTestWebSite(int index) {
			Date d = new Date();
			if (index % 2 == 0) {
				return "http://www.haosou.com?time"+d.getTime();
			} else {
				return "http://www.haosou.com?time"+d.getTime();
			}
		}

		// 检测网络能否连通互联网，进行认证时。
		public int testCanConnectInternet() {

			try {
				HttpUtils_2 http = new HttpUtils_2();
				ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.GET,
						getTestWebSite(1));
				if (responseStream != null) {
					String result = responseStream.readString();
					if (result.startsWith("<script>self.location.href='")) {
						// 28 is the length of the script prefix tested above, so the substring is
						// the redirect target up to its closing quote.
						String strLocation = result
								.substring(28,result.lastIndexOf("'</script>"));
						String strParameters = strLocation.substring(strLocation
								.indexOf("?") + 1);
						
						params = strParameters;
						
						String arrParameterPairs[] = strParameters.split("&");
						for (int i = 0; i < arrParameterPairs.length; i++) {
							// Limit 2 keeps any '=' inside a value. A pair with no '=' has no
							// second element, and the catch below turns that exception into a
							// route error.
							String paraPair[] = arrParameterPairs[i].split("=", 2);
							BasicNameValuePair pair = new BasicNameValuePair(
									paraPair[0], paraPair[1]);
							lstACPair.add(pair);
						}
						return NETWORK_STATUS_OFFLINE;
					}
					return NETWORK_STATUS_ONLINE_HASLOGON;
				}
				return NETWORK_STATUS_ROUTEERROR;
			} catch (Exception e) {
				Log.e("aaa", "-------------------------------");
				return NETWORK_STATUS_ROUTEERROR;
			}
		}

		@Override
		public void run() {

			// tryLock fails while another AutoConnectThread holds the lock; this thread then ends
			// without posting anything.
			if (lock.tryLock()) {
				NETWORK_STATUS = NETWORK_STATUS_UNKNOWN;
				// Each pass probes first, and any result other than already-online leads to a
				// login attempt, even after a route error. The loop stops on success, an existing
				// session, missing credentials or a portal sign-in error, so only the other
				// results use up the five passes.
				while (tretryCounter < 5) {
					setDgWifiStatus(DG_WIFI_CONN_CHECKNET, true);
					NETWORK_STATUS = testCanConnectInternet();
					if (NETWORK_STATUS == NETWORK_STATUS_ONLINE_HASLOGON) {// 已经能上网
						Log.e(TAG, "当前已经可以上网");
						break;// 只要有一次有了服务器返回的结果就可以了
					} else {
						// 重新登录
						setDgWifiStatus(DG_WIFI_CONN_LOGON, true);
						NETWORK_STATUS = doLogin();
					}
					if (NETWORK_STATUS == NETWORK_STATUS_ONLINE) {// 能上网就直接获取数据包
						setDgWifiStatus(DG_WIFI_CONN_ONLINE, true);
						
						break;// 只要有一次有了服务器返回的结果就可以了
					}

					/*
					 * 账号密码错误
					 */
					if (NETWORK_STATUS == EPORTAL_SIGNIN_ERROR
							|| NETWORK_STATUS == NETWORK_STATUS_CONN_ERROR) {

						break;
					}
					if (NETWORK_STATUS == NETWORK_STATUS_HASLOGINED) {
						break;
					}

					tretryCounter++;
				}
				// Maps the final internal result to one handler code. NETWORK_STATUS_CONN_ERROR
				// has no branch because doLogin has already posted DG_WIFI_ID_ERROR.
				tretryCounter = 0;
				if (NETWORK_STATUS == NETWORK_STATUS_ROUTEERROR) {
					setDgWifiStatus(DG_WIFI_CONN_SERVERERROR, true);
				} else if (NETWORK_STATUS == NETWORK_STATUS_ONLINE) {
					setDgWifiStatus(DG_WIFI_CONN_ONLINE, true);
				} else if (NETWORK_STATUS == NETWORK_STATUS_OFFLINE) {
					setDgWifiStatus(DG_WIFI_SSID_ERROR, true);
				} else if (NETWORK_STATUS == NETWORK_STATUS_UNKNOWN) {
					setDgWifiStatus(DG_WIFI_CONN_UNKNOWN, true);
				} else if (NETWORK_STATUS == NETWORK_STATUS_AUTSERVERERROR) {
					setDgWifiStatus(DG_WIFI_CONN_ERROR, true);
				} else if (NETWORK_STATUS == NETWORK_STATUS_ONLINE_HASLOGON
						|| NETWORK_STATUS == NETWORK_STATUS_HASLOGINED) {
					setDgWifiStatus(DG_WIFI_CONN_HASLOGON, true);
				} else if (NETWORK_STATUS == EPORTAL_RETURN_ERROR) {
					setDgWifiStatus(DG_WIFI_RETURN_ERROR, true);
				} else if (NETWORK_STATUS == EPORTAL_SIGNIN_ERROR) {
					setDgWifiStatus(DG_WIFI_SIGNIN_ERROR, true);
				}

				// Released only on this path; the else branch never acquired the lock.
				lock.unlock();
			} else {
				return;
			}
		}

		/**
		 * Needs a stored user name and password. params must already hold the redirect query
		 * captured by testCanConnectInternet, because it is spliced into the login URL.
		 */
		private int doLogin() {
			String portalIndex = SharePreUtil.getInstance().getString("last_user");
			String wifiPwd = SharePreUtil.getInstance().getString("user_pw");
			if (StringUtil.isEmpty(portalIndex)
					|| StringUtil.isEmpty(wifiPwd)) {
				handler.sendEmptyMessage(
						DG_WIFI_ID_ERROR);
				return NETWORK_STATUS_CONN_ERROR;
			}
			String serverUrl = Constants.HOST_URL_BASE+"/eportal/userV2.do?method=login&param=true&"+ params + "&username="+
			Uri.encode(SharePreUtil.getInstance().getString("last_user"))+"&pwd="+Uri.encode(SharePreUtil.getInstance().getString("user_pw"));
			// Logs the URL cut off just before the password parameter.
			Log.e("serverUrl", "serverUrl = "+ serverUrl.substring(0, serverUrl.lastIndexOf("&pwd=")));
			HttpGet get = new HttpGet(serverUrl);
			HttpClient httpConn = null;
			HttpParams httpParams;
			try {
				httpConn = new DefaultHttpClient();
				// 设置301，302不能自动重定向
				httpParams = httpConn.getParams();
				httpParams.setParameter("http.protocol.handle-redirects",
						false);
				HttpResponse response = httpConn.execute(get);
				// On a 302, a Location containing goToAuthResult means authenticated. One
				// containing toLogin means the login was refused, and the page is fetched again to
				// read the error. Any other Location, or none, is a portal error.
				if (response.getStatusLine().getStatusCode() == 302) {
					
					String strLocation = getRedirectUrl(response);
					if (StringUtil.isEmpty(strLocation)) {
						return EPORTAL_RETURN_ERROR;
					} else if (strLocation.indexOf("goToAuthResult") >= 0)
						return NETWORK_STATUS_ONLINE;
					else if (strLocation.indexOf("toLogin") < 0)
						return EPORTAL_RETURN_ERROR;

					else {
						// Same login URL with an added timestamp, fetched by a client with default
						// redirect handling to get the error page.
						HttpGet req = new HttpGet(serverUrl + "&t="
								+ new Date().getTime());

						HttpClient http = new DefaultHttpClient();
						try {
							
							HttpResponse respon = http.execute(req);
							String responseHtml = EntityUtils.toString(respon
									.getEntity());

							int errorMsgJSIndex = responseHtml
									.indexOf("var strError=encodeURIComponent('");
							if (errorMsgJSIndex >= 0) {
								// 33 is the length of the marker searched for above, so the text
								// starts at the quoted error message and ends at the next single
								// quote.
								String errorMsgJS = responseHtml
										.substring(errorMsgJSIndex + 33);
								strErrorMsgContent = errorMsgJS.substring(0,
										errorMsgJS.indexOf("'"));
								return EPORTAL_SIGNIN_ERROR;
							}
						} catch (Exception e) {
							LogUtils.e("doLogin:" + e.getMessage());
							return NETWORK_STATUS_AUTSERVERERROR;
						} finally {
							http.getConnectionManager().shutdown();
						}

					}
					// The toLogin page had no error marker; the caller treats this as unknown and
					// tries again.
					return NETWORK_STATUS_UNKNOWN;
				} else if (response.getStatusLine().getStatusCode() == 200) {// 已经在线了
					// A 200 page saying the stored user is already online means an existing
					// session; any other 200 page is unknown.
					String content = EntityUtils.toString(response.getEntity());
					if (content.indexOf(String.format(
							"您当前已使用%1$s在线", SharePreUtil.getInstance().getString("last_user"))) >= 0) {
						return NETWORK_STATUS_HASLOGINED;
					}
				}
				return NETWORK_STATUS_UNKNOWN;
			} catch (Exception e) {
				LogUtils.e("doLogin:" + e.getMessage());
				return NETWORK_STATUS_AUTSERVERERROR;
			} finally {
				// Closes the first client's connections on every return path.
				if (httpConn != null)
					httpConn.getConnectionManager().shutdown();
			}
		}

	}

	

	/**
	 * One-shot probe used on resume. Unlike AutoConnectThread it never logs in, and each run posts
	 * exactly one of DG_WIFI_ONLINE or DG_WIFI_OFFLINE.
	 */
	class CheckNetThread extends Thread {

		public CheckNetThread() {
		}

		public String getTestWebSite(int index) {
			if (index % 2 == 0) {
				return "http://www.hao123.com/?time"+new Date().getTime();
			} else {
				return "http://www.haosou.com/?time"+new Date().getTime();
			}
		}

		public int checkNet() {
			String testUrl = getTestWebSite(1);
			LogUtils.e("checknet:" + testUrl);
			try {
				HttpUtils_2 http = new HttpUtils_2();
				ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.GET,
						getTestWebSite(1));
				if (responseStream != null) {
					String result = responseStream.readString();
					Log.e(TAG, "result111=="+result);
					// The portal's script redirect means traffic is intercepted. Any other body
					// counts as online, while a null stream or an exception counts as offline.
					if (result.startsWith("<script>self.location.href='"))// 获取到固定的重定向地址
						return DG_WIFI_OFFLINE;
					else {
						return DG_WIFI_ONLINE;
					}

				}
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
				return DG_WIFI_OFFLINE;
			}
			return DG_WIFI_OFFLINE;

		}

		@Override
		public void run() {
			
			int result = checkNet();
			if (result == DG_WIFI_ONLINE) {
				LogUtils.e("checknet:online");
				handler.sendEmptyMessage(DG_WIFI_ONLINE);
			} else {
				LogUtils.e("checknet:offline");
				handler.sendEmptyMessage(DG_WIFI_OFFLINE);
			}
		}

	}

	/**
	 * Logs out directly against the portal using the userIndex saved in preferences, with
	 * redirects turned off. An empty index, a 200 page without the logout marker, or an exception
	 * posts DG_WIFI_GET_DATA_ERROR.
	 */
	class LogoutThread extends Thread {
		@Override
		public void run() {

			String userIndex = netSP.getString("userIndex", "");
			
			
			if (StringUtil.isEmpty(userIndex)) {
				handler.sendEmptyMessage(DG_WIFI_GET_DATA_ERROR);
				return;
			}
			String serverUrl = Constants.WIFIPORTAL_URL + "/userV2.do?method=logout&userIndex="
					+ userIndex;
	
			Log.e(TAG, "userIndex=="+userIndex);
			
			
			HttpGet get = new HttpGet(serverUrl);
			HttpResponse response;
			HttpClient httpConn;
			HttpParams httpParams;
			httpConn = new DefaultHttpClient();
			// 设置301，302不能自动重定向
			httpParams = httpConn.getParams();
			httpParams.setParameter("http.protocol.handle-redirects",
					false);
			try {
				response = httpConn.execute(get);
				String content = EntityUtils.toString(response.getEntity());
				// A 302 only logs its Location and posts nothing.
				if (response.getStatusLine().getStatusCode() == 302) {// 重定向到登录网站了，所以就退出成功了。
					String location = getRedirectUrl(response);
					LogUtils.e("注销重定向url:" + location);
				} else if (response.getStatusLine().getStatusCode() == 200) {
					if (content.contains("./userV2.do?method=goToLogout")) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(DG_WIFI_GET_DATA_ERROR);
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				handler.sendEmptyMessage(DG_WIFI_GET_DATA_ERROR);
			} finally {
				httpConn.getConnectionManager().shutdown();
			}
			
			
		}

	}
	
	/**
	 * Keeps oneKeyCanClick false for about ten seconds. a starts at 10 and drops by one after each
	 * one-second sleep, so the tenth sleep finds a equal to 1 and turns clicking back on. An
	 * interrupted sleep skips the decrement, which adds another second.
	 */
	class Times implements Runnable{
		@Override
		public void run() {
			int a = 10;
			oneKeyCanClick = false;
			while(true){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					continue;
				}
				if(a == 1){
					oneKeyCanClick = true;
					return;
				}
				a--;
			}
		}
	} 
	

	/**
	 * Scheduled every second after a one-second delay. Each run sleeps one more second before
	 * adding one to recLen and asking the handler to redraw, so the first increment comes about
	 * two seconds after scheduling. An interruption from shutdownNow ends the run quietly.
	 */
	private class WifiScan implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				recLen += 1;
				handler.sendEmptyMessage(DG_WIFI_OFFLINE_TIME);
			} catch (Exception e) {
			}
		}
	}
}
