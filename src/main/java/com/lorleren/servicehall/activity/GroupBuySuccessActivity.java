/*
 * Shows the group-buy success layout and closes the screen when its tv_group_buy_success view is
 * tapped.
 */
package com.lorleren.servicehall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.youxin.servicehall.R;

/**
 * 跟团买成功界面
 */
public class GroupBuySuccessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_buy_success);
		findViewById(R.id.tv_group_buy_success).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
