/*
 * Defines the screen contract for paying with a cash voucher. The methods let a caller read the
 * voucher amount, pay mode, amount due, coupon and package. They also let it hand WeChat or Alipay
 * pay requests to the UI, report completion, and drive the loading dialog and the balance and
 * package labels.
 */
package com.lorleren.servicehall.mvp.usevoucher.view;

import android.app.Activity;

import com.lorleren.servicehall.eneity.CashCouponInfo;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.AliPayReq;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Implementers expose their Activity through getActivity, so code holding only this interface can
 * still reach a Context.
 */
public interface PayVoucherView {
	//获取抵用券金额
	public String getPayCharge();
	//获取支付方式
	public int getPayMode();
	//获取需要支付的金额
	public String getNeedBalance();
	//设置余额
	public void setBalance(String balance);
	//获取抵用券的信息
	public CashCouponInfo getCashCouponInfo();
	//获取Activity
	public Activity getActivity();
	//微信支付请求
	public void sendWeiChatPayReq(PayReq req);
	//支付宝支付请求
	public void sendAliPayReq(AliPayReq req);
	//订单支付完成之后的回调
	public void payComplete();
	//展示支付状态
	public void showSuccessDialg(SimpleJsonData simpleJsonData);
	//获取套餐包
	public PackageInfo getPackageInfo();
	//展示加载中对话框
	public void showLoadingMsg(String msg);
	//销毁加载中弹出框
	public void dismissLoadingMsg();
	//套餐名字控件
	public void setPackageName(String packageName);
	//设置套餐包总价格
	public void setPackageTotalPrice(String packageTotalPrice);
}
