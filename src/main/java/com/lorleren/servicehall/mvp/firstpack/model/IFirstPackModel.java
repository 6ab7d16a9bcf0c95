/*
 * Declares five request operations that each take an OnRequestComplete and return void, so any
 * result reaches the caller only through that callback; FirstPackModelImpl implements them.
 */
package com.lorleren.servicehall.mvp.firstpack.model;

import com.lorleren.servicehall.tool.OnRequestComplete;

public interface IFirstPackModel {
    void getFirstPackDetail(OnRequestComplete complete);

    void doBuyFirstPack(OnRequestComplete complete);

    void getOrderStatus(String ordercode, OnRequestComplete complete);

    void createWeiChatOrder(String amount, String odesc, String ordercode, OnRequestComplete complete);

    void createAliPayOrder(String amount, String odesc, String ordercode, OnRequestComplete complete);
}
