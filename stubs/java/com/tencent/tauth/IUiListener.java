// Stand-in for com.tencent.tauth.IUiListener of the QQ open SDK: how a QQ call reports back.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
