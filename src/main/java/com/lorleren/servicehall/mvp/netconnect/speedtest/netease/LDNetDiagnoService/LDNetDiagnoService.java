/*
 * Built on AsyncTask: doInBackground does all the blocking work and writes each step through
 * record. record appends the line to mLog and publishes it, so the listener gets the lines one by
 * one on the main thread and then gets the whole log from onPostExecute. Callers construct the
 * task with the listener, call execute, and may call stopNetDialogsis to abandon the run. The
 * gateway and DNS1 addresses come from WifiManager's DHCP data, so a missing value is logged as
 * not obtained instead of being pinged.
 */
package com.lorleren.servicehall.mvp.netconnect.speedtest.netease.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 网络诊断：在后台依次做 DNS 解析、TCP 连接、ping 本地网关、ping 本地 DNS1、ping 诊断域名，
 * 每一步的文字通过 OnNetDiagnoUpdated 报告，全部结束后把完整日志交给 OnNetDiagnoFinished。
 * ping 用 InetAddress.isReachable 判断能否到达并计时，到达时记成 "time=12 ms"，到不了记成请求超时
 */
public class LDNetDiagnoService extends AsyncTask<String, String, String> {

    /**
     * Timeout in milliseconds, shared by each TCP connect and each isReachable ping; with three
     * resolved addresses the connect step alone can take up to 9 s.
     */
    private static final int TIMEOUT = 3000;
    private static final int TCP_PORT = 80;

    private final Context mContext;
    /**
     * mDormain is the host that is resolved, connected to and pinged; the other strings appear
     * only in the log header.
     */
    private final String mAppCode, mAppName, mAppVersion, mUID, mDeviceID, mDormain;
    private final String mCarrierName, mISOCountryCode, mMobileCountryCode, mMobileNetCode;
    private final LDNetDiagnoListener mListener;
    /**
     * The full log that doInBackground returns; only the background thread appends to it.
     */
    private final StringBuilder mLog = new StringBuilder();

    public LDNetDiagnoService(Context context, String theAppCode, String theAppName, String theAppVersion,
                              String theUID, String theDeviceID, String theDormain, String theCarrierName,
                              String theISOCountryCode, String theMobileCountryCode, String theMobileNetCode,
                              LDNetDiagnoListener theListener) {
        mContext = context;
        mAppCode = theAppCode;
        mAppName = theAppName;
        mAppVersion = theAppVersion;
        mUID = theUID;
        mDeviceID = theDeviceID;
        mDormain = theDormain;
        mCarrierName = theCarrierName;
        mISOCountryCode = theISOCountryCode;
        mMobileCountryCode = theMobileCountryCode;
        mMobileNetCode = theMobileNetCode;
        mListener = theListener;
    }

    /** 没有本地库，路由追踪不做，此开关不起作用 */
    public void setIfUseJNICTrace(boolean use) {
    }

    /** 没有本地库，连接测试总用 Java 的 Socket，此开关不起作用 */
    public void setIfUseJNICConn(boolean use) {
    }

    /** 停止诊断，结束后不再回调 OnNetDiagnoFinished */
    public void stopNetDialogsis() {
        // cancel(true) interrupts the background thread, and AsyncTask then skips onPostExecute,
        // so OnNetDiagnoFinished is not called; the ping steps also check isCancelled and return
        // at once.
        cancel(true);
    }

    @Override
    protected String doInBackground(String... params) {
        record("开始诊断...");
        record("应用code:\t" + mAppCode);
        record("应用名称:\t" + mAppName);
        record("应用版本:\t" + mAppVersion);
        record("用户id:\t" + mUID);
        record("机器ID:\t" + mDeviceID);
        record("运营商:\t" + mCarrierName);
        record("ISOCountryCode:\t" + mISOCountryCode);
        record("MobileCountryCode:\t" + mMobileCountryCode);
        record("MobileNetworkCode:\t" + mMobileNetCode);

        // If there is no connectivity service or no connected active network, the run stops here
        // and returns only the header and the not-connected lines.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            record("当前主机未联网，请检查网络！");
            record("网络诊断结束");
            return mLog.toString();
        }
        record("当前联网类型:\t" + info.getTypeName());

        record("\n开始DNS解析" + mDormain + "...");
        InetAddress[] addresses = null;
        try {
            long start = System.currentTimeMillis();
            // getAllByName blocks on DNS; a failed lookup throws UnknownHostException, a kind of
            // IOException, which leaves addresses null, and a null addresses skips both the TCP
            // step and the domain ping.
            addresses = InetAddress.getAllByName(mDormain);
            StringBuilder ips = new StringBuilder();
            for (InetAddress address : addresses) {
                ips.append(address.getHostAddress()).append(' ');
            }
            // The time printed covers the lookup and building the address list; for example, a 40
            // ms lookup of two addresses logs both IPs followed by "(40ms)".
            record("DNS解析结果:\t" + ips + "(" + (System.currentTimeMillis() - start) + "ms)");
        } catch (IOException e) {
            record("DNS解析失败:\t" + e.getMessage());
        }

        // Connects to every resolved address in turn, and each attempt may take up to TIMEOUT.
        if (addresses != null && !isCancelled()) {
            record("\n开始TCP连接测试...");
            for (InetAddress address : addresses) {
                connect(address);
            }
        }

        DhcpInfo dhcp = null;
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            // getDhcpInfo reports the Wi-Fi interface; a gateway or dns1 of 0 goes to ping(int),
            // which logs that no address was obtained.
            dhcp = wifi.getDhcpInfo();
        }
        record("\nping本地网关...");
        ping(dhcp == null ? 0 : dhcp.gateway);
        record("\nping本地DNS1...");
        ping(dhcp == null ? 0 : dhcp.dns1);
        record("\nping诊断域名" + mDormain + "...");
        if (addresses != null) {
            // Only the first resolved address is pinged.
            ping(addresses[0]);
        } else {
            record("域名无法解析，不能ping");
        }
        record("\n网络诊断结束");
        return mLog.toString();
    }

    private void connect(InetAddress address) {
        // A new socket for each address, closed in finally whether the connect succeeded or
        // failed.
        Socket socket = new Socket();
        try {
            long start = System.currentTimeMillis();
            // A refused connection or a timeout throws an IOException, which is logged as a
            // failure for that address.
            socket.connect(new InetSocketAddress(address, TCP_PORT), TIMEOUT);
            record("connect to " + address.getHostAddress() + ":" + TCP_PORT + " 成功，耗时"
                    + (System.currentTimeMillis() - start) + "ms");
        } catch (IOException e) {
            record("connect to " + address.getHostAddress() + ":" + TCP_PORT + " 失败");
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** DhcpInfo 里的地址是低字节在前的 int，0 表示没有取到 */
    private void ping(int ip) {
        if (ip == 0) {
            record("未取到地址");
            return;
        }
        // Puts the little-endian int into network byte order: 0x0101A8C0 becomes the bytes C0 A8
        // 01 01, which is 192.168.1.1.
        byte[] bytes = {(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)};
        try {
            ping(InetAddress.getByAddress(bytes));
        } catch (IOException e) {
            record("地址无效");
        }
    }

    private void ping(InetAddress address) {
        // Once the run is cancelled, no more ping lines are added.
        if (isCancelled()) {
            return;
        }
        String host = address.getHostAddress();
        try {
            long start = System.currentTimeMillis();
            // isReachable uses an ICMP echo where allowed and otherwise a TCP attempt to port 7,
            // so the time measured covers the whole attempt, up to TIMEOUT.
            if (address.isReachable(TIMEOUT)) {
                record("来自 " + host + " 的回复: time=" + (System.currentTimeMillis() - start) + " ms");
                return;
            }
        } catch (IOException ignored) {
        }
        // Both a failed reachability check and an IOException end here as a timeout line.
        record(host + " 请求超时");
    }

    /**
     * The line is appended before it is published, so the final log holds every line the listener
     * was shown.
     */
    private void record(String line) {
        mLog.append(line).append('\n');
        // publishProgress queues onProgressUpdate on the main thread, so lines reach the listener
        // in order but may lag behind the work.
        publishProgress(line);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Runs on the main thread, so the listener may touch views; values holds the single line
        // given to publishProgress.
        mListener.OnNetDiagnoUpdated(values[0]);
    }

    @Override
    protected void onPostExecute(String log) {
        // Runs only if the task was not cancelled; log is the string doInBackground returned.
        mListener.OnNetDiagnoFinished(log);
    }
}
