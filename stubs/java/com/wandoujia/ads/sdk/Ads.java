// Stand-in for com.wandoujia.ads.sdk.Ads of the Wandoujia ads SDK. There is no ad service here:
// the app wall shows nothing.
package com.wandoujia.ads.sdk;

import android.app.Activity;

public class Ads {

    public static void showAppWall(Activity activity, String wallId) {
    }
}
