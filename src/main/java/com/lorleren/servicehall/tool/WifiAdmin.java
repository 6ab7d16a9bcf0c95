/*
 * Thin layer over WifiManager for turning WiFi on or off, reading scan results, looking up and
 * connecting saved networks, and adding new ones. getConfiguration() loads the saved networks into
 * a field that IsConfiguration() and ConnectWifi() search, so it must be called first and again
 * after a network is added. Saved SSIDs carry double quotes while scan results do not, which is
 * why the lookup takes a quoted name and the scan map is keyed without quotes.
 */
package com.lorleren.servicehall.tool;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WiFi 管理：开关 WiFi、扫描热点、已保存的网络配置、添加并连接网络
 */
public class WifiAdmin {
    private WifiManager mWifiManager;
    /** 已保存的网络配置，getConfiguration() 时读取 */
    private List<WifiConfiguration> mWifiConfigurations = new ArrayList<WifiConfiguration>();

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void closeWifi() {
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    /**
     * 扫描附近的热点，按 SSID（不带引号）存放；同名的保留信号最强的一个
     */
    public Map<String, ScanResult> scanWifiPoints(Context context) {
        // startScan() only starts a scan; getScanResults() returns whatever the last finished scan
        // found, which may predate this call.
        mWifiManager.startScan();
        Map<String, ScanResult> points = new HashMap<String, ScanResult>();
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                ScanResult known = points.get(result.SSID);
                // level is in dBm, so higher is stronger: an entry at -50 replaces one at -70.
                // Networks with an empty SSID share one key.
                if (known == null || known.level < result.level) {
                    points.put(result.SSID, result);
                }
            }
        }
        return points;
    }

    /** 读取已保存的网络配置 */
    public void getConfiguration() {
        List<WifiConfiguration> configured = mWifiManager.getConfiguredNetworks();
        mWifiConfigurations = configured == null ? new ArrayList<WifiConfiguration>() : configured;
    }

    /**
     * 已保存的配置里 SSID 为 quotedSSID（带双引号，如 "\"Your-WiFi\""）的网络 id；没有时为 -1
     */
    public int IsConfiguration(String quotedSSID) {
        for (WifiConfiguration config : mWifiConfigurations) {
            if (quotedSSID.equals(config.SSID)) {
                return config.networkId;
            }
        }
        return -1;
    }

    /**
     * 连接已保存的网络 netId（断开其他网络）；netId 不在已保存的配置中时返回 false
     */
    public boolean ConnectWifi(int netId) {
        for (WifiConfiguration config : mWifiConfigurations) {
            if (config.networkId == netId) {
                // true disables the other saved networks so the device tries only this one; the
                // result says whether the request was accepted.
                return mWifiManager.enableNetwork(netId, true);
            }
        }
        return false;
    }

    /**
     * 网络配置：type 0 为无密码的开放网络，其他为 WPA/WPA2（password 为密码）
     */
    public WifiConfiguration createWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration wants text SSIDs and passphrases inside double quotes.
        config.SSID = "\"" + ssid + "\"";
        if (type == 0) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /**
     * 扫描结果中有 ssid 时添加配置 config，返回新的网络 id；没有扫描到或添加失败时为 -1
     */
    public int AddWifiConfig(Map<String, ScanResult> wifiList, WifiConfiguration config, String ssid) {
        if (wifiList == null || !wifiList.containsKey(ssid)) {
            return -1;
        }
        // addNetwork() itself returns -1 when the system rejects the configuration.
        return mWifiManager.addNetwork(config);
    }

    /** 只添加网络配置（不连接） */
    public void addNetwork(WifiConfiguration config) {
        mWifiManager.addNetwork(config);
    }
}
