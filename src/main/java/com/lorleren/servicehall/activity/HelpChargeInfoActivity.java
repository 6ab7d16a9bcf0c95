/*
 * Confirmation screen that shows the target username from the intent and, on button tap, passes
 * the help flag, userName and PackageInfo on to BuyPkgActivity when a PackageInfo was supplied, or
 * to BuyPkgListActivity otherwise. The help flag defaults to false when the extra is missing. It
 * sends no requests, so its request callbacks and reloadData are empty.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

public class HelpChargeInfoActivity extends BaseActivityNew {
	private boolean isHelp;
	private String userName;

	private PackageInfo packageInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpcharge_info_activity);
		setTitleText("确认购买信息");
		isHelp = getIntent().getBooleanExtra("help", false);
		userName = getIntent().getStringExtra("userName");
		packageInfo = (PackageInfo) getIntent().getSerializableExtra("PackageInfo");
		initView();
	}

	private void initView() {
		TextView tv = (TextView) this
				.findViewById(R.id.tv_helpcharge_info_username);
		tv.setText(userName);
		this.findViewById(R.id.btn_helpcharge_info).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent;
						// The same rule as in HelpChargeActivity: a chosen package skips the
						// package list.
						if (packageInfo != null) {
							intent = new Intent(
									mContext, BuyPkgActivity.class);
						} else {
							 intent = new Intent(mContext,
									BuyPkgListActivity.class);
						}
						intent.putExtra("help", isHelp);
						intent.putExtra("userName", userName);
						intent.putExtra("PackageInfo", packageInfo);
						startActivity(intent);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityManagers.addActivityToList(this);
	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) {
	}

	@Override
	public void reloadData() {
	}
}
