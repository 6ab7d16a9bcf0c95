/*
 * A serializable bean of thirteen fields behind plain get/set pairs; nothing is validated or
 * derived, so each value is only what its setter received.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 夺宝商品，piclist 为以 ",;," 分隔的图片地址
 */
public class DuobaoProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String coverpic;
	private String pic;
	/**
	 * Stored unsplit; a caller splitting "a.jpg,;,b.jpg" on that separator gets two addresses, and
	 * a value with no separator gives one.
	 */
	private String piclist;
	private String text;
	/**
	 * sumprice, oneprice, benefit and vipBenefit are independent doubles; none is derived from
	 * another here, and each reads 0.0 until set.
	 */
	private double sumprice;
	private double oneprice;
	private double benefit;
	private double vipBenefit;
	private int activitytime;
	/**
	 * A free String, not an enum, so any status text is stored unchanged.
	 */
	private String duobaoStatus;
	/**
	 * Bean naming turns isCanFaqi/setCanFaqi into a property named canFaqi; unset, it reads false.
	 */
	private boolean canFaqi;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoverpic() {
		return coverpic;
	}

	public void setCoverpic(String coverpic) {
		this.coverpic = coverpic;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPiclist() {
		return piclist;
	}

	public void setPiclist(String piclist) {
		this.piclist = piclist;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public double getSumprice() {
		return sumprice;
	}

	public void setSumprice(double sumprice) {
		this.sumprice = sumprice;
	}

	public double getOneprice() {
		return oneprice;
	}

	public void setOneprice(double oneprice) {
		this.oneprice = oneprice;
	}

	public double getBenefit() {
		return benefit;
	}

	public void setBenefit(double benefit) {
		this.benefit = benefit;
	}

	public double getVipBenefit() {
		return vipBenefit;
	}

	public void setVipBenefit(double vipBenefit) {
		this.vipBenefit = vipBenefit;
	}

	public int getActivitytime() {
		return activitytime;
	}

	public void setActivitytime(int activitytime) {
		this.activitytime = activitytime;
	}

	public String getDuobaoStatus() {
		return duobaoStatus;
	}

	public void setDuobaoStatus(String duobaoStatus) {
		this.duobaoStatus = duobaoStatus;
	}

	public boolean isCanFaqi() {
		return canFaqi;
	}

	public void setCanFaqi(boolean canFaqi) {
		this.canFaqi = canFaqi;
	}
}
