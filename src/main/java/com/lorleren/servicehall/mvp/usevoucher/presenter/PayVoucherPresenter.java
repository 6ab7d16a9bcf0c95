/*
 * Drives the voucher package purchase and its follow-up payment. buyPackByVoucher calls
 * UserBusiness.ad2Minutes, then buyPackage, and branches on the result code. Result 6 yields an
 * order that is stored in order and orderId, then paid through Alipay or WeChat depending on the
 * view's pay mode. Completion comes back through alipayHandler (message 0) or the
 * "weixin_pay_callback" broadcast. Either one starts getOrderStatus, and onRequestComplete keeps
 * polling while the order waits for payment. getUserInfoImpl separately refreshes the balance
 * shown in the view.
 */
package com.lorleren.servicehall.mvp.usevoucher.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.AlipayEntity;
import com.lorleren.servicehall.eneity.BuyPackageOrder;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.eneity.WeixinPayEntity;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.usevoucher.model.PayVoucherModelImpl;
import com.lorleren.servicehall.mvp.usevoucher.view.PayVoucherView;
import com.lorleren.servicehall.tool.AliPayReq;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.SignOnWifiHandler;
import com.lorleren.servicehall.tool.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;


public class PayVoucherPresenter {


	/**
	 * These fields are set only in the result-6 branch of buyPackByVoucher. The payment-order
	 * creators and status polling read them, so those steps must run after that branch.
	 */
	private BuyPackageOrder order;
	private String orderId;

	private PayVoucherModelImpl payVoucherModel=new PayVoucherModelImpl();
	private PayVoucherView payVoucherView;

	public PayVoucherPresenter(PayVoucherView payVoucherView) {
		this.payVoucherView = payVoucherView;
	}
	/**
	 * Fetches the remaining scratch-card count and hands the whole response to the view's success
	 * dialog.
	 */
	private void checkPrizeAfterPay() {
		payVoucherModel.getScratchCardNum(new OnRequestComplete() {
			
			@Override
			public void onRequestSuccess(SimpleJsonData data) {
				payVoucherView.showSuccessDialg(data);
			}
		});
	}

	/**
	 * This handler is created without a Looper argument, so it binds to the looper of the thread
	 * that constructs the presenter. Message 0 starts the status query and any other value is
	 * ignored.
	 */
	Handler alipayHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				payVoucherModel.getOrderStatus(orderId, onRequestComplete);
				break;

			default:
				break;
			}
		}

	};
	public BroadcastReceiver getWeiXinPayReceiver() {
		return mReceiver;
	}
	/**
	 * The caller registers this receiver through getWeiXinPayReceiver. The "weixinpay" extra
	 * defaults to 1, so a broadcast without it counts as failure, and only 0 queries the order
	 * status.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("weixin_pay_callback")) {
				int errorcode = intent.getIntExtra("weixinpay", 1);
				if (errorcode == 0) {
					payVoucherModel.getOrderStatus(orderId, onRequestComplete);
				}
			}
		}
	};
	/**
	 * 查询订单状态的回调，等待支付时继续查询
	 */
	private OnRequestComplete onRequestComplete=new OnRequestComplete() {
		
		@Override
		public void onRequestSuccess(SimpleJsonData data) {
			if (data.getData() == null) {
				// Concatenating "" keeps a null message from reaching the toast as a null
				// reference; it then shows as the text "null".
				ToastUtil.showToast(data.getMessage() + "");
				return;
			}
			// WAITPAY queries again at once with this same callback, so polling repeats with no
			// delay until another status arrives. Statuses not listed here end the polling
			// silently.
			if (data.getData().equals("WAITPAY")) {
				payVoucherModel.getOrderStatus(orderId,
						onRequestComplete);
			} else if (data.getData().equals("SUCCESS")) {
				ToastUtil.showToast("购买成功");
				payVoucherView.payComplete();
				
			} else if (data.getData().equals("CLOSE")) {
				ToastUtil.showToast("订单已关闭");
			} else if (data.getData().equals("WAITSEND")) {
				ToastUtil.showToast("等待发货");
			}
		}
	};
	public void buyPackByVoucher() {
		// The loading message shown here is dismissed inside the buyPackage callback.
		payVoucherView.showLoadingMsg("加载中");
		UserBusiness.ad2Minutes(new OnRequestComplete() {
			
			@Override
			public void onRequestSuccess(SimpleJsonData data) {
				
		// The ad2Minutes response is not inspected; buyPackage starts on its success callback.
		// With no coupon selected the code passed is null, so the voucher field is left out.
		payVoucherModel.buyPackage(payVoucherView.getPackageInfo(),
				payVoucherView.getNeedBalance(), payVoucherView
				.getCashCouponInfo()==null?null:payVoucherView.getCashCouponInfo().getVouchers_code(), new OnRequestComplete() {

					

					@Override
					public void onRequestSuccess(SimpleJsonData response) {
						payVoucherView.dismissLoadingMsg();
						if (response != null && response.getResult() == 1) {

							payVoucherView.payComplete();

						} else if (response != null
								&& response.getResult() == 97) {
							ToastUtil.showToast(response.getMessage());
						} else if (response != null
								&& response.getResult() == 6) {
							// Result 6 carries an order in JSON that still has to be paid through
							// a third-party channel.
							order = JSON.parseObject(
									response.getData(),
									BuyPackageOrder.class);
							if (order != null) {
								orderId = order.getOrdercode();
								order.getOname();
								if (TextUtils.isEmpty(orderId)) {
									ToastUtil.showToast("订单返回错误");
									return;
								}
								
								// The synchronous network check runs first. The listener of the
								// asynchronous check then picks the channel.
								if (NetUtil.checkNet()) {
									NetUtil.checkNet(payVoucherView.getActivity(),
											new SignOnWifiHandler.OnCheckNetCompleteListener() {

										@Override
										public void checkNetStatus(
												int netStatus) {
											payVoucherView.dismissLoadingMsg();
											if (netStatus == 1) {
												// Pay mode 2 selects Alipay and 1 selects WeChat;
												// any other mode creates no order.
												if (payVoucherView.getPayMode() == 2) {
													createAlipayOrder();
												} else if (payVoucherView
														.getPayMode() == 1) {
													createWeixinOrder();
												}
											} else {
												ToastUtil.showToast("网络异常，请联系客服mm");
											}
										}
									});
								} else {
									ToastUtil.showToast("网络异常，请联系客服mm");
								}
							} else {
								ToastUtil.showToast("订单返回错误");
							}

						} else if (response.getResult() == 99) {
							ToastUtil.showToast("" + response.getMessage());
						} else {
							ToastUtil.showToast("" + response.getMessage());
						}
					}

					

				});
			}
		});
		

	}
	/**
	 * 使用微信支付
	 */
	private void createWeixinOrder() {
		// The pay charge string is parsed to a double and then reformatted; for example "12.5"
		// becomes 12.5 before amountFormat formats it. A non-numeric string makes
		// Double.parseDouble throw NumberFormatException.
		payVoucherModel.createWeiChatOrder(NumberFormatUtil.amountFormat().format(Double
				.parseDouble(payVoucherView.getPayCharge())), order.getOname(), order.getOrdercode(), new OnRequestComplete() {
					
					@Override
					public void onRequestSuccess(SimpleJsonData data) {
						ToastUtil.showToast("订单创建成功\n调起微信进行充值");
						WeixinPayEntity entity = JSON.parseObject(
								data.getData(),
								WeixinPayEntity.class);
						PayReq req = new PayReq();
						Log.e("微信充值,创建订单", ": " + (entity != null));
						if (entity == null) {
							ToastUtil.showToast("订单返回错误");
							return;
						}
						req.appId = entity.getAppid();
						req.partnerId = entity.getPartnerid();
						req.prepayId = entity.getPrepayid();
						// packageValue is the fixed "Sign=WXPay"; every other field is copied from
						// the server's prepay entity.
						req.packageValue = "Sign=WXPay";
						req.nonceStr = entity.getNoncestr();
						req.timeStamp = entity.getTimestamp();
						req.sign = entity.getSign();
						payVoucherView.sendWeiChatPayReq(req);
						
					}
				});
	}
	/**
	 * 使用支付宝支付
	 */
	private void createAlipayOrder() {
		payVoucherModel.createAliPayOrder(NumberFormatUtil.amountFormat().format(Double
						.parseDouble(payVoucherView.getPayCharge())), order.getOname(), order.getOrdercode(), new OnRequestComplete() {
							
							@Override
							public void onRequestSuccess(SimpleJsonData data) {
								ToastUtil.showToast("订单创建成功\n调起支付宝进行充值");
									AlipayEntity aliEntity = JSON
											.parseObject(
													data.getData(),
													AlipayEntity.class);
								if (aliEntity == null) {
									ToastUtil.showToast("订单返回错误");
									return;
								}
								
								AliPayReq req = new AliPayReq();
								req.setAlipay(aliEntity);
								// This is the handler whose message 0 starts the order-status
								// query.
								req.setAlipayHandler(alipayHandler);
								// The charge is parsed again from the same pay-charge string, this
								// time unformatted.
								req.setNeedCharge(Double
										.parseDouble(""
												+ payVoucherView
												.getPayCharge()));
								req.setOname(order.getOname());
								payVoucherView.sendAliPayReq(req);
							}
						});
	}
	public void getUserInfoImpl(){
		payVoucherModel.getUserInfo(new OnRequestComplete() {

			@Override
			public void onRequestSuccess(SimpleJsonData data) {
				UserInfo userInfo = JSON.parseObject(
						data.getData(),
						UserInfo.class);
				// A parsed user is saved to SharePreUtil. Otherwise the previously cached user is
				// used, so the balance shown falls back to the stored value.
				if (userInfo != null) {
					SharePreUtil.getInstance().setUserInfo(userInfo);
				}else{
					userInfo=SharePreUtil.getInstance().getUserInfo();
				}
				// 获取完用户信息 更新界面上显示的余额
				payVoucherView.setBalance(userInfo.getBalance());
			}
		});
	}
}
