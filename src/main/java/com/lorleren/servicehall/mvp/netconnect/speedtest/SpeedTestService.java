/*
 * Starts a speed test as soon as it is constructed. One thread downloads the URL through
 * ReadFile.getFileFromUrl, which updates the shared netWorkSpeedInfo byte by byte. A second thread
 * wakes once a second and posts UPDATE_SPEED until the finished count reaches the total. The
 * handler turns each reading into a KB/s sample and reports it through onUpDate. On UPDATE_DNOE it
 * reports the integer mean of all samples through onRequestSuccess, while a failed download calls
 * onRequestFailed instead.
 */
package com.lorleren.servicehall.mvp.netconnect.speedtest;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.OnRequestComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络测速
 */

public class SpeedTestService {

    private String url = "http://m.anzhi.com/download.php?from=&softid=2772422";
    byte[] imageData = null;
    NetWorkSpeedInfo netWorkSpeedInfo = new NetWorkSpeedInfo();
    Button button;
    private final int UPDATE_SPEED = 1;// 更新速度
    private final int UPDATE_DNOE = 0;

    private OnRequestComplete onRequestComplete;
    /**
     * Created with the no-argument Handler constructor, so messages are handled on the looper of
     * the thread that builds this service, not on the worker threads.
     */
    private Handler handler = new Handler() {
        long tem = 0L;
        long falg = 0l;
        long numberTotal = 0l;
        List<Long> list = new ArrayList<Long>();

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SPEED:
                    // Dividing bytes per second by 1024 gives KB/s, so 2560000 becomes 2500;
                    // samples 2500 and 1500 then average to 4000 / 2 = 2000.
                    tem = netWorkSpeedInfo.speed / 1024;
                    list.add(tem);
                    Log.i("a", "tem****" + tem);
                    for (long l : list) {
                        numberTotal = numberTotal + l;// 速率算术
                    }
                    falg = numberTotal / list.size();
                    numberTotal = 0;
                    onRequestComplete.onUpDate("" + tem);
                    break;
                case UPDATE_DNOE:
                    tem = netWorkSpeedInfo.speed / 1024;
                    list.add(tem);
                    Log.i("a", "tem****" + tem);
                    for (long l : list) {
                        numberTotal = numberTotal + l;// 速率算术
                    }
                    falg = numberTotal / list.size();
                    numberTotal = 0;
                    // The success payload is the mean over every sample, including the one just
                    // added, not the latest reading.
                    simpleJsonData.setData(falg + "");
                    onRequestComplete.onRequestSuccess(simpleJsonData);

                    break;
                default:
                    break;
            }

        }
    };
    private long begin = 0L;


    long tem = 0L;
    long falg = 0l;
    long numberTotal = 0l;
    List<Long> list = new ArrayList<Long>();
    SimpleJsonData simpleJsonData = new SimpleJsonData();

    public SpeedTestService(String url, OnRequestComplete onRequestComplete) {

        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
        this.onRequestComplete = onRequestComplete;
        // The listener is stored before the threads start because the download thread and the
        // handler both call it.
        startCheckSpeed();

    }

    private void startCheckSpeed() {
        list.clear();
        //初始化统计速率
        tem = 0L;
        falg = 0l;
        numberTotal = 0l;
        // 此处采用多线程去检测
        new Thread() {

            @Override
            public void run() {


                Log.i("开始", "**********开始  ReadFile*******");
                try {
                    imageData = ReadFile.getFileFromUrl(url, netWorkSpeedInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    SimpleJsonData simpleJsonData = new SimpleJsonData();
                    simpleJsonData.setData(e.getMessage());
                    onRequestComplete.onRequestFailed(simpleJsonData);


                    // Raising the count to Integer.MAX_VALUE stops the polling loop, which would
                    // otherwise keep waiting for a total the failed read never reaches.
                    netWorkSpeedInfo.hadFinishedBytes = (Integer.MAX_VALUE);
                }

            }
        }.start();

        // 开启一个线程每秒更新读取的数据
        new Thread() {
            public void run() {

                Log.i("开始", "**********开始  netWorkSpeedInfo1*******");
                while (netWorkSpeedInfo.hadFinishedBytes < netWorkSpeedInfo.totalBytes) {
                    try {
                        sleep(1000l);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(UPDATE_SPEED);

                }
                // Equality marks a complete read: the count grows by one per byte, and ReadFile
                // sets the total to that count when the server sent no length. The reset returns
                // the shared counter to zero.
                if (netWorkSpeedInfo.hadFinishedBytes == netWorkSpeedInfo.totalBytes) {
                    handler.sendEmptyMessage(UPDATE_DNOE);

                    netWorkSpeedInfo.hadFinishedBytes = (0);
                }

            }
        }.start();
    }


    /**
     * Maps a value to 0–180 in three joined linear pieces: 256 gives 30, 768 gives 75, 2048 gives
     * 100, and anything above 10240, negative or NaN gives 180.
     */
    public int getDuShu(double num) {
        int ret = 0;
        if (num >= 0 && num <= 512) {
            ret = (int) ((num / 128) * 15);
        } else if (num > 512 && num <= 1024) {
            ret = (int) ((num / 256) * 15 + 30);
        } else if (num > 1024 && num <= 1024 * 10) {
            ret = (int) ((num / 512) * 5 + 80);
        } else {
            ret = 180;
        }
        return ret;
    }
}
