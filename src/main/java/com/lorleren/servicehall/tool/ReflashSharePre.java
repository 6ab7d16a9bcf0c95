/*
 * Stores the newest time already fetched for each topic's post list, keyed by topic and circle, in
 * a preferences file separate from the new-message times, so the same "topic_circle" keys do not
 * collide.
 */
package com.lorleren.servicehall.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 派友圈说说列表的刷新时间：每个话题（话题 id + 圈子 id）记下已经从服务器取到哪个时间，
 * 下次只请求这之后的说说
 */
public class ReflashSharePre {
	/** 2016-01-01 00:00 (UTC+8): before any post, so the first request fetches everything. */
	private static final long DEFAULT_TIME = 1451577600000L;

	private SharedPreferences mSharePre;

	private ReflashSharePre() {
		mSharePre = ApplicationUtil.getContext().getSharedPreferences("pyq_shuo_reflash_time",
				Context.MODE_PRIVATE);
	}

	private static class Holder {
		final static ReflashSharePre INSTANCE = new ReflashSharePre();
	}

	public static ReflashSharePre getInstance() {
		return Holder.INSTANCE;
	}

	public void setPyqShuoRefalshTime(long time, int topicClassId, int quanziId) {
		mSharePre.edit().putLong(topicClassId + "_" + quanziId, time).apply();
	}

	public long getPyqShuoRefalshTime(int topicClassId, int quanziId) {
		// A pair that was never stored, or was erased by clear(), gets the default, so the next
		// request fetches from the start.
		return mSharePre.getLong(topicClassId + "_" + quanziId, DEFAULT_TIME);
	}

	/** 清除所有话题的刷新时间 */
	public void clear() {
		mSharePre.edit().clear().apply();
	}
}
