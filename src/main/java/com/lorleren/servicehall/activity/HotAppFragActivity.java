/*
 * Sets its layout, then asks the Ads SDK to show an app wall over this activity.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.wandoujia.ads.sdk.Ads;
import com.youxin.servicehall.R;

public class HotAppFragActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotapp_fragactivity);
		Ads.showAppWall(this, "YOUR_APP_WALL_ID");
	}

}
