/*
 * Shows a dialog that cannot be cancelled, with an optional title, an optional message, a single
 * confirm button and a close icon. The constructors only store the texts and the needFinish flag.
 * onCreate builds the layout and initViews fills it in, so the stored texts are applied when the
 * dialog is first created. The confirm button and the close icon both dismiss the dialog and, when
 * needFinish is set, finish the host context as an Activity. Only the confirm button also notifies
 * the registered OnSureBtnClickListener.
 */
package com.lorleren.servicehall.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youxin.servicehall.R;

public class OnlySureBtnDialog extends Dialog {
    private Context mContext;
    //可自定义
    private String title, message,btnText;
    /**
     * Defaults to true, so any constructor without a needFinish argument finishes the host
     * Activity whenever the dialog is closed.
     */
    private boolean needFinish=true;
    private OnSureBtnClickListener onSureBtnClickListener;

    public OnlySureBtnDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public OnlySureBtnDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public OnlySureBtnDialog(@NonNull Context context, String message) {
        super(context, R.style.CustomProgress);
        this.message = message;
        this.mContext = context;
    }

    public OnlySureBtnDialog(@NonNull Context context, String message, boolean needFinish) {
        super(context, R.style.CustomProgress);
        this.message = message;
        this.mContext = context;
        this.needFinish=needFinish;
    }

    public OnlySureBtnDialog(@NonNull Context context, String title, String message, boolean needFinish) {
        super(context, R.style.CustomProgress);
        this.title = title;
        this.message = message;
        this.mContext = context;
        this.needFinish=needFinish;
    }

    public OnlySureBtnDialog(@NonNull Context context, String title, String message, String btnText,boolean needFinish) {
        super(context, R.style.CustomProgress);
        this.title = title;
        this.message = message;
        this.btnText = btnText;
        this.mContext = context;
        this.needFinish=needFinish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        // Together with the line above, this stops back presses and outside touches from closing
        // the dialog, so the two click handlers are the only ways out.
        setCancelable(false);
        setContentView(R.layout.view_only_sure_button_dialog);
        initViews();
    }

    private void initViews() {
        TextView tvSureTitle = (TextView) findViewById(R.id.tvSureTitle);
        TextView tvSureMessage = (TextView) findViewById(R.id.tvSureMessage);
        TextView tvSureBtn = (TextView) findViewById(R.id.tvSureBtn);
        ImageView ivDlgClose = (ImageView) findViewById(R.id.iv_dlg_close);
        // An empty or null text leaves whatever the layout defines for the button and the title,
        // while an empty message hides its view entirely.
        if(!TextUtils.isEmpty(btnText)){
            tvSureBtn.setText(btnText);
        }
        if (!TextUtils.isEmpty(title)) {
            tvSureTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            tvSureMessage.setText(message);
        } else {
            tvSureMessage.setVisibility(View.GONE);
        }
        tvSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is called and before finishing, so
                // the listener runs with the dialog already gone. The cast requires mContext to be
                // an Activity whenever needFinish is true.
                dismiss();
                if (onSureBtnClickListener != null) {
                    onSureBtnClickListener.clickSure();
                }
                if (needFinish)
                   ((Activity) mContext).finish();
            }
        });
        // The close icon takes the same exit path as the confirm button but never calls
        // onSureBtnClickListener.
        ivDlgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (needFinish)
                    ((Activity) mContext).finish();
            }
        });
    }


    //接口
    public interface OnSureBtnClickListener {
        void clickSure();
    }

    //设置接口监听
    public void setOnSureBtnClickListener(OnSureBtnClickListener onSureBtnClickListener) {
        this.onSureBtnClickListener = onSureBtnClickListener;
    }
}
