/*
 * Declares two callbacks that each receive a log string, one on update and one on finish.
 */
package com.lorleren.servicehall.mvp.netconnect.speedtest.netease.LDNetDiagnoService;

/**
 * 网络诊断接口回调
 */

public interface LDNetDiagnoListener {

    void OnNetDiagnoFinished(String log);


    void OnNetDiagnoUpdated(String log);

}
