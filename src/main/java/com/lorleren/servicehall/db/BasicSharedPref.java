package com.lorleren.servicehall.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * Basic settings of the app (SharedPreferences "basic_share"). openEditor() must be called before
 * a getter that stores its default.
 */
public class BasicSharedPref {

	private static final String KEY_DOWNLOAD_PATH = "new_version_download_path";

	private final SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public BasicSharedPref(Context context) {
		sp = context.getSharedPreferences("basic_share", Context.MODE_PRIVATE);
	}

	public void openEditor() {
		editor = sp.edit();
	}

	/** 新版本安装包的下载目录; the first call stores the default, the downloads folder. */
	public String getNewVersionDownloadPathDictory() {
		String path = sp.getString(KEY_DOWNLOAD_PATH, null);
		if (path == null) {
			path = Environment.getExternalStorageDirectory() + "/downloads";
			editor.putString(KEY_DOWNLOAD_PATH, path).apply();
		}
		return path;
	}
}
