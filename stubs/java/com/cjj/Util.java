// Stand-in for com.cjj.Util of the MaterialRefreshLayout library (plus getWidthInPx, which this app's build of it had).
package com.cjj;

import android.content.Context;

public class Util {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Width of the screen in pixels. */
    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
