/*
 * Serializable points-level record holding an id, an integer points range, a decimal ratio and a
 * threeid string, exposed through plain getters and setters.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 用户等级参数
 */
public class PointsLevel implements Serializable {
    private static final long serialVersionUID = 4455921102803887693L;

    private String oid; // 等级ID
    private int minpoints; // 最小积分
    private int maxpoints; // 最大积分
    private double ratio; // 比例（小数）
    private String threeid;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * The setters store minpoints and maxpoints independently, so nothing here keeps minpoints at
     * or below maxpoints. Both start at 0.
     */
    public int getMinpoints() {
        return minpoints;
    }

    public void setMinpoints(int minpoints) {
        this.minpoints = minpoints;
    }

    public int getMaxpoints() {
        return maxpoints;
    }

    public void setMaxpoints(int maxpoints) {
        this.maxpoints = maxpoints;
    }

    /**
     * ratio is a double, so a value such as 0.1 is stored as the nearest binary fraction.
     */
    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public String getThreeid() {
        return threeid;
    }

    public void setThreeid(String threeid) {
        this.threeid = threeid;
    }
}
