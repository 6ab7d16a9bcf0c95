/*
 * Runnable that delivers a bitmap for one URL to the listener, on whichever thread calls run. It
 * first looks for a file in the app's private files directory named by the URL's MD5 hash. If none
 * exists, it downloads the image over HttpURLConnection, writes it to that file and decodes it. A
 * non-200 response delivers the app icon instead.
 */
package com.lorleren.servicehall.tool;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.youxin.servicehall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载：优先读取本地缓存，没有则下载并缓存
 */
public class BitmapLoader_Runnable implements Runnable {

    private Context mContext;
    private String mBmUrl;
    private BitmapDownloadListener mListener;

    public BitmapLoader_Runnable(Context context, BitmapDownloadListener listener, String bmurl) {
        super();
        mContext = context;
        mListener = listener;
        mBmUrl = bmurl;
    }

    @Override
    public void run() {
        InputStream inputStream = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        File partFile = null;
        try {
            // A null URL ends the run without calling the listener.
            if (mBmUrl != null) {
                String fname = Utils.md5(mBmUrl);
                if (TextUtils.isEmpty(fname)) {
                    return;
                }
                final File bmfile = mContext.getFileStreamPath(fname);
                // Cache hit: decodeFile returns null for an undecodable file, and that null is
                // passed straight to the listener.
                if (bmfile.exists()) {
                    mListener.onLoadBitmap(mBmUrl, BitmapFactory.decodeFile(bmfile.getPath()));
                    return;
                }

                URL url;
                url = new URL(mBmUrl);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                if (conn.getResponseCode() != 200) {
                    mListener.onLoadBitmap(mBmUrl, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon));
                    Log.e("Youmi", mBmUrl + " failed to load icon");
                    return;
                }
                // Marks the file as partial before writing starts, so any failure leads the
                // finally block to delete it. The mark is cleared only after a successful close.
                partFile = bmfile;
                fos = new FileOutputStream(bmfile);
                byte[] buffer = new byte[1024];
                inputStream = conn.getInputStream();
                int len = -1;
                // Stops when read returns -1 at end of stream.
                while ((len = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
                partFile = null;

                mListener.onLoadBitmap(mBmUrl, BitmapFactory.decodeFile(bmfile.getPath()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closing the stream again after a successful close has no effect.
            try {
                if(fos != null){
                    fos.close();
                }
                if(inputStream != null){
                    inputStream.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
            if (partFile != null) {
                partFile.delete();
            }
        }
    }
}
