package com.lorleren.servicehall.tool;

import android.util.Log;

/**
 * 日志输出（Log.e，TAG 为 servicehall）
 */
public class LogUtils {
    private static final String TAG = "servicehall";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** Logs label and value together, e.g. e("position=", 2) logs "position=2". */
    public static void e(String label, Object value) {
        Log.e(TAG, label + value);
    }
}
