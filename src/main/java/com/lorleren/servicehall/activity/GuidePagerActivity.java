/*
 * Runs a three-page image guide with a row of grey dots, a highlight dot that slides to the
 * current page, and an open button that is shown only on the last page. Page changes animate the
 * highlight and post delayed messages to a Handler that shows or hides the button. The button
 * finishes the activity, first starting MainActivity unless the launching intent's action is
 * "formmenu".
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleren.servicehall.adapter.GuidePagerAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.BitmapUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerActivity extends BaseActivityNew {


	private ImageView curDot;

	/**
	 * Pixel distance between dot positions: the cursor width plus the 10px left padding given to
	 * every dot after the first.
	 */
	private int offset;

	private List<View> viewList;

	private ViewPager pager;

	private TextView open;

	/**
	 * Holds the previously selected page. It is the start point of the cursor animation and is
	 * used to detect leaving the last page, and it is updated only after both uses.
	 */
	private int curPos = 0;

	private LinearLayout dot;

	private static final int TO_THE_END = 0;

	private static final int LEAVE_FROM_END = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		goneTitle();

		viewList = getViewList();
		pager = (ViewPager) findViewById(R.id.contentPager);
		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(viewList);
		pager.setAdapter(pagerAdapter);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				moveCursorTo(position);
				// With three pages the last index is 2: selecting page 2 shows the button after
				// 500ms. Moving from 2 to 1 still sees curPos 2, so it cancels any pending show
				// and hides the button after 100ms.
				if (position == viewList.size() - 1) {
					handler.sendEmptyMessageDelayed(TO_THE_END, 500);
				} else if (curPos == viewList.size() - 1) {
					handler.removeMessages(TO_THE_END);
					handler.sendEmptyMessageDelayed(LEAVE_FROM_END, 100);
				}

				curPos = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		open = (TextView) findViewById(R.id.open);
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action check decides between only closing the guide and also starting
				// MainActivity.
				if ("formmenu".equals(getIntent().getAction())) {
					finish();
				} else {
					Intent i = new Intent(GuidePagerActivity.this, MainActivity.class);
					startActivity(i);
					finish();
				}
			}
		});

		dot = (LinearLayout) findViewById(R.id.ll_dot);
		// One grey dot per page view, so the dot count follows getViewList.
		for (int i = 0; i < viewList.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.bg_yindaoyeyuandian_hui);

			if (i > 0) {
				imageView.setPadding(10, 0, 0, 0);
			}

			dot.addView(imageView);
		}

		curDot = (ImageView) findViewById(R.id.cur_dot);
		// The listener is never removed and returns true, so offset is recomputed before every
		// draw and drawing is never cancelled.
		curDot.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						offset = curDot.getWidth() + 10;
						return true;
					}
				});
	}

	/**
	 * Builds three full-screen images, each decoded through BitmapUtil. The list size sets the
	 * number of pages and dots and the last-page index checked above.
	 */
	private List<View> getViewList() {
		List<View> views = new ArrayList<View>();
		ImageView view1 = new ImageView(this);
		view1.setScaleType(ImageView.ScaleType.FIT_XY);
		view1.setImageBitmap(BitmapUtil.readBitMap(mContext, R.drawable.guide1));
		view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		views.add(view1);

		ImageView view2 = new ImageView(this);
		view2.setScaleType(ImageView.ScaleType.FIT_XY);
		view2.setImageBitmap(BitmapUtil.readBitMap(mContext, R.drawable.guide2));
		view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		views.add(view2);

		ImageView view3 = new ImageView(this);
		view3.setScaleType(ImageView.ScaleType.FIT_XY);
		view3.setImageBitmap(BitmapUtil.readBitMap(mContext, R.drawable.guide3));
		view3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		views.add(view3);

		return views;
	}

	private void moveCursorTo(int pos) {
		// With a 20px cursor, offset is 30, so moving from page 0 to page 2 animates from 0 to
		// 60px. setFillAfter keeps the cursor at the end position.
		int startP = curPos * offset;
		int endP = pos * offset;
		TranslateAnimation alphaAnimation = new TranslateAnimation(startP, endP, 0, 0);
		alphaAnimation.setDuration(300);
		alphaAnimation.setFillAfter(true);
		curDot.startAnimation(alphaAnimation);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == TO_THE_END) {
				open.setVisibility(View.VISIBLE);
			} else if (msg.what == LEAVE_FROM_END) {
				open.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * The guide makes no requests, so the base class's request and reload hooks are left empty.
	 */
	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData jsonData) {

	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData jsonData) {

	}

	@Override
	public void reloadData() {

	}

}
