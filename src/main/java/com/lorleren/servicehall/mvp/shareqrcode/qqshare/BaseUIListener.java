/*
 * Implements Tencent's IUiListener so each QQ share result shows as a short toast, with one fixed
 * message each for success, error and cancel; the response object and the error detail are neither
 * shown nor logged.
 */
package com.lorleren.servicehall.mvp.shareqrcode.qqshare;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ/QQ空间分享结果回调：成功、失败、取消各提示一句
 */
public class BaseUIListener implements IUiListener {

    /**
     * The context used for the toasts; it stays referenced for as long as the listener itself is
     * held.
     */
    private final Context mContext;

    public BaseUIListener(Context context) {
        mContext = context;
    }

    @Override
    public void onComplete(Object response) {
        Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
    }
}
