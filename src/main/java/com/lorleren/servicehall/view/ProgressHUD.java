/*
 * Shows a centred progress dialog with a spinning image and an optional message, kept as one
 * shared instance in the static dialoghud. Both public show methods funnel into the private show.
 * If that instance is still showing, the private show updates its message instead of creating a
 * second dialog. onStop clears the shared reference when that instance stops, so the next show
 * builds a fresh dialog.
 */
package com.lorleren.servicehall.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.youxin.servicehall.R;

public class ProgressHUD extends Dialog {
    private Context context;
    /**
     * This is assigned only in show and cleared only in onStop when this instance stops, so it is
     * non-null from the creating show until that dialog stops.
     */
    private static ProgressHUD dialoghud;

    public ProgressHUD(Context context) {
        super(context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The spinner animation is attached and started on every window focus change, which also
        // covers the first time the window gains focus after show.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        imageView.setBackgroundResource(R.drawable.progress_hud_spinner);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The identity check keeps an older instance that stops late from clearing a newer dialog
        // stored in dialoghud.
        if (dialoghud == this) {
            dialoghud = null;
        }
    }

    public void setMessage(CharSequence message) {
        // Empty or null text is ignored rather than hiding the view, so show(ctx, "A") followed by
        // show(ctx, "") while the first dialog is still up keeps displaying A.
        if (message != null && message.length() > 0) {
            findViewById(android.support.design.R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(android.support.design.R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    public ProgressHUD(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static ProgressHUD show(Context context, int message) {
        return show(context, context.getString(message).toString());
    }

    public static ProgressHUD show(Context context, String message) {
        return show(context, message, true, true, null);
    }

    private static ProgressHUD show(Context context,
                                    CharSequence message,
                                    boolean indeterminate,
                                    boolean cancelable,
                                    DialogInterface.OnCancelListener cancelListener) {

        if (dialoghud != null && dialoghud.isShowing()) {
            dialoghud.setMessage(message);
            return dialoghud;
        }
        dialoghud = new ProgressHUD(context, R.style.ProgressHUD);
        dialoghud.setTitle("");
        // requestWindowFeature has to run before setContentView below, otherwise the platform
        // throws.
        dialoghud.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoghud.setContentView(R.layout.view_progress_hud);
        if (message == null || message.length() == 0) {
            dialoghud.findViewById(android.support.design.R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialoghud.findViewById(android.support.design.R.id.message);
            txt.setText(message);
        }
        dialoghud.setCancelable(cancelable);
        dialoghud.setCanceledOnTouchOutside(false);
        dialoghud.setOnCancelListener(cancelListener);
        WindowManager.LayoutParams lp = dialoghud.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Dims the content behind the dialog by 20 percent.
        lp.dimAmount = 0.2f;
        dialoghud.getWindow().setAttributes(lp);
        dialoghud.show();
        return dialoghud;
    }
}
