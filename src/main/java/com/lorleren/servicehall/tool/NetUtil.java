/*
 * Reads the device's connection state and Wi-Fi details through ConnectivityManager and
 * WifiManager, and probes whether traffic really reaches the internet. The no-argument reads use
 * ApplicationUtil's context, and the overloads use the Context passed in. Both go through
 * getActiveNetworkInfo or getWifiManager, which switch to the application context. The
 * two-argument checkNet answers asynchronously: it posts STATUS_OFFLINE when nothing is connected;
 * otherwise it runs canReachInternet on a new thread and posts that result to the main thread.
 */
package com.lorleren.servicehall.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Random;

/**
 * 网络状态：当前连接、WiFi 的 SSID / MAC / IP，以及能否真正上网的检测
 */
public class NetUtil {

    /** checkNet 的结果：能上网 */
    public static final int STATUS_ONLINE = 1;
    /** checkNet 的结果：连上了 WiFi 但需要认证，或者上不了网 */
    public static final int STATUS_OFFLINE = 0;

    /** Stands for a MAC that could not be read; parses to 0, which callers treat as unusable. */
    private static final String NO_MAC = "00:00:00:00:00:00";

    /** 是否有已连接的网络 */
    public static boolean checkNet() {
        NetworkInfo info = getActiveNetworkInfo(ApplicationUtil.getContext());
        return info != null && info.isConnected();
    }

    /**
     * 检测能否真正上网：在后台请求一个外部网站（不跟随跳转）。A 200 answer that is not the
     * portal's redirect page, or a redirect somewhere other than the Your-WiFi portal, means
     * online; the portal's redirect, an error or no network means offline. The listener is
     * called on the main thread.
     */
    public static void checkNet(Context context, final SignOnWifiHandler.OnCheckNetCompleteListener listener) {
        // Even the early offline answer is posted rather than called directly, so the listener
        // always runs on the main thread after checkNet has returned.
        final Handler handler = new Handler(Looper.getMainLooper());
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.checkNetStatus(STATUS_OFFLINE);
                }
            });
            return;
        }
        // The probe does network I/O, which must not run on the main thread.
        new Thread() {
            @Override
            public void run() {
                final int status = canReachInternet() ? STATUS_ONLINE : STATUS_OFFLINE;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.checkNetStatus(status);
                    }
                });
            }
        }.start();
    }

    private static boolean canReachInternet() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(CheckNetUtil.getConnectWebsite()).openConnection();
            // Redirects are not followed, so the portal's redirect shows up in the status code and
            // Location header instead of as its landing page.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                String body = readBody(conn.getInputStream());
                // The portal answers every address with a script that sends the browser to it.
                return !TextUtils.isEmpty(body) && !body.startsWith("<script>self.location.href='")
                        && !body.startsWith("<script>top.self.location.href='");
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM) {
                // A 302 or 301 to the portal means sign-in is still needed, and one with no
                // Location also counts as offline.
                String location = conn.getHeaderField("Location");
                return !TextUtils.isEmpty(location) && !CheckNetUtil.isYourWiFiLocation(location);
            }
            return false;
        } catch (Exception e) {
            // Timeouts, DNS failures and bad URLs all end here as offline.
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readBody(InputStream in) throws IOException {
        // The whole body is read as UTF-8, though the caller checks only its start.
        Reader reader = new InputStreamReader(in, "UTF-8");
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[1024];
        int len;
        while ((len = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, len);
        }
        reader.close();
        return sb.toString();
    }

    public static boolean isWifi() {
        return isWifi(ApplicationUtil.getContext());
    }

    /** 当前连接的是否 WiFi */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** WiFi 开关是否打开 */
    public static boolean isWiFiActive() {
        return getWifiManager(ApplicationUtil.getContext()).isWifiEnabled();
    }

    /** 当前网络类型，"WIFI" 或 "MOBILE"；没有网络时为 "" */
    public static String getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo(ApplicationUtil.getContext());
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }

    public static String getCurrentSSID() {
        return getCurrentSSID(ApplicationUtil.getContext());
    }

    /** 当前 WiFi 的名称（不带引号）；读不到时为 "" */
    public static String getCurrentSSID(Context context) {
        WifiInfo info = getWifiManager(context).getConnectionInfo();
        // UNKNOWN_SSID is what the platform reports when the name is not available; it maps to "".
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        // The platform wraps a UTF-8 name in double quotes, e.g. "\"Home\"" becomes "Home".
        return info.getSSID().replace("\"", "");
    }

    public static String getWifiSSID() {
        return getCurrentSSID();
    }

    /** 所连热点（AP）的 MAC，即 BSSID */
    public static String getMacForWifi() {
        WifiInfo info = getWifiManager(ApplicationUtil.getContext()).getConnectionInfo();
        // Returns NO_MAC instead of null when no BSSID is known.
        return info == null || TextUtils.isEmpty(info.getBSSID()) ? NO_MAC : info.getBSSID();
    }

    /** 本机 WiFi 网卡的 MAC */
    public static String getMacForDevice() {
        try {
            // The hardware address of wlan0 is tried first, and WifiInfo is used after that.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            // Only a 6-byte address is formatted; anything else falls through to WifiInfo.
            if (address != null && address.length == 6) {
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking keeps a negative byte from formatting as a sign-extended value, e.g.
                    // byte -86 gives "aa".
                    sb.append(String.format("%02x", b & 0xFF));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtils.e("getMacForDevice: " + e.getMessage());
        }
        WifiInfo info = getWifiManager(ApplicationUtil.getContext()).getConnectionInfo();
        return info == null || TextUtils.isEmpty(info.getMacAddress()) ? NO_MAC : info.getMacAddress();
    }

    /** 随机生成的热点 MAC（本地管理地址），如 "0a:1b:2c:3d:4e:5f" */
    public static String getRandomAPMac() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            int b = random.nextInt(256);
            if (i == 0) {
                // locally administered, unicast
                b = (b | 0x02) & 0xFE;
            } else {
                // Colons go before every byte except the first.
                sb.append(':');
            }
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** 本机在 WiFi 上的 IP，如 "192.168.1.23"；没有地址时为 "" */
    public static String getWifiIP() {
        WifiInfo info = getWifiManager(ApplicationUtil.getContext()).getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        // 0 means no IPv4 address is assigned, which includes a null info.
        if (ip == 0) {
            return "";
        }
        // getIpAddress holds the first octet in the lowest byte, e.g. 0x1701A8C0 gives
        // 192.168.1.23.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when no network is active, and every caller treats that as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
