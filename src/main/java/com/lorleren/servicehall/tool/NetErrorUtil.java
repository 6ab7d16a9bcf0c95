package com.lorleren.servicehall.tool;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorleren.servicehall.net.NetError;

/**
 * 旧接口（NetWorkEngin）的错误提示
 */
public class NetErrorUtil {

    /** NetWorkEngin marks a failed connection (no answer from the server) with this code. */
    private static final String CODE_NO_RESPONSE = "999";

    /**
     * A failed connection shows the network hint; a server error shows the server's message.
     */
    public static void ErrorToast(Context context, NetError error) {
        String message;
        if (error == null || CODE_NO_RESPONSE.equals(error.getCode()) || TextUtils.isEmpty(error.getMessage())) {
            message = "网络异常，请检查网络后重试";
        } else {
            message = error.getMessage();
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
