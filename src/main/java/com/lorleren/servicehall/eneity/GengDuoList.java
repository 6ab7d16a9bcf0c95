/*
 * Serializable holder for three separately named lists of GengDuoInfo entries. The lists are
 * filled through the setters and read back through the matching getters, and the class does no
 * other work.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;
import java.util.List;

/**
 * 更多的List信息类
 * 
 */

public class GengDuoList implements Serializable {
    private List<GengDuoInfo> others;// 其他信息
    private List<GengDuoInfo> shenhuo_service;// 生活服务
    private List<GengDuoInfo> bianjie_shenghuo;// 边界生活

    /**
     * Getters return the stored list itself and setters keep the reference they are given, so
     * callers share one list. Each list is null until it is set.
     */
    public List<GengDuoInfo> getOthers() {
        return others;
    }

    public void setOthers(List<GengDuoInfo> others) {
        this.others = others;
    }

    public List<GengDuoInfo> getShenhuo_service() {
        return shenhuo_service;
    }

    public void setShenhuo_service(List<GengDuoInfo> shenhuo_service) {
        this.shenhuo_service = shenhuo_service;
    }

    public List<GengDuoInfo> getBianjie_shenghuo() {
        return bianjie_shenghuo;
    }

    public void setBianjie_shenghuo(List<GengDuoInfo> bianjie_shenghuo) {
        this.bianjie_shenghuo = bianjie_shenghuo;
    }
}
