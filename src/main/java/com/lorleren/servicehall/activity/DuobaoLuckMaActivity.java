/*
 * Shows the luck codes passed as a comma-separated string in the "arg1" extra, one code per line.
 * It sends no requests, so its callbacks are empty.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

/**
 * 参与夺宝的运气码
 * 
 */
public class DuobaoLuckMaActivity extends BaseActivityNew {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duobao_luckma_activity);
		setTitleText("幸运码");

		TextView tvLuckma = (TextView) findViewById(R.id.tvLuckma);
		String luckma = getIntent().getStringExtra("arg1");
		// Each comma becomes a line break. For example, "101,102,103" shows as three lines.
		tvLuckma.setText(luckma.replace(",", "\n"));

	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {

	}

	@Override
	public void reloadData() {

	}
	
	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) {
		
	}
}
