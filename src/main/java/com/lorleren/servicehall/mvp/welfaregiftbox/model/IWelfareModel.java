package com.lorleren.servicehall.mvp.welfaregiftbox.model;

import com.lorleren.servicehall.tool.OnRequestComplete;

/**
 * Each call sends one request and returns nothing; results reach the caller only through
 * onRequestComplete. oid identifies the date card to use.
 */
public interface IWelfareModel {
	/**
	 * 获取用户的套餐
	 * @param onRequestComplete
	 */
	void getUserPackages(OnRequestComplete onRequestComplete);
	
	/**
	 * 获取用户的优惠券列表
	 * @param onRequestComplete
	 */
	void getUserVouchers(OnRequestComplete onRequestComplete);
	
	/**
	 * 获取刮刮卡抽奖次数
	 * @param onRequestComplete
	 */
	void getRemainCount(OnRequestComplete onRequestComplete);
	/**
	 * 获取秒杀VIP券
	 * @param onRequestComplete
	 */
	void getMiaoshaVipCoupons(OnRequestComplete onRequestComplete);
	
	/**
	 * 获取福利列表
	 * @param onRequestComplete
	 */
	void getListWelfare(OnRequestComplete onRequestComplete);
	
	/**
	 * 根据套餐组id请求优惠券可用的套餐
	 * @param packageGroupid
	 * @param onRequestComplete
	 */
	public void getAvailableVorcher(String packageGroupid, OnRequestComplete onRequestComplete);
	
	/**
	 * 将赠送时间卡用给别人用
	 * @param oid
	 * @param receiver 接收者账号
	 * @param onRequestComplete
	 */
	public void useGiveDateCard(String oid, String receiver, OnRequestComplete onRequestComplete);
	/**
	 * 使用普通时间卡，将时间加到自己上网时间里
	 * @param oid
	 * @param onRequestComplete
	 */
	public void useDateCard(String oid, OnRequestComplete onRequestComplete);
}
