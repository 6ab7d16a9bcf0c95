/*
 * Shows a titled dialog with an editable text field and two buttons, returning the edited text
 * through a callback. The constructors store the title, initial text and button labels, and
 * onCreate inflates the layout and copies them into the views. Each button dismisses the dialog
 * and then notifies its listener if one is registered; only the right button passes on the text.
 */
package com.lorleren.servicehall.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youxin.servicehall.R;

public class EditDialog extends Dialog {
  /**
   * Left null by the first two constructors, which take no text.
   */
  private String title, message, left, right;
  private TextView tvDialogTitle, tvDialogLeftBtn, tvDialogRightBtn;
  private EditText etDialogMessage;
  private OnLeftBtnClickListener leftListener;
  private OnRightBtnClickListener rightListener;

  public interface OnLeftBtnClickListener {
    public void clickLeft();
  }

  public interface OnRightBtnClickListener {
    public void clickRight(String message);
  }

  public EditDialog(Context context) {
    super(context);
  }

  public EditDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  /**
   * flag and temp are accepted but neither stored nor used; only the theme and the four strings
   * take effect.
   */
  public EditDialog(Context context, int theme, boolean flag, String title, String message,
      String left, String right, String temp) {
    super(context, theme);
    this.title = title;
    this.message = message;
    this.left = left;
    this.right = right;
  }

  /**
   * f and temp are ignored, and the theme is fixed to CustomProgress as in the constructor below.
   */
  public EditDialog(Context context, boolean f, String title, String message, String left,
      String right, String temp) {
    super(context, R.style.CustomProgress);
    this.title = title;
    this.message = message;
    this.left = left;
    this.right = right;
  }

  public EditDialog(Context context, String title, String message, String left, String right) {
    super(context, R.style.CustomProgress);
    this.title = title;
    this.message = message;
    this.left = left;
    this.right = right;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Clears the window's default background so only the inflated layout's own drawing is visible.
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    setContentView(R.layout.view_edit_dialog);
    initViews();
  }

  /**
   * init view
   */
  private void initViews() {
    tvDialogTitle = (TextView) findViewById(R.id.tvDialogTitle);
    etDialogMessage = (EditText) findViewById(R.id.etDialogMessage);
    tvDialogLeftBtn = (TextView) findViewById(R.id.tvDialogLeftBtn);
    tvDialogRightBtn = (TextView) findViewById(R.id.tvDialogRightBtn);
    tvDialogTitle.setText(title);
    etDialogMessage.setText(message);
    tvDialogLeftBtn.setText(left);
    tvDialogRightBtn.setText(right);
    tvDialogLeftBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The dialog closes whether or not a listener has been set.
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
          // Reads the field's current text, including the user's edits, not the message originally
          // passed in.
          rightListener.clickRight(etDialogMessage.getText().toString());
        }
      }
    });
  }

  /**
   * Can be set before or after the dialog is shown, since the click handlers read the listener
   * fields only when a button is clicked.
   */
  public void setOnLeftBtnClickListener(OnLeftBtnClickListener leftListener) {
    this.leftListener = leftListener;
  }

  public void setOnRightBtnClickListener(OnRightBtnClickListener rightListener) {
    this.rightListener = rightListener;
  }
}
