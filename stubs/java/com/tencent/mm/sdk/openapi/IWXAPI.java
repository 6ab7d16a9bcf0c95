// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the old WeChat SDK; WXAPIFactory hands each call
// on to the served opensdk's IWXAPI.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
