package com.lorleren.servicehall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the entertainment tabs, one fragment per menu. A state adapter, so a rebuilt tab list
 * gets its new fragments instead of the ones the manager kept from an earlier adapter.
 */
public class WenyuPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments;

	public WenyuPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
