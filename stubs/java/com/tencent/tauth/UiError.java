// Stand-in for com.tencent.tauth.UiError of the QQ open SDK: the error IUiListener.onError receives
// (the stand-in Tencent never reports one).
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
