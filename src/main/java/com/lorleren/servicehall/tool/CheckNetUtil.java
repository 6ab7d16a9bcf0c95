/*
 * Builds probe URLs for network checks and tests a location string against a fixed set of host
 * markers.
 */
package com.lorleren.servicehall.tool;

import android.text.TextUtils;

import java.util.Random;

/**
 * 检测网络
 */
public class CheckNetUtil {

    /**
     * Picks one site at random from the stored comma-separated list, or from the built-in list
     * when none is stored. It appends the current time as a query so each request URL differs.
     */
    public static String getConnectWebsite() {
        String webs = SharePreUtil.getInstance().getWebsites();
        if (TextUtils.isEmpty(webs)){
            webs = "http://www.weibo.com,http://www.qq.com,http://www.weibo.com,http://www.qq.com,http://www.weibo.com,http://www.qq.com,http://www.weibo.com,http://www.qq.com,http://www.weibo.com,http://www.qq.com,http://www.weibo.com,http://www.qq.com";
        }
        // For example, "a,b" gives two entries and rand is 0 or 1.
        String [] arrs = webs.split(",");
        // 随机产生一个网址
        int rand = new Random().nextInt(arrs.length);
        String site = arrs[rand];
        return site + "?time=" + System.currentTimeMillis();
    }

    /**
     * True only when the string contains one of the listed host markers and also "Your-WiFi"; a
     * null argument throws NullPointerException.
     */
    public static boolean isYourWiFiLocation(String location){
        return (location.contains("203.0.113.72")
                ||location.contains("192.168.3.100")
                ||location.contains("portal.example")
                ||location.contains("203.0.113.72"))&&
                location.contains("Your-WiFi");
    }
}
