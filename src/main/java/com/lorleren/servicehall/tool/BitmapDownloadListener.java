/*
 * Callback receiving a loaded bitmap and the URL it came from.
 */
package com.lorleren.servicehall.tool;

import android.graphics.Bitmap;

public interface BitmapDownloadListener {
    void onLoadBitmap(String imgUrl, Bitmap bitmap);
}
