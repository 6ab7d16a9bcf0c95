package com.lorleren.servicehall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorleren.servicehall.activity.AboutRultActivity;
import com.lorleren.servicehall.activity.AcountInfoActivity;
import com.lorleren.servicehall.activity.ChargeActivity;
import com.lorleren.servicehall.activity.DailySignActivity;
import com.lorleren.servicehall.activity.GoldInfoActivity;
import com.lorleren.servicehall.activity.MoiveActivity;
import com.lorleren.servicehall.activity.PhoneCallActivity;
import com.lorleren.servicehall.activity.TVActivity;
import com.lorleren.servicehall.modle.MenuModel;

/**
 * Row taps of a MenuItemListAdapter list: opens the screen of the row's module, picked by its
 * lower-cased module name as on the home menu. A name without a screen does nothing.
 */
public class MenuItemListListner implements AdapterView.OnItemClickListener {

	private Context context;
	private Activity activity;

	public MenuItemListListner(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = ((MenuModel) parent.getItemAtPosition(position)).getModelname();
		Intent intent = null;
		if ("dailysign".equals(name)) {
			intent = new Intent(context, DailySignActivity.class);
		} else if ("accountsearch".equals(name)) {
			intent = new Intent(context, AcountInfoActivity.class);
		} else if ("rechargepayment".equals(name)) {
			intent = new Intent(context, ChargeActivity.class);
		} else if ("pointsredeem".equals(name)) {
			// GoldInfoActivity opens its gift tab for this action.
			intent = new Intent(context, GoldInfoActivity.class);
			intent.setAction("GoldForGift");
		} else if ("earnpoints".equals(name)) {
			// The rules screen, whose button opens the app wall.
			intent = new Intent(context, AboutRultActivity.class);
		} else if ("recentactivity".equals(name)) {
			intent = new Intent(context, AboutRultActivity.class);
			intent.putExtra("from", "nocheck");
		} else if ("youasuggest".equals(name)) {
			intent = new Intent(context, TVActivity.class);
		} else if ("seemovie".equals(name)) {
			intent = new Intent(context, MoiveActivity.class);
		} else if ("phonecall".equals(name)) {
			intent = new Intent(context, PhoneCallActivity.class);
		}
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}
