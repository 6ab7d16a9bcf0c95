// Stand-in for cn.jpush.android.api.JPushInterface of the JPush SDK. There is no push service here:
// nothing is registered and no alias is set.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
