/*
 * Shows a two-button dialog with a close icon that switches between a plain message view and a
 * repair panel, llXiufu. setXiufuMessage shows the panel with progress text. setXiufuResultSuc and
 * setXiufuResultFail go back to the message view and relabel both buttons. Each button's click
 * handler chooses its action by comparing the button's current label, so the labels set by those
 * methods decide what a click does. Callers learn about clicks through three optional listener
 * interfaces, each read when the click happens.
 */
package com.lorleren.servicehall.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleren.servicehall.mvp.netconnect.NetFragmentNewest;
import com.lorleren.servicehall.tool.CommonUtils;
import com.youxin.servicehall.R;

public class XiufuDialog extends Dialog {
    private Context mContext;
    private TextView tvDialogMessage;
    private TextView tvDialogLeftBtn;
    private TextView tvDialogRightBtn;
    private TextView tvXiufu;
    private LinearLayout llXiufu;
    private ImageView ivDialogClose;
    //接口设置
    private OnLeftBtnClickListener leftListener;
    private OnRightBtnClickListener rightListener;
    private OnCancelBtnClickListener cancelListener;

    public XiufuDialog(@NonNull Context context) {
        // Uses the CustomProgress theme by default, while the second constructor takes a
        // caller-supplied theme.
        super(context, R.style.CustomProgress);
        this.mContext = context;
    }

    public XiufuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Cancelable is left at its default, so the back key can still close the dialog, and
        // closing it that way does not call cancelListener.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.view_xiufu_dialog);
        initViews();
    }

    private void initViews() {
        tvDialogMessage = (TextView) findViewById(R.id.tvDialogMessage);
        tvDialogLeftBtn = (TextView) findViewById(R.id.tvDialogLeftBtn);
        tvDialogRightBtn = (TextView) findViewById(R.id.tvDialogRightBtn);
        ivDialogClose = (ImageView) findViewById(R.id.ivDialogClose);
        tvXiufu = (TextView) findViewById(R.id.tvXiufu);
        llXiufu = (LinearLayout) findViewById(R.id.llXiufu);

        // Each creation starts on the message view with the repair panel hidden.
        tvDialogMessage.setVisibility(View.VISIBLE);
        llXiufu.setVisibility(View.GONE);

        ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.clickCancel();
                }
            }
        });

        tvDialogLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the shared NetFragmentNewest.isFromXiufu flag is true, the left button
                // does nothing at all.
                if (NetFragmentNewest.isFromXiufu) {
                    return;
                }
                // The view switches to the repair panel before the label is checked, so a label
                // matching none of the cases below still leaves the panel shown.
                tvDialogMessage.setVisibility(View.GONE);
                llXiufu.setVisibility(View.VISIBLE);
                String btnTxt = tvDialogLeftBtn.getText().toString();//左边的按钮文字
                if (btnTxt.equals("确定")) {
                    dismiss();
                } else if (btnTxt.equals("打电话")) {//左边按钮为“打电话”,点击进去电话界面
                    dismiss();
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + "4000000000"));
                    // FLAG_ACTIVITY_NEW_TASK lets the dial screen start even when mContext is not
                    // an Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (btnTxt.equals("自动修复")) {
                    if (leftListener != null) {
                        leftListener.clickLeft();
                    }
                }
            }
        });

        tvDialogRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String btnTxt = tvDialogRightBtn.getText().toString();//右边的按钮文字
                // Any label other than these two makes the right button do nothing, and only the
                // second case notifies rightListener.
                if (btnTxt.equals("取消")) {
                    dismiss();
                } else if (btnTxt.equals("QQ联系")) {//点击右按钮复制客服qq并打开QQ
                    CommonUtils.copyServerQQAndOpenQQ("4000000000");
                    dismiss();
                    if (rightListener != null)
                        rightListener.clickRight();
                }
            }
        });
    }

    //设置提示内容
    public void setXiufuMessage(String message) {
        // Views are looked up in onCreate, so this method and the two result setters need the
        // dialog to be shown or created first; until then the view fields are still null.
        tvDialogMessage.setVisibility(View.GONE);
        llXiufu.setVisibility(View.VISIBLE);
        tvXiufu.setText(message);
    }

    public void setXiufuResultSuc(String message, String leftText, String rightText) {
        tvDialogMessage.setVisibility(View.VISIBLE);
        llXiufu.setVisibility(View.GONE);
        tvDialogMessage.setText(message);
        tvDialogLeftBtn.setText(leftText);
        tvDialogRightBtn.setText(rightText);
    }

    /**
     * Takes the same steps as setXiufuResultSuc. The labels the caller passes decide what the
     * buttons do on their next click.
     */
    public void setXiufuResultFail(String message, String leftText, String rightText) {
        tvDialogMessage.setVisibility(View.VISIBLE);
        llXiufu.setVisibility(View.GONE);
        tvDialogMessage.setText(message);
        tvDialogLeftBtn.setText(leftText);
        tvDialogRightBtn.setText(rightText);
    }

    //各接口
    public interface OnLeftBtnClickListener {
        void clickLeft();
    }

    public interface OnRightBtnClickListener {
        void clickRight();
    }

    public interface OnCancelBtnClickListener {
        void clickCancel();
    }

    //各接口设置
    public void setOnLeftBtnClickListener(OnLeftBtnClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setOnRightBtnClickListener(OnRightBtnClickListener rightListener) {
        this.rightListener = rightListener;
    }

    /**
     * Registers the listener that is called only when the close icon is clicked.
     */
    public void setOCancelBtnClickListener(OnCancelBtnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

}
