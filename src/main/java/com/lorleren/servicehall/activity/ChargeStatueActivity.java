/*
 * Shows a top-up result from intent extras: when "ChargeStatu" is true the amount text from
 * "ChargeValue" is revealed, otherwise the success label is hidden and the failure label shown.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivity;
import com.youxin.servicehall.R;

public class ChargeStatueActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_statu_activity);
		setTitle(R.string.lable_charge);
		showBackButton();
		Intent intent = getIntent();
		String value = intent.getStringExtra("ChargeValue");
		// Defaults to false, so a missing extra shows the failure view.
		boolean statu = intent.getBooleanExtra("ChargeStatu", false);
		if (statu) {
			TextView tvValue = (TextView) findViewById(R.id.charge_statu_tv_charge_value);
			tvValue.setVisibility(View.VISIBLE);
			tvValue.setText(value);
		} else {
			TextView tvSuccess = (TextView) findViewById(R.id.charge_statu_tv_success);
			TextView tvFalse = (TextView) findViewById(R.id.charge_statu_tv_false);
			tvSuccess.setVisibility(View.GONE);
			tvFalse.setVisibility(View.VISIBLE);
		}
		
	}

}
