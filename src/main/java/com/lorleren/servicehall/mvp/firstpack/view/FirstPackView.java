/*
 * Declares what the gift pack screen exposes: a loading indicator, text setters for the pack, a
 * pay-mode query, the two payment hand-offs and navigation on success.
 */
package com.lorleren.servicehall.mvp.firstpack.view;

import com.lorleren.servicehall.tool.AliPayReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public interface FirstPackView {

    void showLoading();
    void dismissLoading();

    void sendWeiChatPayReq(PayReq req);

    void sendAliPayReq(AliPayReq req);

    int getPayMode();

    void setPackName(String packName);

    void setPackContent(String packContent);

    void setPackPrice(String packPrice);

    void setPackOldPrice(String packOldPrice);

    void goToCompleteActivity();
}
