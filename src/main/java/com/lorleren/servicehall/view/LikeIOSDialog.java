/*
 * Builds a modal dialog with a title bar, a message, left and right buttons, an optional middle
 * button and a close icon, filled from the values given to whichever constructor is used. Nothing
 * is shown until onCreate inflates the layout and initViews applies those values, so the texts can
 * only come from a constructor. Each button's handler dismisses the dialog and then calls its
 * listener. The listener fields are read at click time, so the chained setters work before or
 * after show().
 */
package com.lorleren.servicehall.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youxin.servicehall.R;

public class LikeIOSDialog extends Dialog {

    private TextView tvDialogTitle;
    private TextView tvDialogMessage;
    private TextView tvDialogLeftBtn;
    private TextView tvDialogRightBtn;
    private TextView tvDialogMiddleBtn;
    private LinearLayout llDialogMiddleBtn;
    private RelativeLayout rlDialogTitle;

    private ImageView ivDialogClose;

    private String text;
    private String right;
    private String left;
    private String message;
    private String title;
    private String middle;
    private OnLeftBtnClickListener leftListener;
    private OnRightBtnClickListener rightListener;
    private OnMiddleBtnClickListener middleListener;
    private OnCancelBtnClickListener cancelListener;

    /**
     * -100 means "not set"; any other value turns the message left-aligned, whatever that value
     * is.
     */
    private int msgGravity = -100;
    /**
     * Hidden by default; only the isNew constructor and the two constructors taking goneMiddle
     * change it.
     */
    private boolean goneMiddle = true;
    private boolean goneTitle = false;
    private View.OnClickListener onClickListener;
    /**
     * When true, empty labels hide their buttons and taps on the middle text go to
     * onClickListener.
     */
    private boolean isNew;


    public LikeIOSDialog(Context context) {
        super(context);
    }

    public LikeIOSDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * No title is stored, so initViews shows the warm_prompt string as the title.
     */
    public LikeIOSDialog(Context context, String msg, String left, String right) {
        super(context, R.style.CustomProgress);
        this.message = msg;
        this.left = left;
        this.right = right;
    }
    public LikeIOSDialog(Context context, String msg, String left, String right, int msgGravity) {
        super(context, R.style.CustomProgress);
        this.message = msg;
        this.left = left;
        this.right = right;
        this.msgGravity = msgGravity;
    }

    public LikeIOSDialog(Context context, String title, String message, String left, String right) {
        super(context, R.style.CustomProgress);
        this.message = message;
        this.left = left;
        this.right = right;
        this.title = title;
    }

    /**
     * The only constructor that sets isNew and onClickListener; with isNew true, onClickListener
     * must be non-null or tapping the middle text throws NullPointerException.
     */
    public LikeIOSDialog(Context context, String title, String message, String middle, boolean isNew
        , View.OnClickListener l) {
        super(context, R.style.CustomProgress);
        this.title = title;
        this.message = message;
        this.middle = middle;
        this.onClickListener = l;
        this.isNew = isNew;
        goneMiddle = false;
    }

    /**
     * Leaves title null, so the default title is shown; passing goneMiddle false shows the middle
     * button row.
     */
    public LikeIOSDialog(Context context, boolean goneMiddle, String message, String left, String middle, String right) {
        super(context, R.style.CustomProgress);
        this.message = message;
        this.left = left;
        this.right = right;
        this.middle = middle;
        this.goneMiddle = goneMiddle;
    }
    public LikeIOSDialog(Context context, boolean goneTitle, boolean goneMiddle, String title, String message, String left, String middle, String right) {
        super(context, R.style.CustomProgress);
        this.title = title;
        this.message = message;
        this.left = left;
        this.right = right;
        this.middle = middle;
        this.goneMiddle = goneMiddle;
        this.goneTitle = goneTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps do not close the dialog, but the back key still cancels it, because
        // setCancelable is not called, and that path does not call cancelListener.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.view_like_ios_dialog);

        // Must follow setContentView, since initViews finds its views in that layout.
        initViews();

    }

    private void initViews() {
        rlDialogTitle = (RelativeLayout) findViewById(R.id.rlDialogTitle);
        llDialogMiddleBtn = (LinearLayout) findViewById(R.id.llDialogMiddleBtn);
        tvDialogTitle = (TextView) findViewById(R.id.tvDialogTitle);
        tvDialogMessage = (TextView) findViewById(R.id.tvDialogMessage);
        tvDialogLeftBtn = (TextView) findViewById(R.id.tvDialogLeftBtn);
        tvDialogRightBtn = (TextView) findViewById(R.id.tvDialogRightBtn);
        tvDialogMiddleBtn = (TextView)findViewById(R.id.tvDialogMiddleBtn);
        ivDialogClose = (ImageView) findViewById(R.id.ivDialogClose);
        if(msgGravity != -100) {
            tvDialogMessage.setGravity(Gravity.LEFT);
        }
        // A null or empty title falls back to the warm_prompt string resource.
        if (TextUtils.isEmpty(title)) {
            tvDialogTitle.setText(R.string.warm_prompt);
        } else {
            tvDialogTitle.setText(title);
        }
        // Labels left null by the simpler constructors display as empty text.
        tvDialogMessage.setText(message);
        tvDialogLeftBtn.setText(left);
        tvDialogRightBtn.setText(right);
        tvDialogMiddleBtn.setText(middle);
        if(goneMiddle){
            llDialogMiddleBtn.setVisibility(View.GONE);
        }else{
            llDialogMiddleBtn.setVisibility(View.VISIBLE);
        }
        if(goneTitle){
            rlDialogTitle.setVisibility(View.GONE);
        }else{
            rlDialogTitle.setVisibility(View.VISIBLE);
        }
        // For example, a dialog built with only a middle label hides both side buttons.
        if(isNew){
            if(TextUtils.isEmpty(left)){
                tvDialogLeftBtn.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(right)){
                tvDialogRightBtn.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(middle)){
                tvDialogMiddleBtn.setVisibility(View.GONE);
            }
            // Dismisses before calling onClickListener, in the same order as the other buttons.
            tvDialogMiddleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onClickListener.onClick(v);
                }
            });


        }

        // The close icon is the only control that calls cancelListener.
        ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(null != cancelListener){
                    cancelListener.clickCancel();
                }
            }
        });
        tvDialogLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (leftListener != null) leftListener.clickLeft();
            }
        });
        tvDialogRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (rightListener != null) rightListener.clickRight();
            }
        });
        // The middle row as a whole reports to middleListener.
        llDialogMiddleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(middleListener != null){ middleListener.clickMiddle();}
            }
        });
    }
    /**
     * Returns this so the setters can be chained after construction.
     */
    public LikeIOSDialog setOnLeftBtnClickListener(OnLeftBtnClickListener l) {
        leftListener = l;
        return this;
    }

    public LikeIOSDialog setOnRightBtnClickListener(OnRightBtnClickListener l) {
        rightListener = l;
        return this;
    }
    public LikeIOSDialog setOnMiddleBtnClickListener(OnMiddleBtnClickListener l) {
        middleListener = l;
        return this;
    }
    public LikeIOSDialog setOnCancelBtnClickListener(OnCancelBtnClickListener l) {
        cancelListener = l;
        return this;
    }
    public interface OnRightBtnClickListener {
        public void clickRight();
    }

    public interface OnLeftBtnClickListener {
        public void clickLeft();
    }

    public interface OnMiddleBtnClickListener {
        public void clickMiddle();
    }

    public interface OnCancelBtnClickListener {
        public void clickCancel();
    }

}
