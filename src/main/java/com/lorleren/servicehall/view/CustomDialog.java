/*
 * Shows a dialog with a title, a message and up to three text buttons. Their texts and whether the
 * middle button is hidden come from the constructor and are applied in onCreate. Each button
 * dismisses the dialog and then calls its listener if one has been set. Listeners are read at
 * click time, so they can be set before or after the dialog is shown.
 */
package com.lorleren.servicehall.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.youxin.servicehall.R;

/**
 * 自定义对话框
 */
public class CustomDialog extends Dialog {

    private TextView tvDialogTitle, tvDialogMessage, tvDialogLeftBtn, tvDialogRightBtn, tvDialogMiddleBtn;

    private boolean goneMiddle;// 是否隐藏中间按钮
    private String title, message, left, right, middle;

    /**
     * This constructor and the next leave the title, message and button texts null and goneMiddle
     * false.
     */
    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Uses the given theme; the constructor below fixes the theme to R.style.CustomProgress.
     */
    public CustomDialog(Context context, int themeResId, boolean goneMiddle, String title, String message, String left, String right, String middle) {
        super(context, themeResId);
        this.title = title;
        this.message = message;
        this.left = left;
        this.right = right;
        this.middle = middle;
        this.goneMiddle = goneMiddle;
    }

    /**
     * Same as above, but with the fixed CustomProgress theme.
     */
    public CustomDialog(Context context, boolean goneMiddle, String title, String message, String left, String right, String middle) {
        super(context, R.style.CustomProgress);
        this.title = title;
        this.message = message;
        this.left = left;
        this.right = right;
        this.middle = middle;
        this.goneMiddle = goneMiddle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Clears the window's own background, so only what the layout draws is seen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.view_custom_dialog);
        initViews();
    }

    private void initViews() {
        tvDialogTitle = (TextView) findViewById(R.id.tvDialogTitle);
        tvDialogMessage = (TextView) findViewById(R.id.tvDialogMessage);
        tvDialogLeftBtn = (TextView) findViewById(R.id.tvDialogLeftBtn);
        tvDialogRightBtn = (TextView) findViewById(R.id.tvDialogRightBtn);
        tvDialogMiddleBtn = (TextView) findViewById(R.id.tvDialogMiddleBtn);

        // The fields are read only here, when the dialog is created.
        tvDialogTitle.setText(title);
        tvDialogMessage.setText(message);
        tvDialogLeftBtn.setText(left);
        tvDialogRightBtn.setText(right);
        tvDialogMiddleBtn.setText(middle);
        // GONE hides the button so it takes no space; otherwise it stays as the layout sets it.
        if (goneMiddle) {
            tvDialogMiddleBtn.setVisibility(View.GONE);
        }

        tvDialogLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses first, so the dialog closes even when no listener is set.
                dismiss();
                if (leftListener != null) {
                    leftListener.clickLeft();
                }
            }
        });

        tvDialogRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (rightListener != null) {
                    rightListener.clickRight();
                }
            }
        });
        tvDialogMiddleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (middleListener != null) {
                    middleListener.clickMiddle();
                }
            }
        });
    }

    /**
     * All three are null until their setters are called; until then a button only dismisses.
     */
    private OnLeftBtnClickListener leftListener;
    private OnRightBtnClickListener rightListener;
    private OnMiddleBtnClickListener middleListener;

    public interface OnLeftBtnClickListener {
        public void clickLeft();
    }

    public interface OnRightBtnClickListener {
        public void clickRight();
    }

    public interface OnMiddleBtnClickListener {
        public void clickMiddle();
    }

    public void setOnLeftBtnClickListener(OnLeftBtnClickListener listener) {
        this.leftListener = listener;
    }

    public void setOnRightBtnClickListener(OnRightBtnClickListener listener) {
        this.rightListener = listener;
    }

    public void setOnMiddleBtnClickListener(OnMiddleBtnClickListener listener) {
        this.middleListener = listener;
    }

}
