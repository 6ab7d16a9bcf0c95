/*
 * A static screen with back button and phone-call title; its request callbacks only forward to
 * BaseActivity, keeping the base network handling.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;

import com.lorleren.servicehall.base.BaseActivity;
import com.lorleren.servicehall.net.NetError;
import com.youxin.servicehall.R;

public class PhoneCallActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moive_activity); // 与 MoiveActivity 共用布局
		showBackButton();
		setTitle(R.string.lable_phone_call);
	}

	@Override
	public void requestSuccess(String taskid, Object responseObj) {
		super.requestSuccess(taskid, responseObj);
	}

	@Override
	public void requestError(String taskid, NetError error) {
		super.requestError(taskid, error);
	}

}
