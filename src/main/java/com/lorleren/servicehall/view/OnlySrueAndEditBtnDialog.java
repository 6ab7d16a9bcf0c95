/*
 * Shows a dialog with a title, an optional message, a text field and one confirm button, and hands
 * the trimmed field text to a listener on confirm. Constructors only store values; onCreate
 * inflates the layout and initViews applies them, keeping the layout's defaults for an empty title
 * or button label. The back key and outside taps cannot close it, so it closes only through the
 * close icon or the confirm button.
 */
package com.lorleren.servicehall.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youxin.servicehall.R;

public class OnlySrueAndEditBtnDialog extends Dialog {

    private String title;
    private String message;
    private String btnText;
    private String hint;
    private String phoneNumber;
    private OnSureAndEditBtnClickListener onSureAndEditBtnClickListener;
    private Context mContext;
    /**
     * When true, confirming also finishes the host, so the context passed in must then be an
     * Activity, or the cast throws ClassCastException.
     */
    private boolean needFinish = false;
    /**
     * False keeps the dialog open after confirm, so the listener can check the input and dismiss
     * the dialog itself.
     */
    private boolean autoDismiss = true;

    public OnlySrueAndEditBtnDialog(Context context) {
        super(context);
        this.mContext = context;
    }
    public OnlySrueAndEditBtnDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Prefills the field with phone, unless phone is empty.
     */
    public OnlySrueAndEditBtnDialog(Context context, String title, String message, String btnText, String phone,
                                    boolean finish) {
        super(context, R.style.CustomProgress);
        this.title = title;
        this.message = message;
        this.btnText = btnText;
        this.phoneNumber = phone;
        this.mContext = context;
        this.needFinish = finish;
    }

    /**
     * The only constructor that sets a hint or can turn autoDismiss off.
     */
    public OnlySrueAndEditBtnDialog(Context context,String title,String hint,boolean autoDismiss){
        super(context, R.style.CustomProgress);
        this.title = title;
        mContext = context;
        this.hint = hint;
        this.autoDismiss = autoDismiss;
    }

    public OnlySrueAndEditBtnDialog(Context context, String message,
                                    boolean finish) {
        super(context, R.style.CustomProgress);
        this.message = message;
        this.mContext = context;
        this.needFinish = finish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.view_only_sure_button_dialog);
        initViews();
    }

    private void initViews() {
        TextView tvSureTitle = (TextView) findViewById(R.id.tvSureTitle);
        TextView tvSureMessage = (TextView) findViewById(R.id.tvSureMessage);
        TextView tvSureBtn = (TextView) findViewById(R.id.tvSureBtn);
        LinearLayout phoneLL = (LinearLayout) findViewById(R.id.phoneLL);

        final EditText etSureBtn = (EditText) findViewById(R.id.phoneEdit);
        ImageView ivDialogClose = (ImageView) findViewById(R.id.iv_dlg_close);
        // The input row is shown whichever constructor was used.
        phoneLL.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(btnText)) {
            tvSureBtn.setText(btnText);
        }
        if (!TextUtils.isEmpty(title)) {
            tvSureTitle.setText(title);
        }
        // A missing message hides its view, and GONE also frees the space it would take.
        if (!TextUtils.isEmpty(message)) {
            tvSureMessage.setText(message);
        }else{
            tvSureMessage.setVisibility(View.GONE);
        }

        etSureBtn.setHint(hint);
        if (!TextUtils.isEmpty(phoneNumber)) {
            etSureBtn.setText(phoneNumber);
        }

        tvSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The steps run in this order: dismiss if allowed, then report the text, then
                // finish the activity if asked.
                if(autoDismiss)
                dismiss();
                if (onSureAndEditBtnClickListener != null) {
                    // The text is trimmed, so "  123 " arrives as "123", and an empty field gives
                    // an empty string.
                    onSureAndEditBtnClickListener.clickSure(etSureBtn.getText().toString().trim());
                }
                if (needFinish) {
                    Activity mActivity = (Activity) mContext;
                    mActivity.finish();
                }
            }
        });
        ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does not call the listener.
                dismiss();

            }
        });

    }

    public void setOnSureAndEidtBtnClickListener(OnSureAndEditBtnClickListener l) {
        this.onSureAndEditBtnClickListener = l;
    }

    public interface OnSureAndEditBtnClickListener {
        public void clickSure(String pNumber);
    }
}
