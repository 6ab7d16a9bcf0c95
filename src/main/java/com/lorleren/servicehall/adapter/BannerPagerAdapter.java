/*
 * Serves views that already exist as pages: each position adds the view at that index to the
 * container and destroyItem takes it out again, so the same view objects are used again whenever a
 * page comes back.
 */
package com.lorleren.servicehall.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the home banner: each page is one of the given views.
 */
public class BannerPagerAdapter extends PagerAdapter {

	private List<View> views;

	public BannerPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so destroyItem must remove it before the same position
		// is instantiated again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
