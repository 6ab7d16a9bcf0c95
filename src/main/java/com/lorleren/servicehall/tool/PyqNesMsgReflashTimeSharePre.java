/*
 * Stores the time the user last looked at each topic, keyed by topic and circle, in its own
 * preferences file, and returns a fixed default for pairs that were never stored.
 */
package com.lorleren.servicehall.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 派友圈新消息提醒：每个话题（话题 id + 圈子 id）记下用户最后一次查看的时间，
 * 服务器据此告诉哪些话题有新说说
 */
public class PyqNesMsgReflashTimeSharePre {
	/** 2016-01-01 00:00 (UTC+8): a topic never opened counts every post as new. */
	private static final long DEFAULT_TIME = 1451577600000L;

	private SharedPreferences mSharePre;

	private PyqNesMsgReflashTimeSharePre() {
		mSharePre = ApplicationUtil.getContext().getSharedPreferences("pyq_new_msg_reflash_time",
				Context.MODE_PRIVATE);
	}

	private static class Holder {
		/**
		 * Created on the first getInstance() call, so the application context must be ready by
		 * then.
		 */
		final static PyqNesMsgReflashTimeSharePre INSTANCE = new PyqNesMsgReflashTimeSharePre();
	}

	public static PyqNesMsgReflashTimeSharePre getInstance() {
		return Holder.INSTANCE;
	}

	public void setPyqNewMSgRefalshTime(long time, int topicClassId, int quanziId) {
		// The key joins both ids, so topic 12 in circle 3 is "12_3"; apply() writes to disk in the
		// background.
		mSharePre.edit().putLong(topicClassId + "_" + quanziId, time).apply();
	}

	public long getPyqNewMSgRefalshTime(int topicClassId, int quanziId) {
		return mSharePre.getLong(topicClassId + "_" + quanziId, DEFAULT_TIME);
	}

	/** 清除所有话题的查看时间 */
	public void clear() {
		mSharePre.edit().clear().apply();
	}
}
