/*
 * Gives each older screen a shared frame: onCreate installs a title layout, and setContentView
 * then places the subclass's layout in its content area. Requests go through doRequestNetWork, and
 * their answers return to requestSuccess, requestError and requestListSuccess, each of which
 * closes the loading dialog that showLoading opened.
 */
package com.lorleren.servicehall.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorleren.servicehall.net.BaseRequest;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.NetWorkEngin;
import com.lorleren.servicehall.net.NetWorkObserver;
import com.lorleren.servicehall.tool.NetErrorUtil;
import com.lorleren.servicehall.tool.NetStatusUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.ProgressHUD;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Base of the older screens: a title bar with a back button over the content, a loading dialog,
 * toasts and requests through NetWorkEngin whose answers come back as NetWorkObserver callbacks.
 */
public abstract class BaseActivity extends Activity implements NetWorkObserver {
	protected Context context;
	protected Activity activity;
	private FrameLayout layContent;
	private TextView tvTitle;
	private ProgressHUD mProgressHUD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		// Calls Activity's own version, because this class's setContentView fills layContent,
		// which is still null here; subclasses must therefore call super.onCreate before their own
		// setContentView.
		super.setContentView(R.layout.comm_title_activity);
		layContent = (FrameLayout) findViewById(R.id.comm_activity_content);
		tvTitle = (TextView) findViewById(R.id.comm_activity_title_tv);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(inflate(layoutResID));
	}

	@Override
	public void setContentView(View view) {
		// Clears earlier content so each call replaces the screen body rather than stacking views.
		layContent.removeAllViews();
		layContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Writes the same text into the title bar, so both setTitle forms reach it.
		tvTitle.setText(title);
	}

	/**
	 * Public with a View parameter, the signature an android:onClick layout attribute needs.
	 */
	public void TitleBackOnclick(View v) {
		finish();
	}

	protected void showBackButton() {
		findViewById(R.id.comm_activity_title_left_ibtn).setVisibility(View.VISIBLE);
	}

	protected View inflate(int layoutResID) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(layoutResID, null);
	}

	protected void toast(String msg) {
		ToastUtil.showToast(msg);
	}

	protected boolean hasNetBeforeCall() {
		return NetStatusUtil.checkNetworkInfo();
	}

	protected String doRequestNetWork(BaseRequest request, Class<?> respClass) {
		// The id is the 14-digit local time followed by a random suffix from 0 to 99999. It comes
		// back as the taskid of the callbacks, so a screen can tell its requests apart.
		String taskid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + new Random().nextInt(100000);
		new NetWorkEngin(this, taskid, this, respClass).requestNetWork(request);
		return taskid;
	}

	public void showLoading(String msg) {
		if (isFinishing()) return;
		// Replaces the stored dialog, so dismissLoading closes only the latest one.
		mProgressHUD = ProgressHUD.show(this, msg);
	}

	public void dismissLoading() {
		if (mProgressHUD != null && mProgressHUD.isShowing()) {
			mProgressHUD.dismiss();
		}
	}

	@Override
	public void requestSuccess(String taskid, Object responseObj) {
		// Subclasses that override these callbacks need super or their own dismissLoading, or the
		// dialog stays open.
		dismissLoading();
		Log.i(getClass().getSimpleName(), "onResponse : " + responseObj);
	}

	@Override
	public void requestError(String taskid, NetError error) {
		dismissLoading();
		NetErrorUtil.ErrorToast(this, error);
		Log.i(getClass().getSimpleName(), "onErrorResponse : " + error.getMessage());
	}

	@Override
	public void requestListSuccess(String taskid, List<Object> responseObj) {
		dismissLoading();
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog before the window goes away.
		dismissLoading();
		super.onDestroy();
	}
}
