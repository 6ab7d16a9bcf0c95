/*
 * Sells a red packet priced at a fixed 1.00 yuan, splitting the price between the account balance
 * and an Alipay or Weixin payment, then reveals the prize in a popup. Loaded user info sets the
 * balance and need-pay labels. Tapping pay sends the balance share; success goes straight to an
 * order-status query, while failure result 6 starts an external payment. That payment is preceded
 * by a background connectivity probe, with WiFi sign-on steps when offline. Both payment callbacks
 * lead into the same status query, whose SUCCESS reply opens the popup.
 */
package com.lorleren.servicehall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorleren.servicehall.alipay.AlipayUtil;
import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.AlipayEntity;
import com.lorleren.servicehall.eneity.RedPacketOrder;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.eneity.WeixinPayEntity;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CheckNetUtil;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.TimeUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NewYearOpenRedPkgActivity extends BaseActivityNew implements
		View.OnClickListener {
	private TextView tvBalancePay;// 余额支付
	private TextView tvBalance;// 余额
	private TextView tvNeedPay;// 需要支付的费用
	private TextView tvToPay;// 去充值
	private TextView tvTips;// 提示
	private RadioButton rbAlipay, rbWeixin;// 充值方式
	private UserBusiness mUserBusiness;
	private NetBusinessNew mNetBusinessNew;
	private UserInfo userInfo;
	/**
	 * Filled from the tag 100134 reply; its trade number, callback URLs and signature are passed
	 * unchanged to AlipayUtil.pay.
	 */
	private AlipayEntity alipay;// 支付信息
	private LinearLayout llParent;
	private LinearLayout llPayType;
	private CheckBox cbBalancePay;
	private PopupWindow mRedPkgPopup;
	private ImageView ivOpenRedpkg, ivGetRedPkgSuc;
	private RelativeLayout rlGetRedPkgSuc;
	/**
	 * Assigned only by a 100133 failure with result 6; every later payment step, callback and
	 * status query reads its order code, so those paths run only after that reply.
	 */
	private RedPacketOrder orderInfo;// 订单信息
	IWXAPI weixinApi;
	private WeixinPayEntity weixinPay;// 微信支付信息
	/**
	 * Set by a SUCCESS status reply; a non-null value is what lets the back key announce the
	 * prize.
	 */
	private RedPacketOrder queryOrder;// 查询到的订单内容
	/**
	 * Set when the popup's packet is opened or the back-key dialog appears, so the back-key
	 * announcement happens at most once.
	 */
	private boolean hasOpenRedPackage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newyear_red_package_open_activity);
		ActivityManagers.addActivityToList(this);
		setTitleText("开启开年红包");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("weixin_pay_callback");
		// The receiver is unregistered in onDestroy; the action must match the broadcast sent when
		// a Weixin payment finishes.
		registerReceiver(mReceiver, intentFilter);
		weixinApi = WXAPIFactory.createWXAPI(this, null);
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		initViews();
		mNetBusinessNew = new NetBusinessNew(mContext);
		mUserBusiness = new UserBusiness(mContext);
		// First request; until its tag 100017 reply fills userInfo, setTextValue returns early and
		// the labels stay unset.
		getUserInfo();
	}

	private void initViews() {
		tvTips = (TextView) findViewById(R.id.tvTips);
		String htmlBefore = "<html><body>"
				+ getResources().getString(R.string.newyear_redpkg_hint);
		String htmlAfter = "<b><font color=\"#FF3300\">点击前往"
				+ "</body></html>";
		tvTips.setText(Html.fromHtml(htmlBefore + htmlAfter));
		tvBalancePay = (TextView) findViewById(R.id.tvBalancePay);
		tvBalance = (TextView) findViewById(R.id.tvBalance);
		tvNeedPay = (TextView) findViewById(R.id.tvNeedPay);
		tvToPay = (TextView) findViewById(R.id.tvToPay);
		tvToPay = (TextView) findViewById(R.id.tvToPay);
		llParent = (LinearLayout) findViewById(R.id.llParent);
		llPayType = (LinearLayout) findViewById(R.id.llPayType);
		rbAlipay = (RadioButton) findViewById(R.id.rbAlipay);
		rbWeixin = (RadioButton) findViewById(R.id.rbWeixin);
		cbBalancePay = (CheckBox) findViewById(R.id.cbBalancePay);
		tvToPay.setOnClickListener(this);
		tvTips.setOnClickListener(this);
		cbBalancePay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Re-splits the price from the last loaded userInfo whenever the box is toggled.
				setTextValue(userInfo);

			}
		});
	}

	/**
	 * Splits the 1.00 price between balance and external payment. With the box checked and balance
	 * 0.3, balance pay shows 0.30元, need pay 0.70元 and the pay-type list stays visible. With
	 * balance 5, balance pay is 1.00元, need pay 0.00元 and the list is hidden. Unchecked, the whole
	 * 1.00 is due externally.
	 */
	private void setTextValue(UserInfo userInfo) {
		if (null == userInfo)
			return;
		double balance_double = 0.0;
		// An unparsable balance leaves 0.0, so the whole price falls to external payment.
		try {
			balance_double = Double.parseDouble(userInfo.getBalance());
		} catch (Exception e) {
		}
		tvBalance.setText(NumberFormatUtil.doubleNumPoint2(userInfo
				.getBalance()) + "元");
		if (cbBalancePay.isChecked()) {
			if (balance_double >= 1) {
				llPayType.setVisibility(View.GONE);
				tvBalancePay
						.setText(NumberFormatUtil.doubleNumPoint2(1.00) + "元");
				tvNeedPay.setText("0.00元");
			} else {
				llPayType.setVisibility(View.VISIBLE);
				tvBalancePay.setText(NumberFormatUtil
						.doubleNumPoint2(balance_double) + "元");
				tvNeedPay.setText(NumberFormatUtil
						.doubleNumPoint2((1.00 - balance_double)) + "元");
			}
		} else {
			llPayType.setVisibility(View.VISIBLE);
			tvBalancePay.setText("0.00元");
			tvNeedPay.setText(NumberFormatUtil.doubleNumPoint2(1.00) + "元");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvToPay:
			// 去支付
			if (CommonUtils.isFastClick())
				return;
			buyRedpackage();
			break;
		case R.id.tvTips:
			if (CommonUtils.isFastClick())
				return;
			startActivity(new Intent(mContext, BuyPkgActivity.class));
			// The activity closes after opening the package purchase screen.
			this.finish();
			break;
		}
	}

	@Override
	protected void reqeustSuccess(int tag, SimpleJsonData simpleJsonData) {
		switch (tag) {
		case 100017:

			// 获取用户信息
			userInfo = JSON
					.parseObject(simpleJsonData.getData(), UserInfo.class);
			// An empty reply falls back to the cached user, which is then written back so
			// preferences stay current.
			if (null == userInfo) {
				userInfo = SharePreUtil.getInstance().getUserInfo();
			}
			// 更新首选项中的用户信息
			SharePreUtil.getInstance().setUserInfo(userInfo);
			setTextValue(userInfo);
			break;
		case 100133:
			// Success here means the purchase completed without external payment, so the order
			// status is queried at once.
			RedPacketOrder order = JSONObject.parseObject(simpleJsonData.getData(),
					RedPacketOrder.class);
			if (null == order) {
				ToastUtil.showToast("订单返回错误");
				return;
			}
			getOrderStatus(CommonUtils.IsNullOrNot(order.getOrdercode()));
			break;
		case 100134:
			// 生成订单成功的情况，提交给支付宝进行支付
			alipay = JSON.parseObject(simpleJsonData.getData(),
					AlipayEntity.class);
			// The amount comes from orderInfo's paymoney, not from the need-pay label.
			AlipayUtil AlipayUtil = new AlipayUtil(this);
			AlipayUtil.pay(orderInfo.getDescription(), // 标题
					orderInfo.getDescription(), // 描述
					NumberFormatUtil.amountFormat().format(orderInfo.getPaymoney()),// 金额
					alipay.getTradeno(), alipayHandler, // 通知Handler
					alipay.getFurl(), // 前端回调URL
					alipay.getBurl(), // 后端回调URL
					alipay.getSign()); // 签名字段
			break;
		case 100135:
			showLoading("订单创建成功\n正在进行微信充值");
			weixinPay = JSON.parseObject(simpleJsonData.getData(),
					WeixinPayEntity.class);
			// Fields are copied from the server reply; packageValue is fixed. The outcome arrives
			// later through the weixin_pay_callback broadcast, not here.
			PayReq request = new PayReq();
			request.appId = weixinPay.getAppid();
			request.partnerId = weixinPay.getPartnerid();
			request.prepayId = weixinPay.getPrepayid();
			request.packageValue = "Sign=WXPay";
			request.nonceStr = weixinPay.getNoncestr();
			request.timeStamp = weixinPay.getTimestamp();
			request.sign = weixinPay.getSign();
			weixinApi.sendReq(request);
			break;
		case 100136:
			// Only the exact data "SUCCESS" leads to parsing the order from extraData.
			String result = CommonUtils.IsNullOrNot(simpleJsonData.getData());
			if ("SUCCESS".equals(result)) {
				queryOrder = JSONObject.parseObject(
						simpleJsonData.getExtraData(),
						RedPacketOrder.class);
				if (null != queryOrder) {
					showRedPackage(CommonUtils.IsNullOrNot(queryOrder
							.getPresentname()));
				} else {
					ToastUtil.showTopToast("购买失败，订单返回错误！");
				}
			} else {
				ToastUtil.showTopToast("购买失败！");
			}
			break;
		// Sign-on worked, so the selected payment resumes; with neither method checked nothing
		// further happens.
		case 100022:
			if (rbAlipay.isChecked()) {
				createAlipayOrder(orderInfo.getOrdercode());
			} else if (rbWeixin.isChecked()) {
				createWeixinOrder(orderInfo.getOrdercode());
			}
			break;
		case 100041:
			// 充值2分钟成功，接着一键上网

			signOnForWifi();
			break;
		default:
			break;
		}
	}

	/**
	 * The popup is built once and reused, so the prize text is set only on the first call. Tapping
	 * the closed packet plays the open animation and marks it opened. Tapping the result dismisses
	 * the popup and clears the activity list.
	 */
	private void showRedPackage(String name) {
		if (null == mRedPkgPopup) {
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(
					R.layout.view_pop_show_red_pkg, null, false);
			ivOpenRedpkg = (ImageView) view.findViewById(R.id.ivOpenRedpkg);
			ivGetRedPkgSuc = (ImageView) view.findViewById(R.id.ivGetRedPkgSuc);
			rlGetRedPkgSuc = (RelativeLayout) view
					.findViewById(R.id.rlGetRedPkgSuc);
			TextView tvGetRedPkgSuc = (TextView) view
					.findViewById(R.id.tvGetRedPkgSuc);
			tvGetRedPkgSuc.setText("福星高照！\n恭喜您获得" + name);
			ivOpenRedpkg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ivOpenRedpkg.setVisibility(View.GONE);
					rlGetRedPkgSuc.setVisibility(View.VISIBLE);
					AnimationSet animationSet = (AnimationSet) AnimationUtils
							.loadAnimation(mContext,
									R.anim.open_red_package_suc_anim);
					animationSet.setFillAfter(true);
					rlGetRedPkgSuc.startAnimation(animationSet);
					hasOpenRedPackage = true;
				}
			});
			ivGetRedPkgSuc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mRedPkgPopup.dismiss();
					ActivityManagers.clearList();
				}
			});
			// Focusable and full-screen, so it takes all touches until dismissed.
			mRedPkgPopup = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT, true);
		}
		// Resetting on dismiss makes a later showing start with the packet closed again.
		mRedPkgPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				ivOpenRedpkg.setVisibility(View.VISIBLE);
				rlGetRedPkgSuc.setVisibility(View.GONE);
			}
		});
		mRedPkgPopup.showAtLocation(llParent, Gravity.TOP, 0, 0);
		AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(
				mContext, R.anim.open_red_package_anim);
		// Fill-after is off so the intro animation leaves the packet view in its normal state.
		animationSet.setFillAfter(false);
		ivOpenRedpkg.startAnimation(animationSet);
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// Without network the reload page is shown; reloadData retries.
		if (!hasNetBeforeCall()) {
			showReloadView(R.drawable.exception_no_net_page);
			return;
		}
		showLoading("加载中...");
		ArrayList<NameValuePair> nv = new ArrayList<NameValuePair>();
		mUserBusiness.getUserInfo(100017, nv,
				baseHandler, true);
	}

	/**
	 * Requested when the user's WiFi time has run out; the reply (tag 100041) decides whether
	 * sign-on follows.
	 */
	private void add2Minutes() {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		showLoading("加载中...");
		ArrayList<NameValuePair> nv = new ArrayList<NameValuePair>();
		mUserBusiness.add2Minutes(100041, nv,
				baseHandler);
	}

	/**
	 * Portal parameters parsed by CheckThread on a background thread; signOnForWifi appends them
	 * on the main thread after the check message arrives.
	 */
	private List<NameValuePair> lstACPairMap = new ArrayList<NameValuePair>();

	/**
	 * Sends stored credentials, the WiFi MAC and the last parsed portal pairs; the reply is tag
	 * 100022.
	 */
	private void signOnForWifi() {
		showLoading("加载中...");
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("username", SharePreUtil.getInstance()
				.getUserName()));
		nv.add(new BasicNameValuePair("password", SharePreUtil.getInstance()
				.getPassword()));
		nv.add(new BasicNameValuePair("yapmac", NetUtil.getMacForWifi()));
		nv.addAll(lstACPairMap);
		mUserBusiness.onekeyToNet(100022, nv,
				baseHandler);
	}

	/**
	 * 购买红包
	 *
	 */
	private void buyRedpackage() {
		// The balance share is read back from its label with 元 removed, so a label of 0.30元 sends
		// useBalance 0.30.
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("useBalance", tvBalancePay.getText()
				.toString().trim().replace("元", "")));
		mNetBusinessNew.buyRedpackage(100133, nv,
				baseHandler);
	}

	/**
	 * 创建支付宝订单
	 *
	 */
	private void createAlipayOrder(String orderCode) {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		// A need-pay label of 0.00元 parses to 0 and stops here, closing the loading view left by
		// earlier steps.
		if (Double.parseDouble(tvNeedPay.getText().toString().trim()
				.replace("元", "")) <= 0) {
			ToastUtil.showToast("金额太少，无法充值");
			dismissLoading();
			return;
		}
		showLoading("创建支付宝订单...");
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("ordercode", orderCode));
		mNetBusinessNew.buyRedPackageChargeByAlipay(
				100134, nv, baseHandler);
	}

	/**
	 * 创建微信订单如果支付中有金额，则调用此接口
	 *
	 */
	private void createWeixinOrder(String orderCode) {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		// Same zero-amount guard as the Alipay path.
		if (Double.parseDouble(tvNeedPay.getText().toString().trim()
				.replace("元", "")) <= 0) {
			ToastUtil.showToast("金额太少，无法充值");
			dismissLoading();
			return;
		}
		showLoading("创建微信订单...");
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("ordercode", orderCode));
		mNetBusinessNew.buyRedPackageChargeByWeixin(
				100135, nv,
				baseHandler);
	}

	/**
	 * Sent without a network check; the reply is tag 100134's sibling 100136.
	 */
	private void getOrderStatus(String orderCode) {
		showLoading("正在查询订单状态...");
		List<NameValuePair> nv = new ArrayList<NameValuePair>();
		nv.add(new BasicNameValuePair("ordercode", orderCode));
		mNetBusinessNew.getRedPkgOrderStatus(
				100136, nv, baseHandler);
	}

	// 支付宝支付结果及网络检测结果通知
	Handler alipayHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NETWORK_CHECK_NET:
				// Online means the payment order can be created directly with the checked method.
				if (checkstatus == NewYearOpenRedPkgActivity.STATUS_ONLINE) {
					if (rbAlipay.isChecked()) {
						createAlipayOrder(orderInfo.getOrdercode());
					} else if (rbWeixin.isChecked()) {
						createWeixinOrder(orderInfo.getOrdercode());
					}
				} else {
					// Both offline and route-error land here; only a WiFi whose SSID matches gets
					// sign-on, every other case shows the no-network dialog.
					if (NetUtil.isWifi()
							&& NetUtil.getCurrentSSID().equalsIgnoreCase(
									"Your-WiFi")) {
						// A type 1 user whose WiFi date has expired first gets extra minutes;
						// otherwise sign-on is tried at once.
						if (userInfo.getType() == 1&&TimeUtil.isTimeDaoqi(userInfo.getWifidate())) {
							add2Minutes();
						} else {
							signOnForWifi();
						}

					} else {
						showNoNetDialog();
					}
				}
				break;
			case 0: // 用户支付成功或认证成功
				getOrderStatus(CommonUtils.IsNullOrNot(orderInfo.getOrdercode()));
				break;
			case -1: // 用户支付失败或者认证失败，不做处理
				break;
			default:
				dismissLoading();
				ToastUtil.showToast("支付宝充值失败");
				break;
			}
		}

	};
	/**
	 * Held by a running CheckThread so only one probe works at a time.
	 */
	private Lock lock = new ReentrantLock();
	/**
	 * Message code and probe results shared by CheckThread and alipayHandler.
	 */
	public static final int NETWORK_CHECK_NET = 1004;
	public static final int STATUS_ONLINE = 1002;
	public static final int STATUS_ROUTEERROR = 1003;
	public static final int STATUS_OFFLINE = 1001;
	/**
	 * Written by CheckThread just before it posts NETWORK_CHECK_NET, so the handler reads the
	 * fresh result.
	 */
	private int checkstatus;

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("weixin_pay_callback")) {
				dismissLoading();
				// A missing extra defaults to 1, so only an explicit 0 queries the order; loading
				// is dismissed either way.
				int errCode = intent.getIntExtra("weixinpay", 1);
				// 微信支付成功时查询订单状态
				if (errCode == 0) {
					getOrderStatus(CommonUtils.IsNullOrNot(orderInfo
							.getOrdercode()));
				}
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mReceiver)
			unregisterReceiver(mReceiver);
	}

	@Override
	protected void reqeustFailure(int tag, SimpleJsonData simpleJsonData) {
		switch (tag) {
		case 100133:
			// 购买红包返回信息
			switch (simpleJsonData.getResult()) {
			// Result 6 returns an order awaiting external payment; it is kept and connectivity is
			// checked before paying.
			case 6:
				orderInfo = JSONObject.parseObject(simpleJsonData.getData(),
						RedPacketOrder.class);
				if (null == orderInfo) {
					ToastUtil.showToast("订单返回错误");
					return;
				}
				checkNet();
				break;
			}
			break;
		case 100022:
			// Sign-on failed, so the user is offered other ways to pay.
			showNoNetDialog();
			break;
		case 100041:
			// 充值2分钟失败
			switch (simpleJsonData.getResult()) {
			// Result 2 still proceeds to sign-on; any other code shows the no-network dialog.
			case 2:
				signOnForWifi();
				break;
			default:
				showNoNetDialog();
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The left button opens system settings, the right opens FindYouFenActivity; touching outside
	 * does not close it.
	 */
	private void showNoNetDialog() {

		LikeIOSDialog likeIOSDialog = new LikeIOSDialog(mContext,
				"        您当前的网络不能上网，无法完成购买，可选择以下方式完成购买：\n"
						+ "1.关闭WiFi开启流量完成支付\n" + "2.如手机无流量，可找朋友代付", "去设置",
				"朋友代付", 3);
		likeIOSDialog.setCanceledOnTouchOutside(false);
		likeIOSDialog.show();
		likeIOSDialog
				.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {

					@Override
					public void clickRight() {
						startActivity(new Intent(mContext,
								FindYouFenActivity.class));
					}
				});
		likeIOSDialog
				.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {

					@Override
					public void clickLeft() {
						// 打开设置界面
						NewYearOpenRedPkgActivity.this
								.startActivity(new Intent(
										Settings.ACTION_SETTINGS));
					}
				});
	}

	/**
	 * The probe does blocking HTTP, so it runs off the main thread and reports through
	 * alipayHandler.
	 */
	private void checkNet() {
		// 在子线程中检测当前网络能否上网
		CheckThread mThread = new CheckThread();
		mThread.start();
	}

	public class CheckThread extends Thread {
		@Override
		public void run() {
			// If another probe holds the lock, this thread ends without posting, so only the
			// running probe's result drives the handler.
			if (lock.tryLock()) {
				checkstatus = testCanConnectInternet();
				alipayHandler
						.sendEmptyMessage(NewYearOpenRedPkgActivity.NETWORK_CHECK_NET);
				lock.unlock();
			}

		}

		/**
		 * Returns offline when the response looks like a portal redirect, online for any other 200
		 * body or non-portal redirect, and route-error for an empty body, other statuses or any
		 * exception.
		 */
		public int testCanConnectInternet() {
			HttpClient httpClient = null;
			try {
				String realUrl = CheckNetUtil.getConnectWebsite();

				HttpGet httpRequest = new HttpGet(realUrl);
				httpClient = new DefaultHttpClient();
				HttpParams params = httpClient.getParams();
				params.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT,
						10000);
				params.setParameter(HttpConnectionParams.SO_TIMEOUT, 10000);
				// Redirects are not followed so a 301 or 302 reaches the code below with its
				// Location header.
				params.setParameter(ClientPNames.HANDLE_REDIRECTS, false);
				// 发出GET请求
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				if (httpResponse != null) {
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils.toString(httpResponse
								.getEntity());
						if (!TextUtils.isEmpty(result)) {
							if (result
									.startsWith("<script>self.location.href='")
									|| result
											.startsWith("<script>top.self.location.href=\'")) {
								// Takes the query between the first ? and the last '</script>; for
								// ...?a=1&b=x=y'</script> the pairs become (a,1) and (b,x=y).
								String str = result.substring(
										result.indexOf("?") + 1,
										result.lastIndexOf("'</script>"));
								String[] params1 = str.split("&");
								// Old pairs are cleared first so sign-on uses only this probe's
								// values.
								lstACPairMap.clear();
								for (int j = 0; j < params1.length; j++) {
									// The split limit of 2 keeps later = signs in the value; a
									// part with no = throws an index exception, which is logged
									// and that part skipped.
									String strParam[] = params1[j].split("=", 2);
									try {
										lstACPairMap.add(new BasicNameValuePair(
												strParam[0], strParam[1]));
									} catch (Exception e) {
										LogUtils.e("" + e.getMessage());
									}
								}
								return STATUS_OFFLINE;
							} else {
								return STATUS_ONLINE;
							}
						} else {
							// 网络错误抓不到信息
							return STATUS_ROUTEERROR;
						}
					} else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY
							|| httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY) {
						String str = getRedirectUrl(httpResponse);
						if (!TextUtils.isEmpty(str)) {
							if (CheckNetUtil.isYourWiFiLocation(str)) {
								// With no ? in the URL, indexOf gives -1 and the whole URL is
								// split.
								String[] params1 = str.substring(str.indexOf("?") + 1).split(
										"&");
								lstACPairMap.clear();
								for (int j = 0; j < params1.length; j++) {
									String strParam[] = params1[j].split("=", 2);
									try {
										lstACPairMap.add(new BasicNameValuePair(
												strParam[0], strParam[1]));
									} catch (Exception e) {
										LogUtils.e("" + e.getMessage());
									}
								}
								return STATUS_OFFLINE;
							} else {
								return STATUS_ONLINE;
							}
						} else {
							return STATUS_ROUTEERROR;
						}
					}
				}
			} catch (Exception e) {
				// catch异常的话可以认为是不能上网
			} finally {
				// Releases the client's connections whatever the outcome.
				if (httpClient != null)
					httpClient.getConnectionManager().shutdown();
			}
			return STATUS_ROUTEERROR;
		}

	}

	/**
	 * Returns the first header named location, compared case-insensitively, or null when there is
	 * none.
	 */
	private String getRedirectUrl(HttpResponse response) {
		Header[] hds = response.getAllHeaders();
		for (int i = 0; i < hds.length; i++) {
			Header h = hds[i];
			String hv = h.getValue();
			if ("location".equalsIgnoreCase(h.getName())) {
				return hv;
			}
		}
		return null;
	}

	@Override
	public void reloadData() {
		// Without network only a toast is shown and the page stays as it is.
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		getUserInfo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& !hasOpenRedPackage && null != queryOrder) {
			String string = "您刚刚购买的红包已打开，恭喜您获得" + queryOrder.getPresentname();
			OnlySureBtnDialog onlySureBtnDialog = new OnlySureBtnDialog(
					mContext, string, false);
			onlySureBtnDialog.show();
			// Marked before the dialog is used so the next back press goes to the normal handling.
			hasOpenRedPackage = true;
			onlySureBtnDialog
					.setOnSureBtnClickListener(new OnlySureBtnDialog.OnSureBtnClickListener() {

						@Override
						public void clickSure() {
							ActivityManagers.clearList();
						}
					});
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
