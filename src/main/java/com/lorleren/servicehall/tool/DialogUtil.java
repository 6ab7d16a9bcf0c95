/*
 * A reusable confirm dialog with a title, a message area and two buttons, plus static helpers that
 * each build a one-off AlertDialog from its own layout. An instance inflates its layout once in
 * the constructor and keeps the root view, so the setters change that same tree before or after
 * show(). The static helpers all call show() before setContentView, check activity.isFinishing()
 * first, and close the dialog before running any listener.
 */
package com.lorleren.servicehall.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleren.servicehall.activity.PublicWebViewActivity;
import com.youxin.servicehall.R;

/**
 * Every constructor goes through initView, so the button fields are never null once construction
 * returns.
 */
public class DialogUtil extends Dialog {
	/**
	 * Root of the inflated layout; every later findViewById for title, message and container goes
	 * through it.
	 */
	private View view;
	/**
	 * Kept so the int overloads can resolve string resources and setMsgStyle can apply a text
	 * appearance.
	 */
	private Context mContext;
	private Button btnCancel, btnSure;
	/**
	 * A single divider shared by both buttons, so setCancelButtonEnable and setSureButtonEnable
	 * both control it.
	 */
	private View divider;

	public DialogUtil(Context context) {
		// Uses the custom no-title style; the two-argument-flag constructor below keeps the base
		// Dialog theme instead.
		super(context, R.style.Theme_Dialog_NoTitle_Custom);
		initView(context);
	}

	public DialogUtil(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	public DialogUtil(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		// Inflating with a null parent means the layout's root layout_ attributes are not applied
		// against any parent here.
		setContentView(view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_dialog, null));
		divider = view.findViewById(R.id.view_dialog_divider);
		btnCancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
		btnSure = (Button) view.findViewById(R.id.btn_dialog_sure);
		// Installs the default behaviour in which either button only dismisses;
		// setSureButtonListner and setCancelButtonListner replace it.
		setListner();
	}

	public void setSureText(String text) {
		btnSure.setText(text);
	}

	public void setCancelText(String text) {
		btnCancel.setText(text);
	}

	public void setSureText(int stringId) {
		// Resolves the id through the stored context; an unknown id makes Resources throw before
		// any text changes.
		setSureText(mContext.getResources().getString(stringId));
	}

	public void setCancelText(int stringId) {
		setCancelText(mContext.getResources().getString(stringId));
	}

	private void setListner() {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setMessage(String msg) {
		((TextView) view.findViewById(R.id.tv_dialog_msg)).setText(msg);
	}

	public void setMessage(int msgId) {
		String msgStr = mContext.getResources().getString(msgId);
		((TextView) view.findViewById(R.id.tv_dialog_msg)).setText(msgStr);
	}

	public void setMessageView(View msgView) {
		// Removes every child of the container first, so repeated calls leave only the newest
		// view.
		LinearLayout container = (LinearLayout) view.findViewById(R.id.ll_dialog_msg_container);
		container.removeAllViews();
		container.addView(msgView);
	}

	public void setView(View view) {
		// The parameter hides the field, so the root is reached through this.view; otherwise this
		// behaves like setMessageView.
		LinearLayout container = (LinearLayout) this.view.findViewById(R.id.ll_dialog_msg_container);
		container.removeAllViews();
		container.addView(view);
	}

	public void setMsgStyle(int id) {
		((TextView) view.findViewById(R.id.tv_dialog_msg)).setTextAppearance(mContext, id);
	}

	public void setTitle(String title) {
		TextView view = (TextView) this.view.findViewById(R.id.tv_dialog_title);
		// Setting a title always makes the title and its top divider visible, even after
		// setTitleEnable(false).
		setTitleEnable(true);
		view.setText(title);
	}

	public void setTitle(int titleId) {
		setTitle(mContext.getResources().getString(titleId));
	}

	/**
	 * Shows or hides the title text and the top divider together, using GONE so the hidden views
	 * take no space.
	 */
	public void setTitleEnable(boolean enable) {
		TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		View title_divider = view.findViewById(R.id.wheelview_layout_divider_top);
		if (enable) {
			tv_title.setVisibility(View.VISIBLE);
			title_divider.setVisibility(View.VISIBLE);
		} else {
			tv_title.setVisibility(View.GONE);
			title_divider.setVisibility(View.GONE);
		}
	}

	public void setCancelButtonEnable(boolean enable) {
		// The divider follows whichever enable method ran last; e.g. setCancelButtonEnable(false)
		// then setSureButtonEnable(true) leaves the divider visible.
		btnCancel.setVisibility(enable ? View.VISIBLE : View.GONE);
		divider.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setSureButtonEnable(boolean enable) {
		divider.setVisibility(enable ? View.VISIBLE : View.GONE);
		btnSure.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setCancelButtonListner(View.OnClickListener listener) {
		// Replaces the default dismiss-only listener, so a listener that wants the dialog closed
		// must call dismiss itself.
		btnCancel.setOnClickListener(listener);
	}

	public void setSureButtonListner(View.OnClickListener listener) {
		btnSure.setOnClickListener(listener);
	}

	public interface OnChoiceImageSourceListener{
		public void clickPhotograph();
		public void clickAlbum();
	}
	/**
	 * Builds a chooser between two image sources; a null listener is allowed and only closes the
	 * dialog.
	 */
	public static void showImageSourceDialog(final Activity activity , final OnChoiceImageSourceListener listener){
		try {
			// Skips showing a window on an activity that is already finishing.
			if (activity.isFinishing()) {return;}
			final AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.setCanceledOnTouchOutside(true);
			// show() must come before setContentView, because AlertDialog installs its own layout
			// when first shown and would replace content set earlier.
			dialog.show();

			View sourceView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_image_source_layout, null);
			dialog.setContentView(sourceView);

			TextView tvPhotograph = (TextView) sourceView.findViewById(R.id.tvPhotograph);
			TextView tvAlbum = (TextView) sourceView.findViewById(R.id.tvAlbum);

			tvPhotograph.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes before the listener runs, so the callback can start
					// another screen with this dialog already gone.
					dialog.dismiss();
					if(null != listener) {
						listener.clickPhotograph();
					}
				}
			});

			tvAlbum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(null != listener) {
						listener.clickAlbum();
					}
				}
			});
		} catch (Exception e) {
			// Any failure while building the dialog is only logged, and the caller gets no signal.
			e.printStackTrace();
		}
	}

	public interface OnDeleteShuoListener{
		public void delte();
	}

	/**
	 * 删除说说的Dialog
	 */
	public static void showDeleteShuoDialog(final Activity activity , final OnDeleteShuoListener listener){
		try {
			if (activity.isFinishing()) {return;}
			final AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			View shuoView = LayoutInflater.from(activity).inflate(R.layout.view_delete_dialog, null);
			dialog.setContentView(shuoView);
			TextView tvCancel = (TextView) shuoView.findViewById(R.id.tvCancel);
			TextView tvDelete = (TextView) shuoView.findViewById(R.id.tvDelete);

			// Window attributes are changed after show(), so they apply to the live window:
			// anchored to the bottom and full screen width.
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setGravity(Gravity.BOTTOM);
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);

			tvDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(null != listener) {
						listener.delte();
					}
				}
			});

			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnSureClickListener{
		public void clickSure();
	}
	/**
	 * Unlike the helpers above there is no try/catch here, and touching outside does not close the
	 * dialog, so the user must pick a button.
	 */
	public static void showPyqAgreementDialog(final Activity activity,final OnSureClickListener listener){
		if(activity.isFinishing()) {return ;}
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		View agreementView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_pyq_agreement_layout, null);
		dialog.setContentView(agreementView);

		final CheckBox cbAgree = (CheckBox) agreementView.findViewById(R.id.cbAgree);
		TextView tvCancle = (TextView) agreementView.findViewById(R.id.tvCancle);
		TextView tvSure = (TextView) agreementView.findViewById(R.id.tvSure);
		LinearLayout llAgreement = (LinearLayout) agreementView.findViewById(R.id.llAgreement);
		// The agreement row opens the web view screen and passes the page title and address as the
		// "title" and "url" extras.
		llAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PublicWebViewActivity.class);
				intent.putExtra("title", "圈子用户协议");
				intent.putExtra("url", "http://agreement.example:8080/template/emptyhtml?ocode=YHXY");
				activity.startActivity(intent);
			}
		});

		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming only works with the box ticked: it dismisses, saves the accepted
				// flag, then calls the listener; otherwise a toast shows and the dialog stays
				// open.
				if(cbAgree.isChecked()){
					dialog.dismiss();
					SharePreUtil.getInstance().setPyqAgreement(true);
					if(null != listener) {
						listener.clickSure();
					}
				}else{
					ToastUtil.showToast("请阅读并点击同意圈子用户协议");
				}
			}
		});

		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling saves nothing and does not call the listener.
				dialog.dismiss();
			}
		});

	}


	/**
	 * Same flow as showPyqAgreementDialog, but with its own layout, agreement page, stored flag
	 * and toast text.
	 */
	public static void showYiyuanAgreementDialog(final Activity activity,final OnSureClickListener listener){
		if(activity.isFinishing()) {return ;}
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		View agreementView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_yiyuan_agreement_layout, null);
		dialog.setContentView(agreementView);

		final CheckBox cbAgree = (CheckBox) agreementView.findViewById(R.id.cbAgree);
		TextView tvCancle = (TextView) agreementView.findViewById(R.id.tvCancle);
		TextView tvSure = (TextView) agreementView.findViewById(R.id.tvSure);
		LinearLayout llAgreement = (LinearLayout) agreementView.findViewById(R.id.llAgreement);
		llAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PublicWebViewActivity.class);
				intent.putExtra("title", "一元夺宝平台支持者协议");
				intent.putExtra("url", "http://agreement.example:8080/template/emptyhtml?ocode=yydbxy");
				activity.startActivity(intent);
			}
		});

		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cbAgree.isChecked()){
					dialog.dismiss();
					SharePreUtil.getInstance().setYiyuanAgreement(true);
					if(null != listener) {
						listener.clickSure();
					}
				}else{
					ToastUtil.showToast("请阅读并点击同意一元夺宝协议");
				}
			}
		});

		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**显示一段文本，点击后回调复制**/
	public static void showFuzhiDialog(final Activity activity , final String kouLing , final OnSureClickListener listener){
		// Unlike the other helpers, touching outside keeps the default behaviour, and exceptions
		// are dropped without being logged.
		try {
			if (activity.isFinishing()) {return;}
			final AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.show();
			View shuoView = LayoutInflater.from(activity).inflate(R.layout.view_copy_dialog, null);
			dialog.setContentView(shuoView);
			LinearLayout llFuzhi = (LinearLayout) shuoView.findViewById(R.id.llFuzhi);
			TextView tv = (TextView) shuoView.findViewById(R.id.tvFuzhi);
			// The supplied text is shown as given; tapping anywhere on the enclosing row closes
			// the dialog and then calls the listener.
			tv.setText(kouLing);
			llFuzhi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(null != listener) {
						listener.clickSure();
					}
				}
			});

		} catch (Exception e) {
		}
	}
}
