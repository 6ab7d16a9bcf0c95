/*
 * Full-screen swipeable viewer for the ImageInfo list passed as "arg1", opening at index "arg2"
 * (default 0), with one ImageDetailFragment per page. A text indicator shows the 1-based page
 * number and the page count through the viewpager_indicator string and is updated on every page
 * change. After the activity is recreated, the saved position replaces the intent's index.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.ImageInfo;
import com.lorleren.servicehall.fragment.ImageDetailFragment;
import com.lorleren.servicehall.view.touch.HackyViewPager;
import com.youxin.servicehall.R;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity {
	private static final String STATE_POSITION = "STATE_POSITION";
	private int pagerPosition;
	private HackyViewPager mPager;
	private TextView tvCurrentPhoto;
	private ImageView ivBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		pagerPosition = getIntent().getIntExtra("arg2", 0);
		ArrayList<ImageInfo> fileList = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("arg1");

		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}});
		mPager = (HackyViewPager)findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), fileList);
		mPager.setAdapter(mAdapter);
		
		tvCurrentPhoto = (TextView)findViewById(R.id.tvCurrentPhoto);
		// The first text always says page 1. If the start index is not 0, setCurrentItem below
		// fires onPageSelected and corrects it: with arg2 = 3 and 5 images, the arguments become 4
		// and 5.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		tvCurrentPhoto.setText(text);
		// 更新下标
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int arg0) {
				CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
				tvCurrentPhoto.setText(text);
			}
		});

		// Restored after the listener is attached, so moving to the saved page also updates the
		// indicator.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * A state-saving adapter, so off-screen pages can have their fragments destroyed and their
	 * state kept, which limits memory with many images.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public ArrayList<ImageInfo> fileList;		
		public ImagePagerAdapter(FragmentManager fm, ArrayList<ImageInfo> fileList){
			super(fm);
			this.fileList = fileList;
		}
		@Override
		public int getCount() {
			// A missing "arg1" extra gives an empty pager rather than an error here.
			return fileList == null ? 0 : fileList.size();
		}
		@Override
		public Fragment getItem(int position) {
			// Builds a new fragment for the requested index; the adapter decides when a page is
			// created again.
			return ImageDetailFragment.newInstance(fileList.get(position));
		}
	}
}
