/*
 * Carries one speed test's figures as Strings, with plain getters and setters and no parsing or
 * unit conversion. NetModel.upLoadCheckNetSpeedResult copies each getter's value into a form field
 * of the upload, so the text stored here is exactly what the server receives. Two of those form
 * keys are spelled differently from the fields here.
 */
package com.lorleren.servicehall.mvp.netconnect.model;

/**
 * 测速结果
 */
public class SpeedTestResult {

    /**
     * 平均延迟
     */
    private String average_ms;
    /**
     * 丢包范围
     */
    private String lost_pack_range;

    /**
     * 信号强度
     */
    private String signal;

    /**
     * 下载速度
     */
    private String download_speed;

    /**
     * 最高延时
     */
    private String longest_ms;

    /**
     * 最低延时
     */
    private String minimum_ms;

    public String getAverage_ms() {
        return average_ms;
    }

    public void setAverage_ms(String average_ms) {
        this.average_ms = average_ms;
    }

    /**
     * The upload sends this value under the key "lost_packrange", not under this field's name.
     */
    public String getLost_pack_range() {
        return lost_pack_range;
    }

    public void setLost_pack_range(String lost_pack_range) {
        this.lost_pack_range = lost_pack_range;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getDownload_speed() {
        return download_speed;
    }

    public void setDownload_speed(String download_speed) {
        this.download_speed = download_speed;
    }

    public String getLongest_ms() {
        return longest_ms;
    }

    public void setLongest_ms(String longest_ms) {
        this.longest_ms = longest_ms;
    }

    /**
     * The upload sends this value under the key "mininum_ms".
     */
    public String getMinimum_ms() {
        return minimum_ms;
    }

    public void setMinimum_ms(String minimum_ms) {
        this.minimum_ms = minimum_ms;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes and prints an unset field as 'null'; for a new object
        // the output begins SpeedTestResult{average_ms='null', and so on for each field.
        return "SpeedTestResult{" +
                "average_ms='" + average_ms + '\'' +
                ", lost_pack_range='" + lost_pack_range + '\'' +
                ", signal='" + signal + '\'' +
                ", download_speed='" + download_speed + '\'' +
                ", longest_ms='" + longest_ms + '\'' +
                ", minimum_ms='" + minimum_ms + '\'' +
                '}';
    }
}
