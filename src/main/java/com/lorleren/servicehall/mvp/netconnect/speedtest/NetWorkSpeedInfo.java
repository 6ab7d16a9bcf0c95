/*
 * Holds the mutable download progress that one thread writes and another thread reads during a
 * speed test.
 */
package com.lorleren.servicehall.mvp.netconnect.speedtest;

public class NetWorkSpeedInfo {
    // 每次更新的速度
    public long speed = 0l;
    // 当前下载的完成度
    public long hadFinishedBytes = 0l;
    // 总大小
    public long totalBytes = 1024l;
    // 该读取流的网络标志
    public int networkType = 0;

    public int downloadPercent = 0;
}
