/*
 * Connects the device to the open network named by YOUR_WIFI, reusing its saved configuration or
 * adding one first, and reports the current SSID through NetUtil.
 */
package com.lorleren.servicehall.tool;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * 当前 WiFi 和连接 Your-WiFi
 */
public class WifiManagerImpl {
    private static final String YOUR_WIFI = "Your-WiFi";

    private Context mContext;
    private WifiManager mWifiManager;

    public WifiManagerImpl(Context context) {
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    /** 当前 WiFi 的名称（不带引号）；没有时为 "" */
    public String getCurrentSSID() {
        return NetUtil.getCurrentSSID(mContext);
    }

    /**
     * 连接 Your-WiFi（开放网络）：WiFi 关着时先打开，用已保存的配置，没有就先添加。
     * Returns whether the connection request was accepted.
     */
    public boolean conncetion2Your_Wifi() {
        WifiAdmin admin = new WifiAdmin(mContext);
        admin.openWifi();
        admin.getConfiguration();
        int netId = admin.IsConfiguration("\"" + YOUR_WIFI + "\"");
        if (netId == -1) {
            admin.addNetwork(admin.createWifiInfo(YOUR_WIFI, "", 0));
            // The saved list is reread so the newly added network's id can be found; if adding
            // failed, netId stays -1 and ConnectWifi() returns false.
            admin.getConfiguration();
            netId = admin.IsConfiguration("\"" + YOUR_WIFI + "\"");
        }
        // reconnect() runs only when enableNetwork() accepted the request.
        return admin.ConnectWifi(netId) && mWifiManager.reconnect();
    }
}
