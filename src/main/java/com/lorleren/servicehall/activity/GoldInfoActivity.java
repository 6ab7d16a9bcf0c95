/*
 * Builds a two-tab screen in BaseGroupFragActivity's init hook: account gold info and
 * gold-for-gift exchange.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.view.View;

import com.lorleren.servicehall.base.BaseGroupFragActivity;
import com.lorleren.servicehall.fragment.GoldForGiftFragment;
import com.lorleren.servicehall.fragment.GoldInfoFragment;
import com.youxin.servicehall.R;

public class GoldInfoActivity extends BaseGroupFragActivity {

	@Override
	protected void init() {
		setContentView(R.layout.gold_info_fragactivity);
		showBackButton();
		setFootViewResource(R.layout.tabgroup_gold_tabitem);
		setFragClean(false);
		addTabFrag(0, getString(R.string.lable_goldforgift_tab_acount),
				GoldInfoFragment.class, null);
		addTabFrag(0, getString(R.string.lable_goldforgift_tab_gold),
				GoldForGiftFragment.class, null);
		
		Intent intent = getIntent();
		String tag = intent.getAction();
		// The action "GoldForGift" opens on the exchange tab; a null or other action keeps the
		// default tab.
		if (tag != null && "GoldForGift".equals(tag)) {
			setCurrentTab(1);
		}

	}

	public void OnMenuItemClick(View v) {

	}

	@Override
	public void finish() {
		super.finish();
	}

}
