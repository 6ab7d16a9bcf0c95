/*
 * Runs the payment screen for one group-buy package. The price is split across gold points (100
 * points per yuan), the account balance, and an external Alipay or WeChat charge. User info is
 * loaded first, and the buy request sends the points and balance parts. When the server answers
 * that the balance falls short, a background connectivity check decides between creating a charge
 * order and first signing the device onto a specific Wi-Fi portal. Payment callbacks from the
 * Alipay handler or the WeChat broadcast end in an order-status query. A separate thread refreshes
 * a countdown once per second.
 */
package com.lorleren.servicehall.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorleren.servicehall.alipay.AlipayUtil;
import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.AlipayEntity;
import com.lorleren.servicehall.eneity.BuyPackageOrder;
import com.lorleren.servicehall.eneity.GroupBuyInfo;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.eneity.WeixinPayEntity;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CheckNetUtil;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.StringUtil;
import com.lorleren.servicehall.tool.TimeUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.CountDownView;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youxin.servicehall.R;

import java.text.DecimalFormat;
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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PayGroupBuyActivity extends BaseActivityNew implements
		View.OnClickListener {

	private TextView tv_pay_group_buy, tv_need_pay_group_buy,
			tv_group_buy_gpfd_pay;

	private LinearLayout ll_ali_pay, ll_weixin_pay, ll_balance_pay,
			llParent, llGoldCharge;
	private TextView tv_my_balance;
	private DecimalFormat decimalFormat = NumberFormatUtil.amountFormat();
	private TextView tv_group_buy_pay_name, tv_group_buy_Offered_pay;
	private CheckBox rbWeixin, rbAlipay, rb_balance_pay, cbGoldCharge;
	/**
	 * Package price in yuan. Every comparison with myPoints divides points by 100 or multiplies
	 * the price by 100 so both sides use the same unit.
	 */
	private double pakPrice;
	private CheckBox cb_Agree_group_buy_protocol;
	private TextView tv_group_buy_protocol;

	private UserInfo userInfo;

	private UserBusiness mUserBusiness;
	private String packageName;
	/**
	 * myPoints and needGold are in gold points. myBalance, needBalancePay and needCharge are in
	 * yuan. The need* values are recomputed by setValue from the current checkbox state.
	 */
	private double myPoints = 0, myBalance = 0, needCharge = 0,
			needBalancePay = 0, needGold = 0;
	/**
	 * Order code returned by the buy request, on success or on result 6. Charge orders and status
	 * queries reuse it.
	 */
	private String orderId;
	private WeixinPayEntity weixinPay;
	private NetBusinessNew mNetBusinessNew;
	private AlipayEntity alipay;

	private ProgressBar pb_pay_group_buy;
	private CountDownView cdv_pay_group_buy;

	private GroupBuyInfo groupBuyInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_group_buy);
		setTitleText(R.string.lable_index_item_13);
		// The screen depends on a GroupBuyInfo passed as the serializable extra "arg1"; initView
		// dereferences it immediately.
		groupBuyInfo = (GroupBuyInfo) getIntent().getSerializableExtra("arg1");

		initView();


		ActivityManagers.addActivityToList(this);
		mUserBusiness = new UserBusiness(mContext);

		mNetBusinessNew = new NetBusinessNew(mContext);

		// The WeChat API must be created and registered here, before reqeustSuccess sends a PayReq
		// for request 100045.
		weixinApi = WXAPIFactory.createWXAPI(this, null);
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		// 注册广播接收者
		IntentFilter intentFliter = new IntentFilter();
		intentFliter.addAction("weixin_pay_callback");
		// The WeChat pay result arrives as this broadcast; onDestroy unregisters the receiver.
		registerReceiver(mReceiver, intentFliter);

		getUserInfo();
		// Only one countdown thread is started; it stops when onDestroy clears isRun.
		if (times == null) {
			times = new Thread(new CountDownTimes());
			times.start();
		}
	}

	private void initView() {
		tv_pay_group_buy = (TextView) findViewById(R.id.tv_pay_group_buy);// 支付按钮
		tv_group_buy_protocol = (TextView) findViewById(R.id.tv_group_buy_protocol);// 协议
		tv_need_pay_group_buy = (TextView) findViewById(R.id.tv_need_pay_group_buy);// 需要支付
		tv_group_buy_gpfd_pay = (TextView) findViewById(R.id.tv_group_buy_gpfd_pay);// 还剩
		tv_group_buy_Offered_pay = (TextView) findViewById(R.id.tv_group_buy_Offered_pay);// 已报价
		tv_group_buy_pay_name = (TextView) findViewById(R.id.tv_group_buy_pay_name);// 支付选项名字
		tv_my_balance = (TextView) findViewById(R.id.tv_my_balance);// 账户

		rbWeixin = (CheckBox) findViewById(R.id.rbWeixin);
		rbAlipay = (CheckBox) findViewById(R.id.rbAlipay);

		rb_balance_pay = (CheckBox) findViewById(R.id.rb_balance_pay);// 余额
		cbGoldCharge = (CheckBox) findViewById(R.id.cbGoldCharge);// 金币
		cb_Agree_group_buy_protocol = (CheckBox) findViewById(R.id.cb_Agree_group_buy_protocol);// 同意协议

		ll_ali_pay = (LinearLayout) findViewById(R.id.ll_ali_pay);
		ll_weixin_pay = (LinearLayout) findViewById(R.id.ll_weixin_pay);
		ll_balance_pay = (LinearLayout) findViewById(R.id.ll_balance_pay);
		llGoldCharge = (LinearLayout) this
				.findViewById(R.id.llGoldCharge);

		pb_pay_group_buy = (ProgressBar) findViewById(R.id.pb_pay_group_buy);
		cdv_pay_group_buy = (CountDownView) findViewById(R.id.cdv_pay_group_buy);
		// 设置监听器
		ll_ali_pay.setOnClickListener(this);
		ll_weixin_pay.setOnClickListener(this);
		ll_balance_pay.setOnClickListener(this);
		llGoldCharge.setOnClickListener(this);
		tv_pay_group_buy.setOnClickListener(this);
		tv_group_buy_protocol.setOnClickListener(this);// 协议

		// 初始化数据
		pakPrice = Double.parseDouble(groupBuyInfo.getGroupon_price());
		tv_group_buy_pay_name.setText(groupBuyInfo.getPackage_name());
		tv_group_buy_Offered_pay.setText(groupBuyInfo.getParticipants_num()
				+ "人");
		// Remaining slots are total minus participants, e.g. total 10 and participants 7 show
		// "3人".
		tv_group_buy_gpfd_pay.setText(groupBuyInfo.getTotal_num()
				- groupBuyInfo.getParticipants_num() + "人");
		// The progress bar fills in proportion to participants over total.
		pb_pay_group_buy.setMax(groupBuyInfo.getTotal_num());
		pb_pay_group_buy.setProgress(groupBuyInfo.getParticipants_num());
	}

	@Override
	public void onClick(View v) {
		LogUtils.e("myBalance=" + myBalance + "myPoints=" + myPoints + "price="
				+ pakPrice);
		// The first switch adjusts which payment checkboxes are combined. The second switch
		// recomputes amounts for the four method rows.
		switch (v.getId()) {

		// 微信支付
		case R.id.ll_weixin_pay:
			rbWeixin.setChecked(true);
			// If points alone cover the price (e.g. 5000 points against 30 yuan, 50 ≥ 30), WeChat
			// becomes the only method. If balance or balance plus points covers it, only gold
			// stays combinable. Otherwise balance and gold may both stay with WeChat.
			if (myPoints / 100 >= pakPrice) {
				rbAlipay.setChecked(false);
				rb_balance_pay.setChecked(false);
				cbGoldCharge.setChecked(false);
			} else {
				if (myBalance >= pakPrice || (myPoints / 100 + myBalance) >= pakPrice) {
					rbAlipay.setChecked(false);
					rb_balance_pay.setChecked(false);
				} else {
					rbAlipay.setChecked(false);
				}
			}
			break;
		// 支付宝支付
		case R.id.ll_ali_pay:
			rbAlipay.setChecked(true);
			if (myPoints / 100 >= pakPrice) {
				rbWeixin.setChecked(false);
				rb_balance_pay.setChecked(false);
				cbGoldCharge.setChecked(false);
			} else {
				if (myBalance >= pakPrice || (myPoints / 100 + myBalance) >= pakPrice) {
					rbWeixin.setChecked(false);
					rb_balance_pay.setChecked(false);
				} else {
					rbWeixin.setChecked(false);
				}
			}
			break;

		// 余额支付
		case R.id.ll_balance_pay:
			// A balance that covers the whole price makes balance the only method. Otherwise the
			// checkbox toggles when another method is already chosen, and is forced on when
			// nothing else is.
			if (myBalance >= pakPrice) {
				rbWeixin.setChecked(false);
				rbAlipay.setChecked(false);
				rb_balance_pay.setChecked(true);
				cbGoldCharge.setChecked(false);
			} else {
				if (rbAlipay.isChecked() || rbWeixin.isChecked()
						|| cbGoldCharge.isChecked()) {
					rb_balance_pay.setChecked(!rb_balance_pay.isChecked());
				} else {
					rb_balance_pay.setChecked(true);
				}
			}
			break;
		// 金币抵扣
		case R.id.llGoldCharge:
			// Same rule for gold. Enough points select gold alone; otherwise it toggles beside
			// other methods, or is forced on when it would be the only choice.
			if ((myPoints / 100) >= pakPrice) {
				rbWeixin.setChecked(false);
				rbAlipay.setChecked(false);
				rb_balance_pay.setChecked(false);
				cbGoldCharge.setChecked(true);

			} else {
				if (!rbAlipay.isChecked() && !rbWeixin.isChecked() && !rb_balance_pay.isChecked()) {
					cbGoldCharge.setChecked(true);
				} else {
					cbGoldCharge.setChecked(!cbGoldCharge.isChecked());
				}
			}
			break;

		case R.id.tv_pay_group_buy:
			// isFastClick debounces repeated taps. The purchase starts only after the protocol
			// checkbox is ticked, either by hand or via the dialog's agree button.
			if (!CommonUtils.isFastClick()) {
				if (cb_Agree_group_buy_protocol.isChecked()) {
					payGroupBuy();
				} else {
					ToastUtil.showToast("请同意团购协议");
				}
			}
			break;

		// 团购协议
		case R.id.tv_group_buy_protocol:
			OnlySureBtnDialog onlySureBtnDialog = new OnlySureBtnDialog(
					PayGroupBuyActivity.this, "团购协议",
					getString(R.string.group_buy_protocol),
					getString(R.string.agree), false);
			onlySureBtnDialog.show();
			onlySureBtnDialog
					.setOnSureBtnClickListener(new OnlySureBtnDialog.OnSureBtnClickListener() {

						@Override
						public void clickSure() {
							cb_Agree_group_buy_protocol.setChecked(true);
						}
					});
			break;
		}

		switch (v.getId()) {
		case R.id.ll_ali_pay:
		case R.id.ll_weixin_pay:
		case R.id.ll_balance_pay:
		case R.id.llGoldCharge:
			setValue();
			// Deduction is price minus needCharge. For example, price 30 with needCharge 12.5
			// shows deduction 17.50 and due 12.50.
			tv_need_pay_group_buy.setText("价格：" + pakPrice + "元 抵扣："
					+ new DecimalFormat("0.00").format(pakPrice - needCharge)
					+ "元 待付："
					+ new DecimalFormat("0.00").format(needCharge) + "元");
			break;
		default:
			break;
		}
	}

	private void setValue() {
		// Before user info loads, the amounts keep their previous values (zero at first).
		if (userInfo == null) {
			return;
		}
		// 金币选中情况
		if (cbGoldCharge.isChecked()) {
			// The gold-only case covers the price with price × 100 points and charges nothing
			// else.
			if (myPoints >= pakPrice * 100) {
				needBalancePay = 0;
				needCharge = 0;
				needGold = pakPrice * 100;
			} else {
				if (rb_balance_pay.isChecked()) {
					// With gold and balance combined, e.g. price 30, 1000 points and balance 25:
					// 1000 + 2500 ≥ 3000. Then needGold is 1000, needBalancePay is (3000 − 1000) /
					// 100 = 20, and needCharge is 0.
					if (myPoints + myBalance * 100 >= pakPrice * 100) {
						needGold = myPoints;
						needBalancePay = (pakPrice * 100 - myPoints) / 100;
						needCharge = 0;
					} else {
						// When points and balance together fall short, everything is used and the
						// rest is charged. For example, 1000 points and balance 5 against price 30
						// gives needCharge 30 − (5 + 10) = 15.
						needBalancePay = myBalance;
						needGold = myPoints;
						// 需要充值的金额（需要支付的宝币叠加）
						needCharge = pakPrice - (myBalance + (myPoints / 100));
					}
				} else {
					needBalancePay = 0;
					needGold = myPoints;
					// 需要充值的金额（需要支付的宝币叠加）
					needCharge = pakPrice - (myPoints / 100);
				}
			}

		} else {
			if (rb_balance_pay.isChecked()) {
				if (myBalance >= pakPrice) {
					needGold = 0;
					needBalancePay = pakPrice;
					needCharge = 0;
				} else {
					needGold = 0;
					needBalancePay = myBalance;
					needCharge = pakPrice - myBalance;
				}
			} else {
				// With neither gold nor balance checked, the full price goes to the external
				// charge.
				needGold = 0;
				needBalancePay = 0;
				needCharge = (this.pakPrice);
			}

		}
	}

	// 设置数据
	private void setGoldStatus() {
		setValue();
		tv_need_pay_group_buy.setText("价格：" + pakPrice + "元 抵扣："
				+ new DecimalFormat("0.00").format(pakPrice - needCharge)
				+ "元 待付：" + new DecimalFormat("0.00").format(needCharge) + "元");
		// The label caps the deductible amount at the price. For example, 1500 points against a
		// 30-yuan package shows 15 yuan, while 5000 points shows 30.
		if (userInfo.getPoints() <= pakPrice * 100) {
			cbGoldCharge.setText("您有" + userInfo.getPoints() + "金币,本次可抵扣"
					+ StringUtil.stringToMoney(String.valueOf(myPoints / 100))
					+ "元");
		} else {
			cbGoldCharge.setText("您有" + userInfo.getPoints() + "金币,本次可抵扣"
					+ pakPrice + "元");
		}
	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
		switch (requestCode) {
		// User info response. If parsing yields null, the cached copy is used; otherwise the cache
		// is updated. Then balance and gold labels are refreshed.
		case 100017:
			userInfo = JSON.parseObject(data.getData(), UserInfo.class);
			if (userInfo == null) {
				userInfo = SharePreUtil.getInstance().getUserInfo();
			} else {
				SharePreUtil.getInstance().setUserInfo(userInfo);
			}
			myPoints = userInfo.getPoints();
			myBalance = Double.parseDouble(userInfo.getBalance());
			tv_my_balance.setText(myBalance + "元");
			setGoldStatus();
			break;
		// A successful buy request only records the order code and asks the server for its status.
		case 100018:
			BuyPackageOrder order = JSONObject.parseObject(data.getData(),
					BuyPackageOrder.class);
			if (order == null) {
				return;
			}
			orderId = order.getOrdercode();
			getOrderStatus(orderId);
			break;
		case 100030:
			// WAITPAY is left without feedback. Only SUCCESS leaves this screen, opening the
			// success page and finishing.
			if (data.getData().equals("WAITPAY")) {
			} else if (data.getData().equals("SUCCESS")) {// 支付成功
				Intent intent = new Intent(this, GroupBuySuccessActivity.class);
				startActivity(intent);
				finish();
			} else if (data.getData().equals("CLOSE")) {// 关闭
				ToastUtil.showToast("订单已关闭");
			} else if (data.getData().equals("WAITSEND")) {
				ToastUtil.showToast("等待发货");
			}
			break;
		// Alipay charge order created; it pays needCharge under the server's trade number. The
		// outcome comes back through alipayHandler.
		case 100015:
			ToastUtil.showToast("订单创建成功\n调起支付宝进行充值");
			alipay = JSON.parseObject(data.getData(), AlipayEntity.class);
			AlipayUtil alipayUtil = new AlipayUtil(this);
			alipayUtil.pay(groupBuyInfo.getPackage_name(),
					groupBuyInfo.getPackage_name(),
					decimalFormat.format(needCharge),
					alipay.getTradeno(), alipayHandler, alipay.getFurl(),
					alipay.getBurl(), alipay.getSign());
			break;
		case 100045:
			ToastUtil.showToast("订单创建成功\n调起微信进行充值");
			weixinPay = JSON.parseObject(data.getData(), WeixinPayEntity.class);
			// The PayReq is built from the server's prepay response, with the fixed package value
			// "Sign=WXPay". The outcome comes back through mReceiver.
			PayReq req = new PayReq();
			req.appId = weixinPay.getAppid();
			req.partnerId = weixinPay.getPartnerid();
			req.prepayId = weixinPay.getPrepayid();
			req.packageValue = "Sign=WXPay";
			req.nonceStr = weixinPay.getNoncestr();
			req.timeStamp = weixinPay.getTimestamp();
			req.sign = weixinPay.getSign();
			weixinApi.sendReq(req);
			break;
		// 认证成功
		case 100022:
			// Wi-Fi sign-on succeeded, so the charge order is created for whichever external
			// method is checked. With neither checked, nothing further happens.
			if (rbAlipay.isChecked()) {
				createAlipayOrder(orderId);
			} else if (rbWeixin.isChecked()) {
				createWeixinOrder(orderId);
			}
			break;
		case 100041:
			// Once the two extra minutes are granted, the device is signed onto the Wi-Fi.
			signOnForWifi();
			break;
		}
	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) {
		switch (requestCode) {
		// 认证失败
		case 100022:
			showNoNetDialog();
			break;
		case 100041:
			// For the add-two-minutes request, result 2 still proceeds to sign-on; any other
			// failure shows the no-network dialog.
			if (data.getResult() == 2) {
				signOnForWifi();
			} else {
				showNoNetDialog();
			}
			break;
		case 100017:
			// When fetching user info fails, the cached user info is used instead, so the amounts
			// can still be computed.
			userInfo = SharePreUtil.getInstance().getUserInfo();
			myPoints = userInfo.getPoints();
			myBalance = Double.parseDouble(userInfo.getBalance());
			tv_my_balance.setText(myBalance + "元");
			setGoldStatus();
			break;
		case 100018:
			// Result 6 means the balance is short, but the server still returns an order code. The
			// flow continues to the connectivity check whether or not an external method is
			// checked; the toast is only a hint.
			if (data.getResult() == 6) {// 余额不足
				if (!rbAlipay.isChecked() && !rbWeixin.isChecked()) {
					ToastUtil.showToast("您的余额不足，请选择其他支付方式！");
				}
				BuyPackageOrder order = JSONObject.parseObject(data.getData(),
						BuyPackageOrder.class);
				if (order == null) {
					ToastUtil.showToast("订单返回错误");
					return;
				}
				orderId = order.getOrdercode();
				if (TextUtils.isEmpty(orderId)) {
					ToastUtil.showToast("订单返回错误");
					return;
				}
				// Connectivity is checked first because the external charge needs real internet
				// access. The check runs on a thread and reports back through handler.
				checkNet();

			} else if (data.getResult() == 99) {
				// Result 99 carries a server message that is shown as is.
				ToastUtil.showToast("" + data.getMessage());
			}
			break;
		case 100044:
			showReloadView(R.drawable.exception_no_net_page);
			break;
		case 100020:
			ToastUtil.showToast("找不到该用户信息");
			break;
		}
	}

	@Override
	public void reloadData() {

	}

	private void getUserInfo() {
		// Without a network, a reload page is shown and user info stays unloaded.
		if (!hasNetBeforeCall()) {
			showReloadView(R.drawable.exception_no_net_page);
			return;
		}
		showLoading("加载中...");
		ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		mUserBusiness.getUserInfo(100017, arrayList,
				baseHandler, true);
	}

	/**
	 * 购买服务包
	 */
	private void payGroupBuy() {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		showLoading("加载中...");
		// Amounts are recomputed so that the request matches the current checkboxes. Only points
		// and balance are sent here; needCharge is sent later with the charge order.
		setValue();
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("packageid", ""
				+ groupBuyInfo.getPackage_id()));
		arrayList.add(new BasicNameValuePair("grouponId", ""
				+ groupBuyInfo.getId()));
		arrayList.add(new BasicNameValuePair("points", StringUtil
				.stringToMoney(decimalFormat.format(this.needGold))));
		arrayList.add(new BasicNameValuePair("balance", StringUtil
				.stringToMoney(decimalFormat.format(this.needBalancePay))));
		mUserBusiness.buyPackage(100018, arrayList,
				baseHandler);
	}

	/**
	 * 给用户加两分钟
	 */
	private void add2Minutes() {
		// Used on the portal Wi-Fi when a type-1 user's Wi-Fi time has expired. Success leads on
		// to signOnForWifi.
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			showNoNetDialog();
			return;
		}
		showLoading("加载中...");
		ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		mUserBusiness.add2Minutes(100041, arrayList,
				baseHandler);
	}

	/**
	 * 一键认证上网
	 */
	private void signOnForWifi() {
		showLoading("加载中...");
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("username", SharePreUtil
				.getInstance().getUserName()));
		arrayList.add(new BasicNameValuePair("password", SharePreUtil
				.getInstance().getPassword()));
		arrayList.add(new BasicNameValuePair("yapmac", NetUtil.getMacForWifi()));// WIFI地址
		// These are the portal login parameters parsed by CheckThread, so this request only
		// carries them after a check has run.
		arrayList.addAll(lstACPairMap);
		mUserBusiness.onekeyToNet(100022, arrayList,
				baseHandler);
	}

	// 支付宝支付结果处理的handler
	@SuppressLint("HandlerLeak")
	Handler alipayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoading();
			// Message what 0 is treated as a finished payment and triggers a status query. Any
			// message dismisses the loading view.
			if (msg.what == 0) {
				getOrderStatus(orderId);
			}
		}
	};

	/**
	 * 创建支付宝充值订单
	 */
	private void createAlipayOrder(String ordercode) {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		// Nothing is charged when needCharge is zero or negative, e.g. when points and balance
		// already cover the price.
		if (needCharge <= 0) {
			ToastUtil.showToast("金额太少，无法充值");
			dismissLoading();
			return;
		}
		showLoading("创建支付宝订单...");
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("amount", decimalFormat.format(needCharge)));
		arrayList.add(new BasicNameValuePair("odesc", groupBuyInfo
				.getPackage_name()));
		// chargetype BUY together with ordercode ties the charge to the pending purchase order.
		arrayList.add(new BasicNameValuePair("chargetype", "BUY"));
		arrayList.add(new BasicNameValuePair("ordercode", ordercode));
		mUserBusiness.chargeByAlipay(100015, arrayList,
				baseHandler);
	}

	/**
	 * 创建微信充值订单
	 */
	private void createWeixinOrder(String ordercode) {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		// Same guard as the Alipay path: an order with nothing left to charge is refused.
		if (needCharge <= 0) {
			ToastUtil.showToast("金额太少，无法充值");
			dismissLoading();
			return;
		}
		showLoading("创建微信订单...");
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("amount", decimalFormat.format(needCharge)));
		arrayList.add(new BasicNameValuePair("odesc", groupBuyInfo
				.getPackage_name()));
		arrayList.add(new BasicNameValuePair("chargetype", "BUY"));
		arrayList.add(new BasicNameValuePair("ordercode", ordercode));
		mUserBusiness.chargeByWeixin(100045, arrayList,
				baseHandler);
	}

	/**
	 * 订单状态查询
	 */
	private void getOrderStatus(String ordercode) {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		showLoading("正在查询订单状态...");
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("ordercode", ordercode));
		// The reply is handled under request code 100030 in reqeustSuccess, which reacts to the
		// status string.
		mUserBusiness.getOrderStatus(100030, arrayList,
				baseHandler);
	}

	// 微信支付结果广播接收器
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("weixin_pay_callback")) {
				// A missing extra defaults to 1, so only an explicit 0 is treated as paid and
				// leads to a status query.
				int result = intent.getIntExtra("weixinpay", 1);
				if (result == 0) {
					getOrderStatus(orderId);
				} else {
					dismissLoading();
				}
			}
		}
	};
	IWXAPI weixinApi;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		// Clearing isRun ends the countdown loop, and removing pending messages stops ticks from
		// reaching the view after destroy.
		isRun = false;
		downCountHandler.removeCallbacksAndMessages(null);
	}

	private Thread times;
	private boolean isFirst = true;

	private Handler downCountHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 每隔1秒执行一次的话，这里需要处理第1秒的情况。
			if (msg.what == 1001) {
				// The first tick passes the end time with the flag true. Later ticks subtract
				// (index − 1) seconds, e.g. index 5 gives the end time minus 4000 ms.
				if (isFirst) {
					cdv_pay_group_buy.reflashData(
							groupBuyInfo.getEnd_at(), true);
					isFirst = false;
				} else {
					cdv_pay_group_buy.reflashData(
							groupBuyInfo.getEnd_at() - (index - 1) * 1000, false);
				}
			}
		}
	};
	private boolean isRun = true;
	private int index = 0;

	class CountDownTimes implements Runnable {

		@Override
		public void run() {
			// Posts one tick per second until isRun is cleared. An interrupt is only logged, and
			// the loop keeps going.
			while (isRun) {
				try {
					downCountHandler.sendEmptyMessage(1001);
					++index;
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Results of testCanConnectInternet. NETWORK_CHECK_NET is the message that handler receives
	 * after a check.
	 */
	public static final int STATUS_OFFLINE = 1001;
	public static final int STATUS_ONLINE = 1002;
	public static final int STATUS_ROUTEERROR = 1003;
	public static final int NETWORK_CHECK_NET = 1004;

	private int checkstatus;
	/**
	 * tryLock makes a second check that starts while one is running return without doing anything,
	 * instead of waiting.
	 */
	private Lock lock = new ReentrantLock();
	/**
	 * Login parameters taken from the portal redirect. CheckThread clears and refills this list;
	 * signOnForWifi appends it to its request.
	 */
	private List<NameValuePair> lstACPairMap = new ArrayList<NameValuePair>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == NETWORK_CHECK_NET) {
				// When online, the charge order is created right away. When offline on the Wi-Fi
				// named "Your-WiFi", the device is authenticated first and reqeustSuccess creates
				// the order afterwards. Anywhere else, the dialog is shown.
				if (checkstatus == PayGroupBuyActivity.STATUS_ONLINE) {
					if (rbAlipay.isChecked()) {
						createAlipayOrder(orderId);
					} else if (rbWeixin.isChecked()) {
						createWeixinOrder(orderId);
					}
				} else {
					if (NetUtil.isWifi()
							&& NetUtil.getCurrentSSID().equalsIgnoreCase(
									"Your-WiFi")) {
						if (userInfo.getType() == 1
								&& TimeUtil.isTimeDaoqi(userInfo.getWifidate())) {// 已到期则先加两分钟
							add2Minutes();
						} else {// 否则直接认证上网
							signOnForWifi();
						}
					} else {
						showNoNetDialog();
					}
				}
			}
		}
	};

	/**
	 * 未联网时显示弹窗
	 */
	private void showNoNetDialog() {
		// The left button opens the system settings; the right button opens FindYouFenActivity.
		LikeIOSDialog dialog = new LikeIOSDialog(
				mContext,
				"        您当前的网络不能上网，无法完成购买，可选择以下方式完成购买：\n1.关闭WiFi开启流量完成支付\n2.如手机无流量，可找朋友代付",
				"去设置", "朋友代付", 3);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {

			@Override
			public void clickRight() {
				startActivity(new Intent(mContext, FindYouFenActivity.class));
			}
		});
		dialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {

			@Override
			public void clickLeft() {
				startActivity(new Intent(Settings.ACTION_SETTINGS));
			}
		});
	}

	private void checkNet() {
		// The check makes a blocking HTTP request, so it runs on its own thread.
		new CheckThread().start();
	}

	/**
	 * 对网络连接状态进行判断, 1002表示可以正常访问, 1001:需要重定向, 1003:网络错误
	 */
	public class CheckThread extends Thread {
		@SuppressWarnings("deprecation")
		public int testCanConnectInternet() {
			HttpClient client = new DefaultHttpClient();
			try {
				HttpGet request = new HttpGet(CheckNetUtil.getConnectWebsite());

				HttpParams httpParams = client.getParams();
				// Connect and read timeouts are each 10 seconds. Redirects are not followed, so a
				// 301 or 302 from a portal can be inspected.
				httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
				httpParams.setParameter(ClientPNames.HANDLE_REDIRECTS, false);
				HttpResponse response = client.execute(request);

				if (response != null) {
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { // 200:能上网,或被网关用脚本跳转
						String resStr = EntityUtils.toString(response.getEntity());
						if (TextUtils.isEmpty(resStr)) {
							return STATUS_ROUTEERROR;
						}
						// A 200 response whose body is a script redirect means a portal
						// intercepted the request. The query string between the first '?' and the
						// last "'</script>" is split into pairs, e.g. "...login?a=1&b=2'</script>"
						// gives a=1 and b=2.
						if (resStr.startsWith("<script>self.location.href='") || resStr.startsWith("<script>top.self.location.href='")) {
							int iStart = resStr.indexOf('?') + 1;
							int iEnd = resStr.lastIndexOf("'</script>");
							String loginParams = resStr.substring(iStart, iEnd);
							String[] arrParams = loginParams.split("&"); // 首先按&
							lstACPairMap.clear();
							for (int i = 0; i < arrParams.length; i++) {
								// A limit of 2 keeps any '=' inside the value. A part without '='
								// raises an index exception, which is logged, and that part is
								// skipped.
								String[] tmpPair = arrParams[i].split("=", 2); // 切割字符串
								try {
									lstACPairMap.add(new BasicNameValuePair(tmpPair[0], tmpPair[1]));
								} catch (Exception e) {
									LogUtils.e("" + e.getMessage());
								}
							}
							return STATUS_OFFLINE;
						}else{
							// Any other non-empty 200 body counts as real internet access.
							return STATUS_ONLINE;
						}
					} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY || // 302
							response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY) { // 301
						String redirectUrl = getRedirectUrl(response);
						if (!TextUtils.isEmpty(redirectUrl)) {
							// Only redirects that CheckNetUtil recognises as the portal are parsed
							// as login parameters; other redirects count as online. A 301 or 302
							// without a Location header falls through to STATUS_ROUTEERROR.
							if (CheckNetUtil.isYourWiFiLocation(redirectUrl)) {
								int iStart = redirectUrl.indexOf('?') + 1;
								String loginParams = redirectUrl.substring(iStart);
								String[] arrParams = loginParams.split("&"); // 首先按&
								lstACPairMap.clear();
								for (int i = 0; i < arrParams.length; i++) {
									String[] tmpPair = arrParams[i].split("=", 2); // 切割字符串
									try {
										lstACPairMap.add(new BasicNameValuePair(tmpPair[0], tmpPair[1]));
									} catch (Exception e) {
										LogUtils.e("" + e.getMessage());
									}
								}
								return STATUS_OFFLINE;
							} else {
								return STATUS_ONLINE;
							}
						}
					}
				}
			} catch (Exception ex) {
				// Any network or parsing exception is reported as a route error.
				return STATUS_ROUTEERROR;
			} finally {
				// Shutting down the connection manager releases the client's connections whichever
				// path returned.
				client.getConnectionManager().shutdown();
			}
			return STATUS_ROUTEERROR;
		}

		@Override
		public void run() {
			if (lock.tryLock()) {
				checkstatus = testCanConnectInternet();
				// The result is handed to handler on the main thread, since the UI and the
				// follow-up requests must run there.
				handler.sendEmptyMessage(NETWORK_CHECK_NET);
				lock.unlock();
			}
		}
	}

	/**
	 * 从Http HttpResponse头部中得到跳转的地址信息
	 * 
	 * @param resp
	 * @return 去header为location的值
	 */
	private String getRedirectUrl(HttpResponse resp) {
		// Returns the value of the first header named "location", compared case-insensitively, or
		// null when there is none.
		Header[] headers = resp.getAllHeaders();
		for (int i = 0; i < headers.length; i++) {
			Header h = headers[i];
			if ("location".equalsIgnoreCase(h.getName()))
				return h.getValue();
		}
		return null;
	}
}
