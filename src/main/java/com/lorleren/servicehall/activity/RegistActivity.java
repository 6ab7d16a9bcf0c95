/*
 * Registers a new account by phone number. First the user asks for a verification code:
 * getCheckCode sends request 100001, and on success the returned session id is kept while the
 * Times thread counts the button down through mHandler. Next, doRegion validates the form and
 * sends request 100002 with that session. On success the phone is saved as the user name and
 * returned to the caller, and a dialog is shown. Both requests are given baseHandler, and
 * reqeustSuccess tells them apart by request code.
 */
package com.lorleren.servicehall.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册
 */
public class RegistActivity extends BaseActivityNew implements View.OnClickListener {
	private EditText etPhoneNumber;
	private EditText etPassword, etPasswordAgain, etCheckCode, etAccount, etYaoqingPhone;
	private CheckBox cbAgree;
	/**
	 * Holds the JSESSIONID from a successful code request, or null before the first one. It is
	 * passed with later code requests and with the registration.
	 */
	private String session;
	private Button region_btn_checksms;
	private TextView tv_region, tv_notCode_remind, tvYinsixieyi;
	private String uuid;
	private String wifiIP;
	private String wifiName;
	private String connectedSsid;
	private String wifi = "Your-WiFi";
	private String strMD5;
	private UserBusiness mUserBusiness;
	private String userPhoneName;
	private String apMac;
	/**
	 * Holds the running countdown, so that a new code request or onDestroy can interrupt it.
	 */
	private Thread timesThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region_activity);
		setTitleText(R.string.lable_region);
		wifiIP = NetUtil.getWifiIP();
		connectedSsid = getConnectWifiSsid();
		// A 13-character SSID "\"MyNetwork12\"" is cut by substring(1, 10) to the nine characters
		// "MyNetwork". An SSID shorter than 11 characters is kept whole.
		if (connectedSsid.length() < 11) {
			wifiName = connectedSsid;
		} else {
			wifiName = connectedSsid.substring(1, 10);
		}
		mUserBusiness = new UserBusiness(mContext);
		initUI();
	}

	private void initUI() {
		cbAgree = (CheckBox) findViewById(R.id.cbAgree);
		etPhoneNumber = (EditText) findViewById(R.id.region_phonenumber_et);
		etPassword = (EditText) findViewById(R.id.region_et_password);
		etPasswordAgain = (EditText) findViewById(R.id.region_et_password_again);
		etCheckCode = (EditText) findViewById(R.id.region_et_checksms);
		etAccount = (EditText) findViewById(R.id.region_et_account);
		etYaoqingPhone = (EditText) findViewById(R.id.etYaoqingPhone);
		region_btn_checksms = (Button) findViewById(R.id.region_btn_checksms);
		tv_region = (TextView) findViewById(R.id.tv_region);
		tvYinsixieyi = (TextView) findViewById(R.id.tvYinsixieyi);
		tv_notCode_remind = (TextView) findViewById(R.id.tv_notCode_remind);
		region_btn_checksms.setOnClickListener(this);
		tv_region.setOnClickListener(this);
		tvYinsixieyi.setOnClickListener(this);
		tv_notCode_remind.setOnClickListener(this);
		etYaoqingPhone.addTextChangedListener(watcher);
	}

	/**
	 * 邀请人 文本改变
	 */
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The check runs only when the invitee field changes and the phone field is not empty;
			// editing the phone afterwards re-checks nothing.
			String yaoQingPhone = etYaoqingPhone.getText().toString();
			String mRegistPhone = etPhoneNumber.getText().toString();
			if (TextUtils.isEmpty(etPhoneNumber.getText())) {
			} else {
				if (mRegistPhone.length() == mRegistPhone.length()) {
					if (mRegistPhone.equals(yaoQingPhone)) {
						// Clearing the field fires afterTextChanged again, but the empty text no
						// longer equals the non-empty phone, so the check stops there.
						etYaoqingPhone.setText("");
						ToastUtil.showToast("邀请人帐号不能填写自己的帐号噢！");
					}
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.region_btn_checksms:
			// When CommonUtils.isFastClick() reports a fast click, the click is ignored. The
			// no-code link has no such guard.
			if (CommonUtils.isFastClick()) {
				return;
			}
			getCheckCode();
			break;
		case R.id.tv_region:
			if (CommonUtils.isFastClick()) {
				return;
			}
			doRegion();
			break;
		case R.id.tvYinsixieyi:
			// 隐私权限与用户协议
			if (CommonUtils.isFastClick()) {
				return;
			}
			intent = new Intent(mContext, PublicWebViewActivity.class);
			intent.putExtra("title", "隐私权限与用户协议");
			intent.putExtra("url", "http://shop.example:8080/template/emptyhtml?ocode=register");
			startActivity(intent);
			break;
		case R.id.tv_notCode_remind:
			intent = new Intent(this, NotCodeRemindActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void reqeustSuccess(int requestcode, SimpleJsonData data) {
		Intent intent;
		switch (requestcode) {
		case 100001: {
			ToastUtil.showToast("验证码发送成功");
			session = data.getJsessionid();
			// Stops any earlier countdown so that only one thread posts to mHandler.
			if (timesThread != null) {
				timesThread.interrupt();
			}
			region_btn_checksms.setEnabled(false);
			timesThread = new Thread(new Times());
			timesThread.start();
		}
			break;

		// Stores the phone as the user name with an empty password. The caller then gets the phone
		// under "result" with result code 1.
		case 100002: {
			Toast.makeText(this, "注册成功", 0).show();
			SharePreUtil.getInstance().setTrueWiFI("");
			SharePreUtil.getInstance().setUserName(etPhoneNumber.getText().toString());
			SharePreUtil.getInstance().setPassword("");
			userPhoneName = etPhoneNumber.getText().toString();
			intent = new Intent();
			intent.putExtra("result", userPhoneName);
			setResult(1, intent);
			new OnlySureBtnDialog(this, "注册成功", "恭喜您获得了两个小时的上网时长，优信君送您一个新用户礼包，继续做任务可以获取更多时长哟~", "去登陆", true).show();
		}
			break;
		}
	}

	private String getConnectWifiSsid() {
		WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		String wifiId = wifiInfo.getSSID();
		return wifiId;
	}

	@Override
	protected void reqeustFailure(int requestcode, SimpleJsonData data) {
		// Only result 2 is handled: after a half-second sleep the server message is shown and the
		// screen closes. Other failures do nothing here.
		switch (data.getResult()) {
		case 2: {
			try {
				Thread.sleep(500); // 休眠500毫秒
				ToastUtil.showToast(data.getMessage());
				finish();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
			break;
		}
	}

	/**
	 * 注册请求
	 */
	public void doRegion() {
		// The network and agreement checks run before any field is read, so their messages come
		// first.
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}

		if (!cbAgree.isChecked()) {
			ToastUtil.showToast("请同意隐私权限与用户协议");
			return;
		}

		String phone = etPhoneNumber.getText().toString();
		String password = etPassword.getText().toString();
		String passwordAgain = etPasswordAgain.getText().toString();
		String checkCode = etCheckCode.getText().toString();
		// Surrounding whitespace is trimmed, and every space, line feed and carriage return is
		// removed, so " ab c\n" becomes "abc".
		String account = etAccount.getText().toString().trim().replace(" ", "");

		if (account.contains("\n")) {
			account = account.replace("\n", "");
		}

		if (account.contains("\r")) {
			account = account.replace("\r", "");
		}

		if (phone == null || phone.length() == 0) {
			ToastUtil.showToast(R.string.lable_phonenumber_connot_empty);
			return;
		}
		if (password == null || password.length() == 0) {
			ToastUtil.showToast(R.string.lable_password_connot_empty);
			return;
		}
		if (passwordAgain == null || passwordAgain.length() == 0) {
			ToastUtil.showToast(R.string.lable_password_connot_empty);
			return;
		}
		// The two password fields must match exactly, untrimmed.
		if (!password.equals(passwordAgain)) {
			ToastUtil.showToast(R.string.lable_password_not_equest);
			return;
		}
		if (checkCode == null || checkCode.length() == 0) {
			ToastUtil.showToast(R.string.lable_checkcode_connot_empty);
			return;
		}
		if (account == null || account.length() == 0) {
			ToastUtil.showToast("用户名不能为空");
			return;
		}
		// The invitee phone may be empty. The MAC and Wi-Fi IP are read at submit time, not taken
		// from wifiIP set in onCreate.
		showLoading("正在注册...");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("username", account));
		nvps.add(new BasicNameValuePair("password", password));
		nvps.add(new BasicNameValuePair("mobile", phone));
		nvps.add(new BasicNameValuePair("vcode", checkCode));
		nvps.add(new BasicNameValuePair("yqr", etYaoqingPhone.getText().toString()));// 邀请人（选填）
		nvps.add(new BasicNameValuePair("regapmac", NetUtil.getMacForDevice()));
		nvps.add(new BasicNameValuePair("regip", NetUtil.getWifiIP()));
		// Sent with the session from the last code request, or null if none succeeded.
		mUserBusiness.registSubmit(100002, nvps, baseHandler, session);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages from Times keep the default what of 0 and carry the seconds left in arg1.
			if (msg.what == 0) {
				// The button shows "60秒" down to "2秒", then re-enables on the 60th tick, when arg1
				// is 1, instead of showing "1秒".
				if (msg.arg1 == 1) {// 当msg.arg1为1时，表示过了
					region_btn_checksms.setEnabled(true);
					region_btn_checksms.setText("获取");
				} else {
					region_btn_checksms.setEnabled(false);
					region_btn_checksms.setText(msg.arg1 + "秒");// 过渡
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Stopping the thread and clearing queued messages keeps countdown updates from reaching
		// views after the activity is gone.
		if (timesThread != null) {
			timesThread.interrupt();
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Counts from 60 to 1 with one message per second. An interrupt ends it quietly without
	 * re-enabling the button.
	 */
	class Times implements Runnable {

		@Override
		public void run() {
			int time = 60;

			while (true) {
				try {
					Thread.sleep(1000); // 1000ms调用一次
					Message msg = new Message();
					msg.arg2 = 0;
					msg.arg1 = time; // arg1为剩余时间。
					mHandler.sendMessage(msg);
					if (time == 1) {
						break;
					}
					time--;
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/**
	 * 获取验证码
	 */
	public void getCheckCode() {
		String phone = etPhoneNumber.getText().toString();
		if (phone == null || phone.length() == 0) {
			ToastUtil.showToast(R.string.lable_phonenumber_connot_empty);
			return;
		}
		// Any length other than 11 is rejected with the same message as an empty number.
		if (phone.length() != 11) {
			ToastUtil.showToast(R.string.lable_phonenumber_connot_empty);
			return;
		}
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		// Only the phone is sent. The session is null on the first request and holds the last
		// returned id afterwards.
		showLoading("正在发送验证码");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("mobile", phone));
		mUserBusiness.registSendPhone(100001, nvps, baseHandler, session);
	}

	@Override
	public void reloadData() {

	}

}
