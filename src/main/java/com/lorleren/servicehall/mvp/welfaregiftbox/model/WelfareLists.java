/*
 * Groups three lists of WelfareData, namely miaoshaVipCoupons, vouchers and datecards, behind
 * plain getters and setters; each list is null until set, so callers must check it before
 * iterating.
 */
package com.lorleren.servicehall.mvp.welfaregiftbox.model;

import com.lorleren.servicehall.mvp.firstpack.model.WelfareData;
import java.util.List;

public class WelfareLists {

	/**
	 * The setters store the list they are given, not a copy, so later changes to the caller's list
	 * show up here.
	 */
	private List<WelfareData> miaoshaVipCoupons;
	private List<WelfareData> vouchers;
	private List<WelfareData> datecards;

	public List<WelfareData> getMiaoshaVipCoupons() {
		return miaoshaVipCoupons;
	}

	public void setMiaoshaVipCoupons(List<WelfareData> miaoshaVipCoupons) {
		this.miaoshaVipCoupons = miaoshaVipCoupons;
	}

	public List<WelfareData> getVouchers() {
		return vouchers;
	}

	public void setVouchers(List<WelfareData> vouchers) {
		this.vouchers = vouchers;
	}

	public List<WelfareData> getDatecards() {
		return datecards;
	}

	public void setDatecards(List<WelfareData> datecards) {
		this.datecards = datecards;
	}
}
