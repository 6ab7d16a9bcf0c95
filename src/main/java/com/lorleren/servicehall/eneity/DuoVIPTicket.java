/*
 * Two longs behind plain get/set pairs, both 0 until set.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 秒杀VIP券，beginTime 为倒计时用的当前时间
 */
public class DuoVIPTicket implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here compares the pair; a countdown from endtime 5000 and beginTime 2000 has 3000
	 * left, in whatever unit both were set in.
	 */
	private long endtime;
	private long beginTime;

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}
}
