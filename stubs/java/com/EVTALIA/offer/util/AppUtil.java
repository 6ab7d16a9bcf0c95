// Stand-in for com.EVTALIA.offer.util.AppUtil of the bundled offer-wall SDK: screen size and the
// wall's settings. The SDK's encoded server address and paths are not in the sources, so they are
// empty, and the wall has no ad list.
package com.EVTALIA.offer.util;

import android.content.Context;

public class AppUtil {

    public static final String HOST = "";
    public static final String CONFIG_PATH = "";
    public static final String OFFER_SET_PATH = "";

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isAdListHidden(Context context) {
        return true;
    }
}
