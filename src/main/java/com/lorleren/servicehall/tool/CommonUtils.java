/*
 * Static helpers: tap debouncing, copying a support QQ number and opening a chat, wiping the
 * cached 派友圈 data, a stable device id, phone-number spacing, a foreground check, and thin wrappers
 * over StringUtil, Utils, Tools and NetUtil. The only state is lastClickTime, which every
 * isFastClick caller shares.
 */
package com.lorleren.servicehall.tool;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lorleren.servicehall.db.SqliteCache;
import com.lorleren.servicehall.eneity.PyqHuifuInfo;
import com.lorleren.servicehall.eneity.PyqTopic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 公共工具
 */
public class CommonUtils {

    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_INTERVAL = 1000;
    /**
     * Starts at 0, so the first tap always passes. It is shared across all buttons, so a tap on
     * one blocks taps on any other for the next second.
     */
    private static long lastClickTime;

    /** null 显示为空字符串 */
    public static String IsNullOrNot(String str) {
        return str == null ? "" : str;
    }

    /**
     * 防止重复点击：true when this tap comes within a second of the last one that was let
     * through, so the caller drops it.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Example: the last accepted tap was at 10,000 ms and this one is at 10,600. 600 < 1000,
        // so it returns true and lastClickTime stays 10,000; dropped taps don't push the window
        // further out.
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 复制客服 QQ 号并打开 QQ 聊天窗口；没装 QQ 时提示号码已复制
     */
    public static void copyServerQQAndOpenQQ(String qq) {
        Context context = ApplicationUtil.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The number is copied before the launch, so it stays on the clipboard even when QQ is
        // missing and the launch fails.
        clipboard.setPrimaryClip(ClipData.newPlainText("qq", qq));
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        // Needed because the intent starts from the application context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            ToastUtil.showToast("客服QQ号已复制");
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("客服QQ号已复制，请先安装QQ");
        }
    }

    /**
     * 清空本地缓存的派友圈数据：缓存的说说和评论，以及按话题记下的刷新时间（so the next load
     * fetches the topics again from the start）
     */
    public static void clearPyqData(Context context) {
        try {
            DbUtils shuoDB = SqliteCache.getDBUtils(context, SqliteCache.PYQ_SHUOSHUO);
            // Creating the table first lets deleteAll run even on a database that never cached
            // anything.
            shuoDB.createTableIfNotExist(PyqTopic.class);
            shuoDB.deleteAll(PyqTopic.class);
            DbUtils commentDB = SqliteCache.getDBUtils(context, SqliteCache.PYQ_SHUO_COMMENT);
            commentDB.createTableIfNotExist(PyqHuifuInfo.class);
            commentDB.deleteAll(PyqHuifuInfo.class);
        } catch (DbException e) {
            // A failure skips any database step after it and is only logged; the preference
            // clearing below still runs.
            LogUtils.e("clearPyqData: " + e.getMessage());
        }
        ReflashSharePre.getInstance().clear();
        PyqNesMsgReflashTimeSharePre.getInstance().clear();
    }

    /** 图片的完整地址，同 Utils.getImageUrl */
    public static String getImageUrl(String src) {
        return Utils.getImageUrl(src);
    }

    /** 是否手机号码 */
    public static boolean isMobileNO(String mobiles) {
        return StringUtil.isMobileNO(mobiles);
    }

    /**
     * 设备唯一标识：由 ANDROID_ID 和机型信息算出，同一台设备每次相同
     */
    public static String getuniqueId() {
        String androidId = Settings.Secure.getString(ApplicationUtil.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String seed = androidId + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL
                + Build.PRODUCT;
        // nameUUIDFromBytes hashes the seed with MD5 into a type 3 UUID, so the same seed always
        // gives the same id. A null ANDROID_ID becomes the text "null" in the seed rather than an
        // error.
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }

    /** 手机号分段显示，如 "13812345678" 为 "138 1234 5678" */
    public static String addSplitPhone(String phone) {
        String digits = phone.replace(" ", "");
        StringBuilder sb = new StringBuilder(digits);
        if (digits.length() > 7) {
            // The space at 7 is inserted before the one at 3, so the first insert doesn't shift
            // the other's position. "13812345678" becomes "1381234 5678", then "138 1234 5678".
            // Four digits give "123 4", and three or fewer stay as they are. Spaces are stripped
            // first, so an already split number is not split again.
            sb.insert(7, ' ');
        }
        if (digits.length() > 3) {
            sb.insert(3, ' ');
        }
        return sb.toString();
    }

    /**
     * 某个 Activity（完整类名）是否在前台，即最近任务的栈顶
     */
    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 5.0, getRunningTasks returns only the caller's own tasks, so this can only
        // report on this app's activities.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    /** SD 卡是否可用 */
    public static boolean hasSDCard() {
        return Tools.hasSDCard();
    }

    /** 设备网络信息："ip" 为本机在 WiFi 上的 IP（没有时为 ""） */
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<String, String>();
        info.put("ip", NetUtil.getWifiIP());
        return info;
    }
}
