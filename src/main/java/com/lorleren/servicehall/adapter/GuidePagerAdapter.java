package com.lorleren.servicehall.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages of the guide screen: each page is one of the given views, as on the home banner.
 */
public class GuidePagerAdapter extends BannerPagerAdapter {

	public GuidePagerAdapter(List<View> views) {
		super(views);
	}
}
