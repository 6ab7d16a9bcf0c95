/*
 * Static helpers: a dialer shortcut, dp-to-pixel conversion, an external storage check and
 * two-decimal money text.
 */
package com.lorleren.servicehall.tool;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

/**
 * 常用工具：拨号、dp 换算、SD 卡检查、金额两位小数
 */
public class Tools {

    /**
     * 打开拨号界面并填好号码（不直接拨出）
     */
    public static void dialNumber(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Needed when context is not an Activity, such as the application context; ACTION_DIAL
        // needs no call permission.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("无法打开拨号界面");
        }
    }

    /** dp 转 px，按屏幕密度 */
    public static float dip2px(float dp) {
        // The added 0.5 rounds when the caller casts to int: 5dp at density 1.5 gives 7.5 + 0.5 =
        // 8.0, so the result is 8 rather than 7.
        return dp * ApplicationUtil.getContext().getResources().getDisplayMetrics().density + 0.5f;
    }

    /** SD 卡（外部存储）是否可用 */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 两位小数的金额文本，如 3.5 为 "3.50" */
    public static String to2dotString(double value) {
        return NumberFormatUtil.doubleNumPoint2(value);
    }
}
