/*
 * Downloads an APK from a URL into an app-specific folder on a worker thread, and reports start,
 * progress, completion and failure to a DownloadCallBack. downloadAPK picks the target file and
 * starts the thread, and download streams the HTTP body into that file. The static apkFile, read
 * through getFile, is set only after a download finishes, so it names the last file completed by
 * any instance.
 */
package com.lorleren.servicehall.tool;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的安装包（apk）。下载在后台线程进行，回调都在主线程；
 * 完成后安装包在 getFile()
 */
public class InstallUtils {

    /**
     * Callbacks for one download. onStart runs on the thread that calls downloadAPK; the other
     * three are posted to the main looper.
     */
    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);
    }

    /** 最近一次下载的安装包 */
    private static File apkFile;

    private Context mContext;
    private String mUrl;
    private String mApkName;
    private DownloadCallBack mCallBack;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * @param apkName 安装包文件名（不含 .apk），如 "yourwifi"
     */
    public InstallUtils(Context context, String url, String apkName, DownloadCallBack callBack) {
        // The application context is kept, so a running download does not hold on to an Activity.
        mContext = context.getApplicationContext();
        mUrl = url;
        mApkName = apkName;
        mCallBack = callBack;
    }

    public static File getFile() {
        return apkFile;
    }

    /**
     * 下载到应用的外部下载目录（没有外部存储时为内部缓存目录），覆盖同名旧文件
     */
    public void downloadAPK() {
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = mContext.getCacheDir();
        }
        final File file = new File(dir, mApkName + ".apk");
        mCallBack.onStart();
        new Thread() {
            @Override
            public void run() {
                try {
                    download(file);
                    // Set before onComplete is posted, so getFile already returns this file inside
                    // the callback.
                    apkFile = file;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onComplete(file.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    // The partial file is removed, so a failed download leaves no broken APK
                    // behind.
                    file.delete();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onFail(e);
                        }
                    });
                }
            }
        }.start();
    }

    private void download(File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        InputStream in = null;
        OutputStream out = null;
        try {
            // Any status other than 200 fails the download through onFail.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength is -1 when the server sends no length, so the progress check below
            // never fires.
            final long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long current = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                // Progress goes out once per whole percent, and only when the size is known.
                int percent = total > 0 ? (int) (current * 100 / total) : -1;
                if (percent > lastPercent) {
                    lastPercent = percent;
                    // current keeps changing, so its value is copied for the posted Runnable.
                    final long done = current;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onLoading(total, done);
                        }
                    });
                }
            }
        } finally {
            // The file is closed before the caller publishes it or deletes it.
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
    }
}
