/*
 * Checks whether the device already has internet access or is being held by a captive login page,
 * and signs on to that page with the stored account. testCanConnectInternet makes a blocking HTTP
 * probe, saves any login-page query parameters in the static lstACPairMap and returns one of the
 * STATUS_ codes. signOnForWifi sends those parameters together with the user name, password and
 * youxinmac. mHandler turns message codes into status text, the wifi image animation and toasts.
 * It reads the static signStatus and checkstatus, so whoever posts NETWORK_CHECK_NET_SIGN must set
 * them first.
 */
package com.lorleren.servicehall.tool;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.activity.MainActivity;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SignOnWifiHandler {
	public static final int GET_AP_MAC = 1005;
	public static final int GET_AP_PARAMAS = 1006;//获取上网参数
	public static final int NETWORK_CHECK_NET = 1004;//检测网络
    public static final int NETWORK_CHECK_NET_SIGN = 1009;//验证
	public static final int NET_SING_ON = 1008;//登录
	public static final int NET_TEST_NET = 1007;//检测网络中..
	
	/**
	 * Has the same value, 1008, as NET_SING_ON, so a message with what 1008 always reaches the
	 * STATUS_NO_YOUR_WIFI case in mHandler.
	 */
	private static final  int STATUS_NO_YOUR_WIFI=1008;
	public static final int STATUS_OFFLINE = 1001;
	public static final int STATUS_ONLINE = 1002;
	
	
	public static final int STATUS_ROUTEERROR = 1003;
	public static final int STATUS_RESULT_NULL = 1000;
	/**
	 * Holds the last probe result as a STATUS_ code and is shared by every instance; mHandler
	 * reads it when NETWORK_CHECK_NET_SIGN arrives.
	 */
	public static int signStatus;
	/**
	 * Sent as the yapmac parameter by signOnForWifi; it is static, so any instance sees the last
	 * value stored.
	 */
	public static String youxinmac = null;
	
	/**
	 * Must be a MainActivity, because mHandler casts it to call dismissLoading on every message.
	 */
	private Context mContext;
	private NetBusinessNew mNetBusinessNew;
	private AnimationDrawable anim;
	
	private ImageView iv_wifi_img;
	private TextView statusTextView;
	
	private WifiManagerImpl wifiManager;
	private Handler netWrokHandler;
	
	private OnCheckNetCompleteListener mOnCheckNetCompleteListener;
	
	
	/**
	 * Leaves the views and netWrokHandler null, so only code paths that skip the views and the
	 * sign-on call work with this constructor.
	 */
	public SignOnWifiHandler(Context context){
		this.mContext=context;
		mNetBusinessNew=new NetBusinessNew(mContext);
		wifiManager=new WifiManagerImpl(context);
	}
	
	public SignOnWifiHandler(Context context,Handler netWrokHandler,TextView statusTextView,ImageView iv_wifi_img){
		this.mContext=context;
		this.statusTextView=statusTextView;
		mNetBusinessNew=new NetBusinessNew(mContext);
		this.iv_wifi_img=iv_wifi_img;
		wifiManager=new WifiManagerImpl(context);
		this.netWrokHandler=netWrokHandler;
	}
	
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle=msg.getData();
			// Every message stops the animation with the failure image, except GET_AP_PARAMAS and
			// a sign check that found the device offline; in that case the animation keeps running
			// while signOnForWifi runs.
			if(msg.what != GET_AP_PARAMAS && !(msg.what == NETWORK_CHECK_NET_SIGN && signStatus == STATUS_OFFLINE)){
				stopAuthAnimWileFailed();
			}
			((MainActivity)mContext).dismissLoading();
			switch (msg.what) {
			case STATUS_ROUTEERROR:
				ToastUtil.showToast("网络异常\n请重新连接wifi");
				break;
			case NETWORK_CHECK_NET:
				if(mOnCheckNetCompleteListener!=null){
					mOnCheckNetCompleteListener.checkNetStatus(checkstatus);
				}
				break;
			case NETWORK_CHECK_NET_SIGN:	
				if(mOnCheckNetCompleteListener!=null){
					mOnCheckNetCompleteListener.checkNetStatus(checkstatus);
				}
				if(statusTextView!=null){
					statusTextView.setClickable(true);
				}
				if(signStatus == STATUS_ONLINE){
					if(statusTextView!=null){
						statusTextView.setText("WIFI连接成功");
					}
					stopAuthAnimWhileSuccess();
				}else if(signStatus == STATUS_OFFLINE){
					if(statusTextView!=null){
						statusTextView.setText("正在认证...");
					}
					// Sends the sign-on request at once, using the parameters that the last probe
					// stored in lstACPairMap.
					signOnForWifi();//认证
				}else{
					if(statusTextView!=null){
						statusTextView.setText("认证失败\n点我重试");
					}
				}
				break;
			case 100022:
				// Result codes 98, 99 and any other value that is not 1 all show the same retry
				// text; only 1 counts as success.
				SimpleJsonData resultData =(SimpleJsonData)bundle.getSerializable("resultData");
				if(resultData == null) {
					statusTextView.setText("认证失败\n点我重试");
				}else if(resultData.getResult()==1){
					statusTextView.setText("WIFI连接成功");
					stopAuthAnimWhileSuccess();//连接成功
				}else if(resultData.getResult()==98){
					statusTextView.setText("认证失败\n点我重试");
				}else if(resultData.getResult()==99){
					statusTextView.setText("认证失败\n点我重试");
				}else{
					statusTextView.setText("认证失败\n点我重试");
				}
				break;
			case GET_AP_MAC:
				
				break;
			case GET_AP_PARAMAS:
				if(statusTextView!=null){
					statusTextView.setText("获取上网参数...");
				}
				break;
			case NET_TEST_NET:
				if(statusTextView!=null){
					statusTextView.setClickable(false);
					statusTextView.setText("正在检测网络...");
					// stopAuthAnimWileFailed has already run above for this message, so the
					// animation restarts from a stopped state.
					startAuthAnim();
				}
				break;
			
			case STATUS_NO_YOUR_WIFI:
				ToastUtil.showToast("请先连接Your—WiFi");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Returns the value of the first header named Location, ignoring case, or null if the response
	 * has none.
	 */
	private String getRedirectUrl(HttpResponse response) {
		Header[] headers = response.getAllHeaders();
		for (int i = 0; i < headers.length; i++) {
		Header header = headers[i];
		if ("location".equalsIgnoreCase(header.getName())) {
			return header.getValue();
		}
		}
		return null;
		}
	
	
	
	

	 /**
	 * 一键登录Your—Wifi<br>
	 * username 精灵帐号 <br>
	 * password 明文密码<br>
	 * YAPMAC AP的mac地址<br>
	 **/	 
	 public void signOnForWifi(){
			// The request is built from the stored account and youxinmac, plus the pairs that
			// testCanConnectInternet parsed from the login page, so the probe must run first. The
			// reply is posted as what 100022 to netWrokHandler, not to mHandler.
			List<NameValuePair> lstParams = new ArrayList<NameValuePair>();
			lstParams.add(new BasicNameValuePair("username",SharePreUtil.getInstance().getUserName()));
			lstParams.add(new BasicNameValuePair("password",SharePreUtil.getInstance().getPassword()));
			lstParams.add(new BasicNameValuePair("yapmac",youxinmac));
			lstParams.addAll(lstACPairMap);
			mNetBusinessNew.onekeyToNet(100022, lstParams, netWrokHandler);
	}
	 
	 
	public interface OnCheckNetCompleteListener{
		void checkNetStatus(int checkstatus);
	}


	public void setOnCheckNetCompleteListener(OnCheckNetCompleteListener mOnCheckNetCompleteListener) {
		this.mOnCheckNetCompleteListener = mOnCheckNetCompleteListener;
	}
	
	/**
	 * The anim_wifi_conn drawable must be an AnimationDrawable for the cast to succeed.
	 */
	private void startAuthAnim(){
		iv_wifi_img.setImageResource(R.drawable.anim_wifi_conn);
		anim = (AnimationDrawable) iv_wifi_img.getDrawable();
		anim.start();
		statusTextView.setText("正在认证...");
	}
	
	public void stopAuthAnimWhileSuccess(){
		if (anim != null && anim.isRunning()){
			anim.stop();
		}
		iv_wifi_img.setImageResource(R.drawable.bg_wifi_4);
	}
	
	public void stopAuthAnimWileFailed(){
		if (anim != null && anim.isRunning()){
			anim.stop();
		}
		iv_wifi_img.setImageResource(R.drawable.bg_wifi_1);
	}
	
	private Lock lock = new ReentrantLock();
	boolean isOnline = false;
	
	/**
	 * Filled only by testCanConnectInternet when it detects a login page; other probe results
	 * leave the previous pairs in place.
	 */
	public static List<NameValuePair> lstACPairMap = new ArrayList<NameValuePair>();
	public static int checkstatus;
	
	/**
	 * Makes a blocking network call with 10 second connect and read timeouts, so it must run off
	 * the main thread.
	 */
	public int testCanConnectInternet(){
		int testnetret = STATUS_OFFLINE;
		HttpClient client = null;
		try{
			HttpGet httpRequest = new HttpGet(CheckNetUtil.getConnectWebsite());			
			client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			// Redirects are turned off, so a 301 or 302 from a login page comes back here and its
			// Location header can be inspected.
			client.getParams().setParameter("http.protocol.handle-redirects",false);
			HttpResponse httpResponse = client.execute(httpRequest);
			
			if(httpResponse != null){
				int responseCode = httpResponse.getStatusLine().getStatusCode();				
				if (responseCode == 200) {
					String strReponse = EntityUtils.toString(httpResponse.getEntity());
					if(!TextUtils.isEmpty(strReponse)){
						// A 200 page that redirects by script means a login page has caught the
						// request; any other non-empty body means the device is online.
						if(strReponse.startsWith("<script>self.location.href='") || strReponse.startsWith("<script>top.self.location.href='")){
							String paramsString = strReponse.substring(strReponse.indexOf("?") + 1, strReponse.lastIndexOf("'</script>"));
							String []paramsArray = paramsString.split("&");							
							lstACPairMap.clear();
							for (int i = 0; i < paramsArray.length; i++) {
								// The limit of 2 keeps any '=' inside a value, so "a=b=c" gives
								// the key a and the value "b=c". A part with no '=' has no second
								// element, so it is logged and skipped.
								String[] chileArray = paramsArray[i].split("=", 2);
								try {
									lstACPairMap.add(new BasicNameValuePair(chileArray[0], chileArray[1]));
								} catch (Exception e) {
									LogUtils.e(e.getMessage()+ "");
								}
							}
							
							testnetret = STATUS_OFFLINE;	
						}else{//已经上网
							testnetret = STATUS_ONLINE;
						}
				
					}else{
						testnetret = STATUS_RESULT_NULL;
					}
				}else if(responseCode == 302 ||  responseCode == 301){
					String strRedirectUrl = getRedirectUrl(httpResponse);
				if (!TextUtils.isEmpty(strRedirectUrl)) {			
				if (CheckNetUtil.isYourWiFiLocation(strRedirectUrl)) {
								// If the Location has no '?', indexOf returns -1 and the whole URL
								// is split as parameters.
								String paramsString = strRedirectUrl.substring(strRedirectUrl.indexOf("?") + 1);
								String []paramsArray = paramsString.split("&");							
								lstACPairMap.clear();
								for (int i = 0; i < paramsArray.length; i++) {
									String[] chileArray = paramsArray[i].split("=", 2);
									try {
										lstACPairMap.add(new BasicNameValuePair(chileArray[0], chileArray[1]));
									} catch (Exception e) {
										LogUtils.e(e.getMessage()+ "");
									}
								}
								testnetret = STATUS_OFFLINE;
						}else{
								testnetret = STATUS_ONLINE;
						}						
					} else {
								testnetret = STATUS_RESULT_NULL;
							}													
					}else if(responseCode == 301){
						testnetret = STATUS_ONLINE;
					}else{
						testnetret = STATUS_ROUTEERROR;
					}
			}else{
				testnetret = STATUS_RESULT_NULL;
			}
		}catch(Exception ew){			
				// Any failure, including bad substring bounds while parsing, is reported as
				// STATUS_ROUTEERROR.
				testnetret = STATUS_ROUTEERROR;
		}finally{
			if(client != null){
				// Shuts down the client's connections on every path.
				client.getConnectionManager().shutdown();
			}
		}
		
		return testnetret;
	}  
	 
}
