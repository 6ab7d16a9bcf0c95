/*
 * Lets a logged-in user pay a fixed 30 yuan for the package passed in the launching intent,
 * combining gold points, account balance and an Alipay or WeChat Pay payment. Changing the
 * checkboxes runs reFlashText, which splits the 30 yuan into needGold, needBalancePay and
 * needCharge. The submit button sends the first two with a package purchase request (100018).
 * Responses arrive in reqeustSuccess or reqeustFailure, keyed by request type, and the returned
 * order code either ends the flow or opens an Alipay or WeChat payment for needCharge. Payment
 * results come back through alipayHandler or the WeChat broadcast receiver, which query the order
 * status until it reports success and the success dialog is shown.
 */
package com.lorleren.servicehall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.alipay.AlipayUtil;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.AlipayEntity;
import com.lorleren.servicehall.eneity.BuyPackageOrder;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.eneity.WeixinPayEntity;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.StringUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youxin.servicehall.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新购买时长
 *
 */
public class BuyNewOnlyPackage extends BaseActivityNew implements View.OnClickListener {
	/**
	 * WeChat Pay entry point; onCreate creates and registers it, and the 100045 response uses it
	 * to launch the payment.
	 */
	IWXAPI weixinApi;
	private TextView tv_phone;
	private TextView tv_pay_remain;
	private CheckBox rbAlipay;
	private CheckBox rbWeixin;
	private CheckBox rbYuepay;
	private TextView btnSubmitpay;
	private TextView tv_pack_name;
	private LinearLayout llGoldCharge;
	private LinearLayout ll_weixin_pay;
	private LinearLayout ll_ali_pay;
	private LinearLayout ll_yue_pay;
	private TextView tv_yue_pay;
	private TextView tv_remain_charge;
	private CheckBox cb_gold_di_kou;
	private UserInfo userInfo;// 用户信息
	private PackageInfo packageInfo;// 购买的套餐信息
	private DecimalFormat decimalFormat = NumberFormatUtil.amountFormat();
	private UserBusiness mUserBusiness;
	/**
	 * Order code from the purchase response. The status queries that follow either third-party
	 * payment read it, so it must be set before a payment result arrives.
	 */
	private String orderId;
	private String oname;// 支付宝订单里的oname
	/**
	 * Counted in points, not yuan; reFlashText caps it at 3000 points, which covers the whole 30
	 * yuan.
	 */
	private double needGold;// 需要的金币，1积分=1分
	/**
	 * Yuan left for Alipay or WeChat after gold and balance; it is the amount sent by
	 * createAlipayOrder and createWeixinOrder and passed to AlipayUtil.pay.
	 */
	private double needCharge;// 需要的现金
	private double needBalancePay;// 需要通过账户余额支付的
	private NetBusinessNew mNetBusinessNew;
	/**
	 * Receives the Alipay result handed to AlipayUtil.pay. A message with what 0 queries the
	 * status of orderId; every other value is ignored.
	 */
	Handler alipayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				getOrderStatus(orderId);
				break;
			case 1:
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_only_new_package);
		setTitleText("充值时长");
		// The app is registered with the WeChat API here, before the 100045 response calls
		// sendReq.
		weixinApi = WXAPIFactory.createWXAPI(this, null);
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		// The WeChat payment result arrives as a broadcast with this action. The receiver is
		// removed in onDestroy.
		IntentFilter inf = new IntentFilter();
		inf.addAction("weixin_pay_callback");
		registerReceiver(mReceiver, inf);
		// The cached user fills the views at once; getUserInfo at the end of onCreate refreshes it
		// from the server (100017).
		userInfo=SharePreUtil.getInstance().getUserInfo();
		// The launching intent must carry a PackageInfo, because the log line below and initViews
		// dereference it without a null check.
		packageInfo = (PackageInfo) getIntent().getSerializableExtra("PackageInfo");
		LogUtils.e("packageInfo  oname:"+packageInfo.getOname()+"  groupid:"+packageInfo.getGroupid());
		this.mNetBusinessNew = new NetBusinessNew(this.mContext);
		mUserBusiness = new UserBusiness(mContext);
		initViews();
		getUserInfo();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		cb_gold_di_kou = (CheckBox) findViewById(R.id.cb_gold_di_kou);
		tv_pay_remain = (TextView) findViewById(R.id.tv_pay_remain);
		rbWeixin = (CheckBox) findViewById(R.id.rbWeixin);
		rbAlipay = (CheckBox) findViewById(R.id.rbAlipay);
		rbYuepay = (CheckBox) findViewById(R.id.rbYuepay);
		btnSubmitpay = (TextView) findViewById(R.id.btnSubmitpay);
		llGoldCharge = (LinearLayout) findViewById(R.id.llGoldCharge);
		ll_weixin_pay = (LinearLayout) findViewById(R.id.ll_weixin_pay);
		ll_ali_pay = (LinearLayout) findViewById(R.id.ll_ali_pay);
		ll_yue_pay = (LinearLayout) findViewById(R.id.ll_yue_pay);
		tv_yue_pay = (TextView) findViewById(R.id.tv_yue_pay);
		tv_remain_charge = (TextView) findViewById(R.id.tv_remain_charge);
		tv_phone.setText(userInfo.getUsername());
		tv_pack_name = (TextView) findViewById(R.id.tv_pack_name);

		llGoldCharge.setOnClickListener(this);
		ll_weixin_pay.setOnClickListener(this);
		ll_ali_pay.setOnClickListener(this);
		ll_yue_pay.setOnClickListener(this);

		tv_pack_name.setText(packageInfo.getOname()+"");
		tv_pay_remain.setText("还需充值:"+packageInfo.getOname()+"元");
		tv_remain_charge.setText(userInfo.getBalance()+"元");
		// Defaults for the no-gold, no-balance case. reFlashText recomputes them at once from the
		// checkbox states.
		needCharge = 30;
		needGold = 0;
		reFlashText();
		// Points convert to yuan at 100 per yuan, so 1500 points are shown as 15 yuan of
		// deduction.
		cb_gold_di_kou.setText("您有"+userInfo.getPoints()+"金币,本次可抵扣"+StringUtil.stringToMoney(String.valueOf(keepTwoDecimal(userInfo.getPoints() / 100.0)))+"元");
		// Only the gold and balance boxes change the split; the Alipay and WeChat listeners do
		// nothing, because the third-party share is whatever is left over.
		cb_gold_di_kou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				reFlashText();
			}
		});

		rbWeixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

		rbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		rbYuepay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				reFlashText();
			}
		});

		// Requires a user, a non-empty phone text and at least one checked payment method. The
		// purchase starts only in the success callback of ad2Minutes, using the needGold and
		// needBalancePay that reFlashText computed last.
		btnSubmitpay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = tv_phone.getText().toString();
				// Taps rejected by CommonUtils.isFastClick, and taps with no user, are dropped
				// without a message.
				if (CommonUtils.isFastClick() || userInfo == null) {
					return;
				}
				if (phone == null || "".equals(phone)) {
					ToastUtil.showToast("请登录后重试");
					return;
				}

				//different pay type
				if (rbAlipay.isChecked() || rbWeixin.isChecked() || rbYuepay.isChecked()) {
					UserBusiness.ad2Minutes(new OnRequestComplete() {
						
						@Override
						public void onRequestSuccess(SimpleJsonData jsonData) {
							//支付宝或者微信，先购买
							buyPackageForMe(needGold,needBalancePay);
						}
					});
				} else {
					ToastUtil.showToast("请选择支付方式");
				}
			}

		});
	}

	/**
	 * 通过输入值重新计算折扣和剩余支付金额
	 */
	private void reFlashText() {
		// Splits the fixed 30 yuan price according to the balance and gold checkboxes. It then
		// shows the balance left, the balance used and the remainder a third party must pay.
		double remain_charge = 30;
		// getBalance must return a numeric string, or parseDouble throws. ji_fen passes through
		// the same money formatting as the checkbox label, so the calculation uses the yuan value
		// the user sees.
		double yue = Double.parseDouble(userInfo.getBalance());
		double ji_fen = Double.parseDouble(StringUtil.stringToMoney(String
				.valueOf(keepTwoDecimal(userInfo.getPoints() / 100.0))));
		double yue_pay = 0;
		// Balance only. With a balance of 12, yue_pay is 12, remain_charge is 18 and the shown
		// balance is 0; with a balance of 50, yue_pay is 30 and 20 is shown as left.
		if (rbYuepay.isChecked() && !cb_gold_di_kou.isChecked()) {
			//余额
			if (yue >= 30) {
				yue_pay = 30;
			} else {
				yue_pay = yue;
			}
			if (yue >= 30) {
				remain_charge = 0;
				yue -= 30;
			} else {
				remain_charge = 30 - yue;
				yue = 0;
			}
			needGold = 0;
			needCharge = remain_charge;
			needBalancePay = yue_pay;
		} else if (!rbYuepay.isChecked() && cb_gold_di_kou.isChecked()) {
			//仅积分
			yue = Double.parseDouble(userInfo.getBalance());
			yue_pay = 0;
			if (ji_fen >= 30) {
				remain_charge = 0;
			} else {
				remain_charge = 30 - ji_fen;
			}
			needGold = Math.min(userInfo.getPoints(), 30 * 100);
			needCharge = remain_charge;
			needBalancePay = 0;
		} else if (rbYuepay.isChecked() && cb_gold_di_kou.isChecked()) {
			//余额和积分
			yue = Double.parseDouble(userInfo.getBalance());
			ji_fen = Double.parseDouble(StringUtil.stringToMoney(String
					.valueOf(keepTwoDecimal(userInfo.getPoints() / 100.0))));
			// Gold is spent first and the balance pays only what the gold leaves of the 30 yuan.
			if (ji_fen + yue >= 30) {
				yue_pay = Math.max(0, 30 - ji_fen);
			} else {
				yue_pay = yue;
			}
			if (ji_fen + yue >= 30) {
				remain_charge = 0;
			} else {
				remain_charge = 30 - (ji_fen + yue);
			}
			yue -= yue_pay;
			needGold = Math.min(userInfo.getPoints(), 30 * 100);
			needCharge = remain_charge;
			needBalancePay = yue_pay;
		} else if (!rbYuepay.isChecked() && !cb_gold_di_kou.isChecked()) {
			//其他支付方式，不使用积分
			yue = Double.parseDouble(userInfo.getBalance());
			yue_pay = 0;
			needGold = 0;
			needCharge = 30;
			needBalancePay = 0;
		} else {
			remain_charge = 0;
		}
		// In the balance cases the shown balance is what remains after yue_pay; otherwise it is
		// the full balance.
		this.tv_remain_charge.setText(keepTwoDecimal(yue) + "元");
		tv_yue_pay.setText(keepTwoDecimal(yue_pay) + "元");
		tv_pay_remain.setText(keepTwoDecimal(remain_charge) + "元");
	}

	private String keepTwoDecimal(double totalAmount) {
		return decimalFormat.format(totalAmount);
	}



	@Override
	protected void reqeustSuccess(int type, SimpleJsonData jsonData) {
		switch (type) {
		// 创建订单
		case 100015:
			ToastUtil.showToast("订单创建成功\n调起支付宝进行充值");
			// The server supplies the trade number, callback URLs and signature. oname from the
			// purchase response serves as both subject and body, and needCharge, formatted, as the
			// amount.
			AlipayEntity aEntity = JSON.parseObject(jsonData.getData(), AlipayEntity.class);
			AlipayUtil alipayUtil = new AlipayUtil(this);
			alipayUtil.pay(oname, oname, decimalFormat.format(needCharge),
					aEntity.getTradeno(), alipayHandler, aEntity.getFurl(),
					aEntity.getBurl(), aEntity.getSign());
			break;

			// 微信充值
		case 100045:
			ToastUtil.showToast("订单创建成功\n调起微信进行充值");
			WeixinPayEntity orderParam = JSON.parseObject(jsonData.getData(), WeixinPayEntity.class);
			PayReq request = new PayReq();
			Log.e("微信充值,创建订单", ": "+jsonData.getData());
			request.appId = orderParam.getAppid();
			request.partnerId = orderParam.getPartnerid();
			request.prepayId = orderParam.getPrepayid();
			// Fixed package value for WeChat Pay app payments; the other fields come pre-signed
			// from the server.
			request.packageValue = "Sign=WXPay";
			request.nonceStr = orderParam.getNoncestr();
			request.timeStamp = orderParam.getTimestamp();
			request.sign = orderParam.getSign();
			weixinApi.sendReq(request);
			break;
		case 100030:
			// WAITPAY queries again, so a pending order is polled until another state comes back.
			// SUCCESS continues to the final call, and states not listed here are ignored.
			if(jsonData.getData().equals("WAITPAY")){
				//      等待支付
				getOrderStatus(orderId);
			}else if(jsonData.getData().equals("SUCCESS")){
				//      已完成
				getScratchCardNum();
			}else if(jsonData.getData().equals("CLOSE")){
				//         订单已关闭
				ToastUtil.showToast("订单已关闭");
			}else if(jsonData.getData().equals("WAITSEND")){
				//         等待发货
				ToastUtil.showToast("等待发货");
			}
			break;
			// 套餐购买
		case 100018:
			BuyPackageOrder order = JSON.parseObject(jsonData.getData(), BuyPackageOrder.class);
			if (order != null) {
				orderId = order.getOrdercode();
				oname = order.getOname();
			}
			if (!rbAlipay.isChecked() && !rbWeixin.isChecked()) {
				// Paid in full from the balance: the same ending as a SUCCESS order status.
				getScratchCardNum();
				break;
			}
			// The row click handlers keep Alipay and WeChat from both being checked. Alipay is
			// tested first.
			if (NetUtil.checkNet()) {
				if (rbAlipay.isChecked()) {
					createAlipayOrder(orderId, needCharge);
				} else if (rbWeixin.isChecked()) {
					createWeixinOrder(orderId, needCharge);
				}
			} else {
				ToastUtil.showToast("网络异常，请联系客服mm");
			}

			break;
		case 100164:
			showOnlySureDialog();
			
			break;

		// Handled like 100018 but reads only the order code; oname keeps whatever value it already
		// had.
		case 100031:
			BuyPackageOrder packOrder = JSON
			.parseObject(jsonData.getData(), BuyPackageOrder.class);
			if (packOrder != null) {
				orderId = packOrder.getOrdercode();
			}

			if(NetUtil.checkNet()){
				if (rbAlipay.isChecked()) {
					createAlipayOrder(orderId, needCharge);
				} else if (rbWeixin.isChecked()) {
					createWeixinOrder(orderId, needCharge);
				}
			}else{
				ToastUtil.showToast("网络异常，请联系客服mm");
			}

			break;
			// 获取用户信息
		case 100017:
			// The server copy replaces the cached user and is saved. If parsing yields null, the
			// cached copy is reloaded. Either way the split is recomputed with the current balance
			// and points.
			userInfo = JSON.parseObject(jsonData.getData(), UserInfo.class);
			if(userInfo==null){
				userInfo=SharePreUtil.getInstance().getUserInfo();
			}else{
				SharePreUtil.getInstance().setUserInfo(userInfo);
			}
			reFlashText();
			break;
		default:
			break;
		}
	}

	/**
	 * Last step of every successful purchase: it runs on the 100164 response, whether the order
	 * was paid by balance and gold alone or through a third party.
	 */
	private void showOnlySureDialog() {
		OnlySureBtnDialog mDialog = new OnlySureBtnDialog(mContext,"购买成功",true);
		if(!mDialog.isShowing()){
			mDialog.show();
		}
	}

	@Override
	protected void reqeustFailure(int type, SimpleJsonData jsonData) {
		if(type == 100018 || type == 100031){
			// For the buy requests, results 6 and 7 still carry an order in the data. The flow
			// goes on to a third-party payment for needCharge. This also sets oname, which the
			// Alipay call in 100015 uses.
			if(jsonData.getResult() == 6 || jsonData.getResult() == 7){
				// With no third party checked, neither payment below is started, so this toast is
				// all the user sees of the failure.
				if(!rbAlipay.isChecked() && !rbWeixin.isChecked()){
					ToastUtil.showToast("您的余额不足，请选择其他支付方式！");
				}
				BuyPackageOrder order = JSON.parseObject(jsonData.getData(), BuyPackageOrder.class);
				if (order != null) {
					orderId = order.getOrdercode();
					oname = order.getOname();
					// An order without a code can be neither paid nor polled, so the flow stops
					// here.
					if(TextUtils.isEmpty(orderId)){
						ToastUtil.showToast("订单返回错误");
						return;
					}
					if(NetUtil.checkNet()){
						if (rbAlipay.isChecked()) {
							createAlipayOrder(orderId, needCharge);
						} else if (rbWeixin.isChecked()) {
							createWeixinOrder(orderId, needCharge);
						}
					}else{
						ToastUtil.showToast("网络异常，请联系客服mm");
					}
				}else{
					ToastUtil.showToast("订单返回错误");
				}
			}
		}

	}

	/**
	 * getOrderStatus
	 */
	private void getOrderStatus(String orderId) {
		// Sends the order code as ordercode; the 100030 response decides whether to poll again or
		// finish.
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		showLoading("正在查询订单状态...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ordercode", orderId));
		mUserBusiness.getOrderStatus(100030, params, baseHandler);
	}
	/**
	 * 购买套餐
	 * @param needgold 金币抵扣数
	 * @param needBalancePay 余额支付金额
	 */
	private void buyPackageForMe(double needgold, double needBalancePay){
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Gold points and balance yuan go through the same amount formatting, for example 1500 and
		// 12. The server answers with an order (100018), or with results 6 or 7 in reqeustFailure
		// that still carry one.
		params.add(new BasicNameValuePair("packageid", packageInfo.getGroupid()));
		params.add(new BasicNameValuePair("points", StringUtil.stringToMoney(decimalFormat.format(needgold))));
		params.add(new BasicNameValuePair("balance", StringUtil.stringToMoney(decimalFormat.format(needBalancePay))));
		mUserBusiness.buyPackage(100018, params, baseHandler);

	}

	/**
	 * 创建支付宝订单
	 */
	private void createAlipayOrder(String orderId,double charge_double) {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		// When gold and balance already cover the whole price, no online payment is needed. The
		// loading indicator is dismissed and no order is created.
		if (charge_double<=0) {
			ToastUtil.showToast("金额太少，无法充值");
			dismissLoading();
			return;
		}
		showLoading("创建支付宝订单...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("amount", decimalFormat.format(charge_double)));
		params.add(new BasicNameValuePair("odesc", packageInfo.getOname()));
		params.add(new BasicNameValuePair("chargetype", "BUY"));
		params.add(new BasicNameValuePair("ordercode", orderId));
		mUserBusiness.chargeByAlipay(100015, params, baseHandler);
	}

	/**
	 * 创建微信订单
	 */
	private void createWeixinOrder(String orderId,double charge_double) {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		if (charge_double<=0) {
			ToastUtil.showToast("金额太少，无法充值");
			dismissLoading();
			return;
		}
		// Behind the same zero-amount guard as createAlipayOrder; the 100045 response turns the
		// returned parameters into a WeChat payment request.
		showLoading("创建微信订单...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("amount", decimalFormat.format(charge_double)));
		params.add(new BasicNameValuePair("odesc", packageInfo.getOname()));
		params.add(new BasicNameValuePair("chargetype", "BUY"));
		params.add(new BasicNameValuePair("ordercode", orderId));
		mUserBusiness.chargeByWeixin(100045, params, baseHandler);
	}


	/**
	 * Sends a request without parameters; its success (100164) shows the purchase-success dialog.
	 */
	private void getScratchCardNum() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		mNetBusinessNew.getScratchCardNum(100164, params, baseHandler);
	}
	@Override
	public void reloadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// When a third party is selected, the gold box toggles; otherwise this row can only switch
		// it on. Each state change fires its listener, which reruns reFlashText.
		case R.id.llGoldCharge:
			if(rbAlipay.isChecked() || rbWeixin.isChecked()){
				cb_gold_di_kou.setChecked(!cb_gold_di_kou.isChecked());
			}else{
				cb_gold_di_kou.setChecked(true);
			}
			break;
		case R.id.ll_ali_pay:
			// Selecting one third party clears the other; tapping the already selected one does
			// nothing.
			if (rbAlipay.isChecked()) {
				return;
			} else {
				rbAlipay.setChecked(true);
				rbWeixin.setChecked(false);
			}
			break;
		case R.id.ll_weixin_pay:
			if (rbWeixin.isChecked()) {
				return;
			} else {
				rbWeixin.setChecked(true);
				rbAlipay.setChecked(false);
			}
			break;
		case R.id.ll_yue_pay:
			//余额支付
			if(rbAlipay.isChecked() || rbWeixin.isChecked()){
				if(Double.parseDouble(userInfo.getBalance()) >= 30){
					rbYuepay.setChecked(!rbYuepay.isChecked());
					rbAlipay.setChecked(false);
					rbWeixin.setChecked(false);
				}else{
					rbYuepay.setChecked(!rbYuepay.isChecked());
				}
			}else{
				// With no third party chosen, balance is forced on so that at least one method
				// stays checked.
				rbYuepay.setChecked(true);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * getUserInfo
	 */
	private void getUserInfo() {
		// Without a network connection the reload view is shown and no request is sent.
		if (!hasNetBeforeCall()) {
			showReloadView(R.drawable.exception_no_net_page);
			return;
		}
		showLoading("加载中...");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		mUserBusiness.getUserInfo(100017, params, baseHandler, true);
	}
	/**
	 * 微信支付结果的回调
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("weixin_pay_callback")) {
				// A missing extra defaults to 1 and counts as a failure; only code 0 queries the
				// order status.
				int errorcode = intent.getIntExtra("weixinpay", 1);
				if (errorcode == 0) {// 支付成功
					getOrderStatus(orderId);
				} else {// 支付失败
					dismissLoading();
				}
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so the receiver lives exactly as long
		// as the activity.
		unregisterReceiver(mReceiver);
	}

}
