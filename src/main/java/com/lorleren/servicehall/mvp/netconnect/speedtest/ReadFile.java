package com.lorleren.servicehall.mvp.netconnect.speedtest;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ReadFile  {
    // 从HttpUrl中读取输出流，并转化成byte[]输出
    public static byte[] getFileFromUrl(String url,NetWorkSpeedInfo netWorkSpeedInfo) throws Exception {
        Log.d("URL:", url);
        URL loadUrl = new URL(url);
        URLConnection conn = loadUrl.openConnection();
        InputStream inStream;
        conn.setConnectTimeout(20 * 1000);
        conn.setReadTimeout(20 * 1000);

        int temp;
        // This length sizes the buffer and becomes the total the polling thread waits for; it is
        // -1 when the server sends none, and then nothing is stored and the total stays open until
        // the stream ends, below Integer.MAX_VALUE, which a failed read sets to end the polling.
        int totalSize = conn.getContentLength();
        inStream = conn.getInputStream();
        netWorkSpeedInfo.totalBytes = totalSize >= 0 ? totalSize : Integer.MAX_VALUE - 1L;
        temp = totalSize;

        byte[] data = new byte[Math.max(temp, 0)];
        long beginTime = System.currentTimeMillis();
        int i = 0;
        int curTime = 0;
        try {
        while ((curTime = inStream.read()) != -1) {

            // 计算全部的流量
            netWorkSpeedInfo.hadFinishedBytes++;

            // 当前时间
            long curFinishTime = System.currentTimeMillis();
            long deltTime = curFinishTime - beginTime;
            // Avoids dividing by zero when the first bytes arrive within the same millisecond.
            if (deltTime == 0) {
                netWorkSpeedInfo.speed = 1000;
            } else {
                // Multiplies before dividing, so 5000 bytes in 2000 ms gives 5000000 / 2000 = 2500.
                netWorkSpeedInfo.speed = (1000L * netWorkSpeedInfo.hadFinishedBytes / deltTime);
            }

            // Bytes past the declared length are still counted but not stored.
            if (i < temp) {
                data[i] = (byte) curTime;
                i++;
            }
        }
        } finally {
        if (inStream != null) {
            inStream.close();
        }
        }
        if (totalSize < 0) {
            netWorkSpeedInfo.totalBytes = netWorkSpeedInfo.hadFinishedBytes;
        }
        return data;
    }

}
