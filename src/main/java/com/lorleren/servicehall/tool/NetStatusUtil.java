/*
 * Forwards the connectivity check to NetUtil.checkNet with the application context.
 */
package com.lorleren.servicehall.tool;

/**
 * 请求前的网络检查
 */
public class NetStatusUtil {

    /** 是否有已连接的网络（WiFi 或移动网络） */
    public static boolean checkNetworkInfo() {
        return NetUtil.checkNet();
    }
}
