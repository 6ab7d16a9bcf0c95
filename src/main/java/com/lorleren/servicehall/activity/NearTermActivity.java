/*
 * A static screen showing its layout with a back button and the near-term title.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;

import com.lorleren.servicehall.base.BaseActivity;
import com.youxin.servicehall.R;

public class NearTermActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_term_activity);
		setTitle(getString(R.string.label_title_nearterm));
		showBackButton();
	}
}
