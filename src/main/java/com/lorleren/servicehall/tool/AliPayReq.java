/*
 * Mutable holder for everything a payment request needs: the Alipay payment data, the Handler that
 * receives the result, the order name and the amount. The fields are package-private, with plain
 * getters and setters and no validation; needCharge is a double, so amounts carry binary
 * floating-point rounding.
 */
package com.lorleren.servicehall.tool;

import android.os.Handler;

import com.lorleren.servicehall.eneity.AlipayEntity;

/**
 * 信息
 */
public class AliPayReq {
    AlipayEntity alipay;//支付信息
    Handler alipayHandler;//支付结果返回处理
    String oname;//订单名称
    double needCharge;//订单金额

    public AlipayEntity getAlipay() {
        return alipay;
    }

    public void setAlipay(AlipayEntity alipay) {
        this.alipay = alipay;
    }

    public Handler getAlipayHandler() {
        return alipayHandler;
    }

    public void setAlipayHandler(Handler alipayHandler) {
        this.alipayHandler = alipayHandler;
    }

    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }

    public double getNeedCharge() {
        return needCharge;
    }

    public void setNeedCharge(double needCharge) {
        this.needCharge = needCharge;
    }
}
