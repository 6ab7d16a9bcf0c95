package com.lorleren.servicehall.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * The app's local caches, one SQLite database each.
 */
public class SqliteCache {

	/** 保存过的友粉 */
	public static final String YOUFEN_CACHE = "youfen_cache.db";
	/** 厂区列表 */
	public static final String FACTORY_CACHE = "factory_cache.db";
	/** 说客区说说 */
	public static final String PYQ_SHUOSHUO = "pyq_shuoshuo.db";
	/** 说说的评论 */
	public static final String PYQ_SHUO_COMMENT = "pyq_shuo_comment.db";

	public static DbUtils getDBUtils(Context context, String dbName) {
		return DbUtils.create(context, dbName);
	}
}
