/*
 * Shows a no-package screen whose title depends on the boolean "help" extra. Without it, the
 * header also shows a right-hand text that opens HelpChargeActivity. The connect button opens the
 * system Wi-Fi settings and closes this screen.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.youxin.servicehall.R;

public class HaveNoPackageActivity extends BaseActivityNew {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_have_no_package);
		boolean isHelp = getIntent().getBooleanExtra("help", false);
		if (isHelp) {
			setTitleText(R.string.lable_index_item_10);
		} else {
			setTitleText(R.string.lable_index_item_8);
			showHeadRightText("帮他人购买");
		}
		findViewById(R.id.btnGoToConnect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				finish();
			}
		});
	}

	@Override
	public void clickHeadRightText() {
		startActivity(new Intent(this,HelpChargeActivity.class));
	}
}
