/*
 * Shows the signed-in user's account page. initUI first fills the name, points, package name and
 * status from values cached in InfoSession, then always calls getUserInfo to fetch fresh data.
 * NetCallback delivers that result to MyHandler on the main thread, and MyHandler parses it into a
 * UserInfo and passes it to showData. showData fills the balance and package-time views. The text
 * views kept as fields are the ones showData writes after initUI has looked them up, so initUI
 * must run before any handler message arrives.
 */
package com.lorleren.servicehall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.base.BaseActivity;
import com.lorleren.servicehall.callback.NetCallback;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.net.InfoSession;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.request.UserReq;
import com.lorleren.servicehall.net.response.UserResp;
import com.lorleren.servicehall.tool.ConfigUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.StringUtil;
import com.lidroid.xutils.http.RequestParams;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class AcountInfoActivity extends BaseActivity {
	private Context mContext;
	// 可用话费
	private TextView tvAcountFree;

	/**
	 * Shows the balance with the unit 元 appended, while tvAcountFree shows the same balance value
	 * with no unit.
	 */
	private TextView tvAcountPreFree;
	/**
	 * Set by showData from the start time, or by one of the fixed texts for free and trial users.
	 */
	private TextView tvPkgStartTime;
	private TextView tvPkgEndTime;
	/**
	 * Holds the days, hours and minutes left until the package end time, as worked out by
	 * parseTime.
	 */
	private TextView tvPkgRemainingTime;
	/**
	 * Created with the activity, so messages it handles run on the main thread that owns these
	 * views.
	 */
	private MyHandler mHandler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acount_info_activity);
		setTitle(getString(R.string.lable_acount_title));
		showBackButton();
		// Kept so getUserInfo can hand the activity to NetCallback.
		mContext = this;
		initUI();
	}

	private boolean getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			String action = intent.getStringExtra("Action");
			if ("GetPayAgain".equals(action)) {
				getUserInfo();
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private void initUI() {
		// 欢迎姓名
		TextView tvAcountName = (TextView) findViewById(R.id.tv_welcome_custom);
		// 可用话费
		tvAcountFree = (TextView) findViewById(R.id.tv_count);
		// 预存话费
		tvAcountPreFree = (TextView) findViewById(R.id.acount_tv_account);
		// 积分
		TextView tvPoints = (TextView) findViewById(R.id.acount_tv_gold);

		// 套餐信息
		TextView tvPkgName = (TextView) findViewById(R.id.acount_tv_pkg_name);
		// 套餐状态
		TextView tvPkgStatus = (TextView) findViewById(R.id.acount_tv_pkg_status);
		// 套餐生效时间
		tvPkgStartTime = (TextView) findViewById(R.id.acount_tv_pkg_start_time);
		// 套餐失效时间
		tvPkgEndTime = (TextView) findViewById(R.id.acount_tv_end_time);
		// 剩余时间
		tvPkgRemainingTime = (TextView) findViewById(R.id.acount_tv_remaining_time);
		// The cached session values are used only when a name is cached; with no name the page
		// waits for the network result alone.
		if (!StringUtil.isEmpty(InfoSession.getName())) {
			tvAcountName.setText(String.format(getString(R.string.lable_hallo),
					InfoSession.getName()));
			if (InfoSession.getPoints() != null) {
				tvPoints.setText(String.format(
						getString(R.string.lable_gold_unit_format),
						InfoSession.getPoints()));
			}

			if (InfoSession.getPackageName() != null) {
				String pkgName = InfoSession.getPackageName();
				// Any package name listed in ConfigUtil.hidePkgList hides the whole package block
				// instead of showing the name.
				if (Arrays.asList(ConfigUtil.hidePkgList).contains(pkgName)) {
					findViewById(R.id.acount_pkg_info).setVisibility(View.GONE);
				} else {
					findViewById(R.id.acount_pkg_info).setVisibility(
							View.VISIBLE);
					tvPkgName.setText(InfoSession.getPackageName());
				}
			}
			if (InfoSession.getUserAccountStatus() != null) {
				// The status picks a string resource by name, so a status of "ACTIVE" looks up
				// lable_pkg_status_active; each status the session can hold needs a matching
				// string resource.
				String stringName = "lable_pkg_status_"
						+ InfoSession.getUserAccountStatus().toLowerCase();
				int stringId = getResources().getIdentifier(stringName,
						"string", getPackageName());
				tvPkgStatus.setText(getString(stringId));
			}
			// The charge button is wired only in this branch. It opens ChargeActivity and finishes
			// this page, so Back does not return here.
			Button btnCharge = (Button) findViewById(R.id.acount_btn_goto_charge);
			btnCharge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(AcountInfoActivity.this,
							ChargeActivity.class));
					AcountInfoActivity.this.finish();
				}
			});
			// Both branches fetch fresh data. Cached values appear first and showData then
			// overwrites the balance and time views.
			getUserInfo();
		} else {
			getUserInfo();
		}
	}

	/**
	 * Formats the time left until end (epoch milliseconds) as days, hours and minutes. For
	 * example, end 90,061,000 ms after now gives 90061 s, which is 1 day, 3661 s left, then 1 hour
	 * and 1 minute: "1天1小时1分钟". Any past end time gives "0".
	 */
	private String parseTime(long end) {
		Date date = Calendar.getInstance().getTime();
		long currentTime = date.getTime();
		// The integer division drops leftover milliseconds, and the later divisions drop leftover
		// seconds.
		long subTime = (end - currentTime) / 1000;
		String s;
		if (subTime < 0) {
			s = "0";
		} else {
			long day = subTime / (24 * 60 * 60);
			long hour = (subTime - day * (24 * 60 * 60)) / (60 * 60);
			long min = (subTime - day * (24 * 60 * 60) - hour * (60 * 60)) / 60;
			s = new StringBuilder().append(day).append("天").append(hour)
					.append("小时").append(min).append("分钟").toString();
		}
		return s;
	}

	/**
	 * Free users ("免费") and trial users (a balance time that contains "体验") get the same fixed
	 * texts. Every other user gets formatted times, and the end-time view shows the balance-time
	 * string itself.
	 */
	@SuppressWarnings("deprecation")
	private void showData(UserInfo userInfo) {
		// 判断是否为免费用户
		if (userInfo.getBalanceTime().equals("免费")) {
			tvPkgStartTime.setText("免费");
			tvPkgEndTime.setText("不限");
			tvPkgRemainingTime.setText("不限");
		} else if (userInfo.getBalanceTime().contains("体验")) {
			// 体验用户
			tvPkgStartTime.setText("免费");
			tvPkgEndTime.setText("不限");
			tvPkgRemainingTime.setText("不限");
		} else {
			// 格式化套餐时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The start time is epoch milliseconds held as a string. A non-numeric value makes
			// Long.parseLong throw NumberFormatException.
			if (!StringUtil.isEmpty(userInfo.getStartTime())) {
				tvPkgStartTime.setText(sdf.format(Long.parseLong(userInfo
						.getStartTime())));
			}
			if (!StringUtil.isEmpty(userInfo.getEndTime())) {
				// The remaining time comes from endTime, but the end-time view below shows
				// balanceTime instead.
				tvPkgRemainingTime.setText(parseTime(Long.parseLong(userInfo
						.getEndTime())));
			}
			tvPkgEndTime.setText(userInfo.getBalanceTime());
		}
		// 可用话费
		tvAcountPreFree.setText(new StringBuilder()
				.append(userInfo.getBalance()).append("元").toString());
		tvAcountFree.setText(userInfo.getBalance());
	}

	private void getPersonInfo() {
		UserReq req = new UserReq();
		doRequestNetWork(req, UserResp.class);
	}

	/**
	 * Shows the loading spinner, then asks NetCallback for the user stored under the preference
	 * key "last_user". MyHandler closes the spinner when the reply arrives.
	 */
	private void getUserInfo() {
		String msg = "正在加载...";
		showLoading(msg);
		RequestParams params = new RequestParams();
		String username = SharePreUtil.getInstance().getString("last_user");
		params.addQueryStringParameter("username", username);
		NetCallback netCallback = new NetCallback(mContext);
		netCallback.getUserInfo(params, mHandler);
	}

	@Override
	public void requestSuccess(String taskid, Object responseObj) {
		super.requestSuccess(taskid, responseObj);
		// Stores the response in InfoSession and rebuilds the page. initUI then shows the new
		// cached values and calls getUserInfo again.
		UserResp response = (UserResp) responseObj;
		InfoSession.saveInfo(response);
		initUI();
	}

	@Override
	public void requestError(String taskid, NetError error) {
		super.requestError(taskid, error);
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// dismissLoading runs for every message, whatever its what code, so the spinner from
			// getUserInfo closes even when the case below does not match.
			Bundle b = msg.getData();
			dismissLoading();
			switch (msg.what) {
			// 获取用户信息
			case 1556:
				SimpleJsonData _sjd = (SimpleJsonData) b
						.getSerializable("resultData");
				// Only a result of 1 is parsed into a UserInfo and shown. Any other result leaves
				// the views as they were.
				if (_sjd.getResult() == 1) {
					String result = _sjd.getData();
					UserInfo userInfo = JSON.parseObject(result, UserInfo.class);
					showData(userInfo);
				}
				break;
			}
		}
	}
}
