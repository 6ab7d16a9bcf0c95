/*
 * Shows a network image only after a request to the same URL succeeds. display sends the URL
 * through TurnpplateModel.loadBitmap. On success the callback loads the image with the inherited
 * BitmapUtils display, and on failure it passes the error to the caller.
 */
package com.lorleren.servicehall.mvp.luckturnplate.tools;

import android.content.Context;
import android.widget.ImageView;

import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.luckturnplate.model.TurnpplateModel;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lidroid.xutils.BitmapUtils;

/**
 * bitmapUtils 加载图片网络请求
 */

public class MyBitmapUtils extends BitmapUtils {

    private Context mActivity;

    public MyBitmapUtils(Context ctx) {
        super(ctx);
        this.mActivity = ctx;
    }

    public void display(final ImageView iv_background, final String url, final OnRequestComplete onRequestComplete) {
        TurnpplateModel.loadBitmap(url, new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData result) {
                // This call resolves to the enclosing object's two-argument BitmapUtils display,
                // because the anonymous callback has no display method. The caller's
                // onRequestSuccess is never called on this path.
                display(iv_background, url);
            }

            @Override
            public void onRequestFailed(SimpleJsonData errorMsg) {
                onRequestComplete.onRequestFailed(errorMsg);
            }
        });
    }

}
