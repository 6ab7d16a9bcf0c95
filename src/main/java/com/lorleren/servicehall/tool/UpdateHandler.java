/*
 * Checks a server for a newer app build, asks the user what to do, downloads the package in the
 * background and opens the system installer. checkUpdate sends a request tagged 100003 through
 * UserBusiness with updateHandler as the reply target. The handler parses the returned JSON into
 * updateEntity, compares its code with the installed versionCode and calls the callback, which
 * shows a confirm dialog. Confirming starts downloadPackage on a worker thread that posts
 * progress, completion or error messages back to updateHandler, so the notification and dialogs
 * are updated on the handler's thread. updateEntity is set by the check and read by the dialog,
 * the listeners and the download, so the check must finish first.
 */
package com.lorleren.servicehall.tool;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.db.BasicSharedPref;
import com.lorleren.servicehall.eneity.AppUpdateEntity;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.view.DialogHelper;
import com.youxin.servicehall.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateHandler {

    private String TAG = "UpdateHandler";

    private Context mContext;

    private int curVersionCode;		// 当前版本
    private String tipsContent;		// 提示新版本信息
    private AppUpdateEntity updateEntity; // 更新实体类
    /**
     * Percent from 0 to 100, written by the download thread and read when the handler processes
     * UPDATE_DOWNLOADING.
     */
    private int progress;  //下载进度
    /**
     * Checked by the download loop after each chunk is written; only cancelDownload sets it.
     */
    private boolean canceled; //是否取消下载

    private final static int UPDATE_CHECKCOMPLETED = 1;    // 检查更新完成
    private final static int UPDATE_DOWNLOADING = 2;    // 升级包下载中
    private final static int UPDATE_DOWNLOAD_ERROR = 3;    // 升级包下载错误
    private final static int UPDATE_DOWNLOAD_COMPLETED = 4; // 升级包下载完成
    private final static int UPDATE_DOWNLOAD_CANCELED = 5; // 升级包取消

    private final static String UPDATE_SAVENAME = "ServiceHall.apk";   // 升级包名称
    /**
     * Read from shared preferences in each constructor; downloadPackage writes and update11111
     * installs the same folder plus UPDATE_SAVENAME, so both must see the same value.
     */
    private String UPDATE_SAVEFOLDER; // 升级包路径
    /**
     * Last percent that was reported, used to limit progress messages to steps of at least 20.
     */
    private int currentprogress = 0;
    /**
     * Set only by the third constructor; when true the callback shows a toast if a check reports
     * no new version.
     */
    private boolean promptAlreadyNew = false;
    private BasicSharedPref sp_basic;

    // 进度条通知
    private RemoteViews contentView;
    private NotificationManager notificationManager;
    private PendingIntent contentIntent;
    private Notification notification;

    private String Update_File = "/ServiceHall.apk";

    private boolean hasNewVersion;	//是否有最新版本
    private UpdateCallback mCallback;

    /**
     * Set only by the two-argument constructor; both listeners finish it when the update is
     * mandatory.
     */
    private Activity activity;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs UpdateHandler, so
     * construct it on the UI thread; replies from UserBusiness and from the download thread all
     * arrive here.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle msgData = msg.getData();
            switch (msg.what) {
                case UPDATE_CHECKCOMPLETED: //检查更新完成
                    mCallback.checkUpdateCompleted(hasNewVersion, tipsContent);
                    break;
                case UPDATE_DOWNLOADING:   //升级包下载中
                    mCallback.downloadProgressChanged(progress);
                    break;
                case UPDATE_DOWNLOAD_ERROR:    //升级包下载出错
                    // msg.obj carries the exception message; String.valueOf turns a null message
                    // into the text "null".
                    mCallback.downloadCompleted(false, String.valueOf(msg.obj));
                    break;
                case UPDATE_DOWNLOAD_COMPLETED: //升级包下载完成
                    mCallback.downloadCompleted(true, "");
                    break;
                case UPDATE_DOWNLOAD_CANCELED: //升级包下载中止
                    mCallback.downloadCanceled();
                    break;
                // Matches the request code passed to UserBusiness.update in checkUpdate; the reply
                // bundle holds a SimpleJsonData under "resultData".
                case 100003:   //APP检查更新返回结果
                    SimpleJsonData dataAppUpdate = (SimpleJsonData) msgData.getSerializable("resultData");
                    // A failed call, empty data and a version that is not newer all send the same
                    // broadcast, so receivers treat them alike.
                    if (dataAppUpdate.getResult() == 1) {//云服务调用成功
                        if (dataAppUpdate.getData() == null || dataAppUpdate.getData().isEmpty()) {
                            mContext.sendBroadcast(new Intent("dsdsds"));
                            return;
                        }
                        if (!dataAppUpdate.getData().isEmpty() && dataAppUpdate.getData() != null) {
                            updateEntity = JSON.parseObject(dataAppUpdate.getData(), AppUpdateEntity.class);
                            // Example: installed versionCode 12 and server code 13 gives a new
                            // version; server code 12 gives the broadcast instead.
                            if (updateEntity.getCode() > curVersionCode) {    // 发现新版本
                                hasNewVersion = true;
                                tipsContent = updateEntity.getContent();
                                mCallback.checkUpdateCompleted(hasNewVersion, tipsContent);
                            } else
                                mContext.sendBroadcast(new Intent("dsdsds"));
                        }
                    } else {
                        Log.e(TAG, "App升级检测失败");
                        mContext.sendBroadcast(new Intent("dsdsds"));
                    }
                    break;
            }
        }
    };

    /**
     * The three constructors share the same setup; they differ only in storing activity or
     * promptAlreadyNew. initNotification must run here because the callbacks and listeners use
     * contentView and notification without checks.
     */
    public UpdateHandler(Context context){
        mContext = context;
        mCallback = appUpdateCb;
        canceled = false;
        sp_basic = new BasicSharedPref(context);
        sp_basic.openEditor();
        UPDATE_SAVEFOLDER = sp_basic.getNewVersionDownloadPathDictory();
        initNotification();
        getCurVersion();
    }

    public UpdateHandler(Context context, Activity activity){
        mContext = context;
        mCallback = appUpdateCb;
        canceled = false;
        sp_basic = new BasicSharedPref(mContext);
        sp_basic.openEditor();
        this.activity = activity;
        UPDATE_SAVEFOLDER = sp_basic.getNewVersionDownloadPathDictory();
        initNotification();
        getCurVersion();
    }

    public UpdateHandler(Context context, boolean promptAlreadyNew){
        mContext = context;
        mCallback = appUpdateCb;
        canceled = false;
        this.promptAlreadyNew = promptAlreadyNew;
        sp_basic = new BasicSharedPref(context);
        sp_basic.openEditor();
        UPDATE_SAVEFOLDER = sp_basic.getNewVersionDownloadPathDictory();
        initNotification();
        getCurVersion();
    }

    /**
     * 初始化通知栏
     */
    private void initNotification() {
        notificationManager = (NotificationManager) mContext
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // An empty Intent, so tapping the progress notification opens nothing in particular.
        contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);

        // Bar maximum of 100 lets the percent in progress be passed straight to setProgressBar.
        contentView = new RemoteViews(mContext.getPackageName(), R.layout.download_progressbar);
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        contentView.setTextViewText(R.id.notificationPercent, "0%");

        notification = new Notification();
        notification.icon = R.drawable.ic_download;
        notification.tickerText = "下载更新";
        notification.contentIntent = contentIntent;
        notification.contentView = contentView;
    }

    /**
     * Default callback assigned by every constructor; field initializers run before the
     * constructor body, so it is already built by then.
     */
    UpdateCallback appUpdateCb = new UpdateCallback() {
        @Override
        public void checkUpdateCompleted(Boolean hasNewVersion, CharSequence tipsContent) {
            CharSequence updateMessage = tipsContent;
            // Reads updateEntity, which is set only after a successful parse; mandatory updates
            // get the must-update text prepended, and the same flag is passed as the last argument
            // to DialogHelper.Confirm.
            if (updateEntity.getMustupdate())
                updateMessage = mContext.getText(R.string.update_must_update) + "\n" + tipsContent;

            if (hasNewVersion) {    // 检查到新版本
                DialogHelper.Confirm(
                        mContext,
                        mContext.getText(R.string.update_title),
                        updateMessage,
                        mContext.getText(R.string.update_btnupdate),
                        oklistener,
                        mContext.getText(R.string.update_btnnext),
                        cancellistener, updateEntity.getMustupdate());
            }
            else {
                if (promptAlreadyNew)
                    Toast.makeText(mContext, R.string.update_already_new, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void downloadProgressChanged(int prog) {
            // Notifying with id 0 each time replaces the one progress notification rather than
            // adding new ones.
            contentView.setProgressBar(R.id.notificationProgress, 100, prog, false);
            contentView.setTextViewText(R.id.notificationPercent, prog + "%");
            notificationManager.notify(0, notification);
        }

        @Override
        public void downloadCompleted(Boolean bError, CharSequence error) {
            notificationManager.cancel(0);
            // The handler passes true on UPDATE_DOWNLOAD_COMPLETED and false with a message on
            // UPDATE_DOWNLOAD_ERROR, so true installs and false offers a retry dialog.
            if (bError) {
                // 安装下载好的更新包
                update11111();
            }
            else {
                DialogHelper.Confirm(
                        mContext,
                        R.string.update_error_title,
                        R.string.update_downfailed_msg,
                        R.string.update_downfailed_btndown,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Retrying runs the whole download again, deleting and rewriting
                                // the package file.
                                downloadPackage();
                            }
                        },
                        R.string.update_downfailed_btnnext,
                        cancellistener, updateEntity.getMustupdate());
            }
        }

        @Override
        public void downloadCanceled() {

        }
    };

    /**
     * 获取当前客户端版本信息
     */
    private void getCurVersion() {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            // This versionCode is what the server's code is compared against.
            curVersionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With the package not found the value 999 is used, so only server codes above 999
            // count as newer.
            curVersionCode = 999;
        }
    }

    /**
     * 检查更新
     */
    public void checkUpdate(){
        // Reset so a repeated check does not carry over the previous result.
        hasNewVersion = false;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", "android"));
        new UserBusiness(mContext).update(100003, params, updateHandler);
    }

    /**
     * 显示升级提示确定按钮
     */
    DialogInterface.OnClickListener oklistener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // The notification is reused across attempts, so the bar is set back to 0% before it
            // is shown again.
            contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
            contentView.setTextViewText(R.id.notificationPercent, "0%");
            notificationManager.notify(0, notification);
            downloadPackage();
            // For a mandatory update the activity is finished right after the worker thread
            // starts; the download keeps running and its messages still reach updateHandler.
            if (updateEntity.getMustupdate())
                activity.finish();
        }

    };

    /**
     * 显示升级提示取消按钮
     */
    DialogInterface.OnClickListener cancellistener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Declining a mandatory update closes the activity; declining an optional one sends
            // the same broadcast as the no-update path.
            if (updateEntity.getMustupdate())
                activity.finish();
            else
                mContext.sendBroadcast(new Intent("dsdsds"));
        }
    };


    /**
     * 安装下载好的更新包
     */
    private void update11111(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file path must match the one downloadPackage writes; the APK MIME type lets the
        // package installer handle the ACTION_VIEW intent.
        intent.setDataAndType(Uri.fromFile(new File(UPDATE_SAVEFOLDER, UPDATE_SAVENAME)), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * 下载最新的升级包
     */
    private void downloadPackage() {
        new Thread() {
            public void run() {
                // Reset so the 20-point threshold counts from zero for this attempt.
                currentprogress = 0;
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(updateEntity.getDownloadurl());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    is = conn.getInputStream();

                    File file = new File(UPDATE_SAVEFOLDER, UPDATE_SAVENAME);

                    // Any earlier package is deleted so the new bytes do not mix with an old file.
                    if (file.exists()) {
                        file.delete();
                    }
                    File fileFolder = new File(UPDATE_SAVEFOLDER);
                    if (!fileFolder.exists()) {
                        fileFolder.mkdirs();
                    }
                    fos = new FileOutputStream(file);
                    int count = 0;
                    byte buf[] = new byte[512];

                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // Example: a length of 1000 bytes and a count of 200 gives 20, which is at
                        // least 20 above 0, so a progress message is sent and currentprogress
                        // becomes 20.
                        progress = (int) (((float) count / length) * 100);
                        // 下载进度
                        if (progress - currentprogress >= 20) {
                            currentprogress = progress;
                            Message msg=updateHandler.obtainMessage(UPDATE_DOWNLOADING);
                            updateHandler.sendMessage(msg);
                        }
                        // read returns -1 at end of stream; completion is reported and the loop
                        // breaks before that value reaches write.
                        if (numread <= 0) {
                            // 下载完成通知安装
                            updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!canceled);// 点击取消就停止下载.

                    fos.close();

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR, e.getMessage()));
                } catch (IOException e) {
                    e.printStackTrace();
                    updateHandler.sendMessage(updateHandler
                            .obtainMessage(UPDATE_DOWNLOAD_ERROR, e.getMessage()));
                } finally {
                    // Runs on success and on error, so the streams and connection are released in
                    // both cases.
                    closeQuietly(fos);
                    closeQuietly(is);
                    if (conn != null)
                        conn.disconnect();
                }

            }
        }.start();
    }

    private void cancelDownload() {
        canceled = true;
    }

    /**
     * Ignores null and logs an IOException instead of throwing, so the finally block can go on to
     * close the next resource.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by appUpdateCb; every method is called from updateHandler, so implementations
     * run on the handler's thread.
     */
    interface UpdateCallback{
        void checkUpdateCompleted(Boolean hasNewVersion, CharSequence updateInfo);
        void downloadProgressChanged(int progress);
        void downloadCompleted(Boolean bError, CharSequence strError);
        void downloadCanceled();
    }
}
