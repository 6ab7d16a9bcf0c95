/*
 * Shows a two-button AlertDialog; the resource-id overload turns each id into text and calls the
 * text overload.
 */
package com.lorleren.servicehall.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框
 */
public class DialogHelper {

    /**
     * 显示带确定、取消两个按钮的对话框
     *
     * @param mustChoose 为 true 时返回键和点外部都关不掉，只能点按钮
     */
    public static void Confirm(Context context, CharSequence title, CharSequence message,
                               CharSequence okText, DialogInterface.OnClickListener okListener,
                               CharSequence cancelText, DialogInterface.OnClickListener cancelListener,
                               boolean mustChoose) {
        // Each button closes the dialog after its listener runs, and a null listener only closes
        // it; context must be able to show a window, such as an Activity.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(!mustChoose)
                .show();
    }

    public static void Confirm(Context context, int titleId, int messageId,
                               int okTextId, DialogInterface.OnClickListener okListener,
                               int cancelTextId, DialogInterface.OnClickListener cancelListener,
                               boolean mustChoose) {
        // getText() keeps any styling in the string resources.
        Confirm(context, context.getText(titleId), context.getText(messageId),
                context.getText(okTextId), okListener,
                context.getText(cancelTextId), cancelListener, mustChoose);
    }
}
