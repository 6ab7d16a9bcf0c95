/*
 * Application subclass that runs its setup before any activity starts. It installs MultiDex in
 * attachBaseContext, and in onCreate it records itself and the app context in statics, configures
 * Universal Image Loader and initializes JPush. It also stores the screen size and version, and
 * resets the server URLs unless a URL-changed flag is set. The static getters and fields hold null
 * or zero until onCreate has reached the matching step, so code running earlier in startup cannot
 * rely on them.
 */
package com.lorleren.servicehall.tool;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.lorleren.servicehall.db.Constants;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

public class ApplicationUtil extends Application {
    /**
     * Assigned at the start of onCreate; getInstance returns null before that.
     */
    private static ApplicationUtil singleton;
    private static Context context;
    public static final String TAG="com.youxin.servicehall.servicehall";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Pixel size of the default display, written in onCreate.
     */
    public static int width, hight;
    /**
     * Filled by getCurVersion, which onCreate calls.
     */
    public static int versionCode;
    public static String versionName;
    private boolean isInit = false;

    // returns the application context
    public static Context getContext() {
        return context;
    }

    // returns the instance of the singleton
    public static ApplicationUtil getInstance() {
        return singleton;
    }

    /**
     * Reads this app's own package info with flags 0 and writes both static version fields as a
     * side effect. If the package lookup throws NameNotFoundException, it falls back to "1.0.0"
     * and 999.
     */
    public String getCurVersion() {
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "1.0.0";
            versionCode = 999;
        }
        return versionName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes in secondary dex files can be loaded by
        // everything that follows.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        // Set first so getInstance already works during the remaining onCreate steps.
        singleton = this;
        initImageLoader();
        super.onCreate();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // getContext returns null until this line has run.
        ApplicationUtil.context = getApplicationContext();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        @SuppressWarnings("deprecation")
        int hight = wm.getDefaultDisplay().getHeight();
        ApplicationUtil.width = width;
        ApplicationUtil.hight = hight;
        // 获取当前版本
        getCurVersion();
        // Unless the changed-URL flag is set, every launch rewrites both stored base URLs and the
        // Constants statics back to their default values.
        if (!SharePreUtil.getInstance().getIsChangeUrl()){
            SharePreUtil.getInstance().setBaseServerUrl(Constants.NEW_HOST_URL_VALUE);
            SharePreUtil.getInstance().setBasePicServerUrl(Constants.PICTURE_HOST_URL_VALUE);
            Constants.NEW_HOST_URL = Constants.NEW_HOST_URL_VALUE;
            Constants.PICTURE_HOST_URL = Constants.PICTURE_HOST_URL_VALUE;
        }

        isMainProcess(); //判断是否为主进程
    }

    /**
     * 判断当前进程是否为主进程
     */
    public boolean isMainProcess() {
        String mainProcessName = getPackageName();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
        int myPid = android.os.Process.myPid();// 获取当前进程号

        boolean isFindProcess = false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                isFindProcess = true;
                break;
            }
        }
        return isFindProcess;
    }

    private void initImageLoader() {
        // 内存缓存区域大小
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 10);
        // 根据不同版本，选择不同的图片缓存策略
        if (Build.VERSION.SDK_INT >= 9) {
            new LruMemoryCache(memoryCacheSize);
        } else {
            new LRULimitedMemoryCache(memoryCacheSize);
        }

        // Three loader threads and a 100 MB disk cache whose file names are MD5 hashes; LIFO order
        // loads the most recently requested image first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .threadPriority(3)
                .memoryCacheSize(memoryCacheSize)
                .discCacheSize(100 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Looks only at the top activity of the most recent task and returns true when its package
     * equals this app's. get(0) throws if the task list is empty.
     */
    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
        ComponentName cn = runningTaskInfo.topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
            return true;
        }
        return false;
    }

}
