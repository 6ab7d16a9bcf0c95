/*
 * A static screen with back button and movie title; its request callbacks only forward to
 * BaseActivity, so network handling stays the base behavior.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;

import com.lorleren.servicehall.base.BaseActivity;
import com.lorleren.servicehall.net.NetError;
import com.youxin.servicehall.R;

public class MoiveActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moive_activity);
		showBackButton();
		setTitle(R.string.lable_see_moive);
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
