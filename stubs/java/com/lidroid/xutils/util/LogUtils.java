// Stand-in for xUtils 2 (com.lidroid.xutils): its LogUtils, written from the app's calls.
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Stands in for xUtils 2's LogUtils: error lines tagged with the calling class.
 */
public class LogUtils {

    public static void e(String content) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        Log.e(className.substring(className.lastIndexOf('.') + 1), "" + content);
    }
}
