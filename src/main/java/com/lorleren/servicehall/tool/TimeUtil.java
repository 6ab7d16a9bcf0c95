/*
 * Formats durations and remaining time for display. Remaining time is measured from the server
 * time kept in SharePreUtil, which must parse as a long in milliseconds. Day counts are rounded up
 * in different ways by each method.
 */
package com.lorleren.servicehall.tool;

import android.text.TextUtils;

/**
 * 时间转换
 * 
 * 
 */
public class TimeUtil {

	/**
	 * 秒转成时间格式
	 * 
	 * @param second
	 * @return
	 */
	public static String secToTime(int second) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int sec = 0;
		if (second <= 0) {
			return "0 小时 00 分 0 秒";
		} else {
			minute = second / 60;
			if (minute < 60) {
				sec = second % 60;
				// Under an hour. For example, 125 seconds gives minute 2 and sec 5, so the result
				// is "0 小时02 分 05 秒".
				timeStr = "0 小时" + unitFormat(minute) + " 分 " + unitFormat(sec) + " 秒";
			} else {
				hour = minute / 60;
				// 100 hours or more is capped at the fixed maximum text.
				if (hour > 99){
					return "99 小时 59 分 59 秒";
				}else{
					minute = minute % 60;
					// For example, 3725 seconds gives hour 1 and minute 2, so sec is 3725 - 3600 -
					// 120 = 5 and the result is "01 小时 02 分 05 秒".
					sec = second - hour * 3600 - minute * 60;
					timeStr =   unitFormat(hour) + " 小时 " + unitFormat(minute) + " 分 " + unitFormat(sec) + " 秒";;
				}
			}
		}
		return timeStr;
	}

	public static String unitFormat(int i) {
		String retStr = null;
		// Pads only 0 to 9 to two digits; negatives and larger numbers are returned unchanged.
		if (i >= 0 && i < 10) {
			retStr = "0" + Integer.toString(i);
		} else {
			retStr = "" + i;
		}
		return retStr;
	}

	/**
	 * 解析时间
	 * 
	 * @param time
	 * @return
	 */
	public static String parseTime(long time) {
		long realTime = time - Long.parseLong(SharePreUtil.getInstance().getServerTime());
		if (realTime < 0) {
			return "0天 0小时 0分钟";
		}
		// The divisor is 86,400,000 ms per day. For example, 90,061,000 ms gives 1 day, 1 hour and
		// 1 minute; leftover seconds are dropped.
		long day = realTime / (1000 * 3600 * 24);
		long hour = (realTime - (day * 1000 * 3600 * 24)) / (1000 * 3600);
		long min = (realTime - (day * 1000 * 3600 * 24) - (hour * 1000 * 3600)) / (1000 * 60);

		return day + "天" + hour + "小时" + min + "分钟";
	}

	/**
	 * 转化为天数
	 * 
	 * @param time
	 * @return
	 */
	public static String getDayTime(long time) {
		long realTime = time - Long.parseLong(SharePreUtil.getInstance().getServerTime());

		if (realTime < 0) {
			return "0天 ";
		}
		long day = realTime / (1000 * 3600 * 24);
		if (day == 0) {
			return "不足1天";
		}
		// Counts the partial day, so 1.5 days left shows "2天" and exactly 2 days shows "3天".
		return (day + 1) + "天";
	}

	public static String getDayTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return "0";
		}
		long realTime = Long.parseLong(time) - Long.parseLong(SharePreUtil.getInstance().getServerTime());

		long day = 0;
		if (realTime < 0) {
			return "0";

		} else {
			// Unlike the long version, under one day returns "1" here, not a separate text.
			day = realTime / (1000 * 3600 * 24) + 1;
		}
		return day + "";
	}

	public static String getDayTime2(long time) {
		long realTime = time - Long.parseLong(SharePreUtil.getInstance().getServerTime());

		long day = 0;
		if (realTime < 0) {
			return "000";
		} else {
			day = realTime / (1000 * 3600 * 24);
			if (day == 0) {
				return "001";
			}
			// For example, 5.2 days left gives day 5, then 6, and the text "006"; a total of 1000
			// or more shows "999".
			day += 1;
			if (day < 10) {
				return "00" + day;
			} else if (day >= 10 && day < 100) {
				return "0" + day;
			} else if (day >= 100 && day < 1000) {
				return day + "";
			} else {
				return "999";
			}
		}
	}
	public static boolean isTimeDaoqi(long time) {
		long realTime = time - Long.parseLong(SharePreUtil.getInstance().getServerTime());
		// Equal to the server time counts as not yet expired.
		return realTime < 0;
	}
}
