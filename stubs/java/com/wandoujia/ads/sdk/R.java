// Stand-in for the resource class com.wandoujia.ads.sdk.R of the Wandoujia ads SDK. As with a
// library merged into the app, its ids are the app's own (the colour is in res/values/colors_stubs.xml).
package com.wandoujia.ads.sdk;

public final class R {

    public static final class color {
        public static final int yellow_theme = com.youxin.servicehall.R.color.yellow_theme;
    }
}
