// Stand-in for com.tencent.mm.sdk.modelpay.PayReq of the old WeChat SDK: the served opensdk's PayReq
// (same public fields appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign).
package com.tencent.mm.sdk.modelpay;

public class PayReq extends com.tencent.mm.opensdk.modelpay.PayReq {
}
