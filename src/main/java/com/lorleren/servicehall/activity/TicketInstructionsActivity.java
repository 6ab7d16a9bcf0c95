/*
 * Shows a fixed instructions screen: onCreate sets the layout and takes the title from a string
 * resource. It sends no requests, so both response callbacks and reloadData are empty.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

public class TicketInstructionsActivity extends BaseActivityNew {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_instructions);
		setTitleText(R.string.instructions);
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
