package com.lorleren.servicehall.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 支付宝支付. This build holds no Alipay SDK, so no payment can be made: every order is reported
 * to the caller's Handler as not paid (what PAY_NOT_PAID, with the order number and price in the
 * Bundle under "outTradeNo" and "price"). what 0 would be a paid order.
 */
public class AlipayUtil {

	private static final int PAY_NOT_PAID = -1;

	public AlipayUtil(Activity activity) {
	}

	public void pay(String subject, String body, String price, String outTradeNo, Handler handler) {
		Bundle bundle = new Bundle();
		bundle.putString("outTradeNo", outTradeNo);
		bundle.putString("price", price);
		Message msg = handler.obtainMessage(PAY_NOT_PAID);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/** For an order the server created and signed (notify url furl, return url burl, sign). */
	public void pay(String subject, String body, String price, String tradeNo, Handler handler,
			String furl, String burl, String sign) {
		pay(subject, body, price, tradeNo, handler);
	}
}
