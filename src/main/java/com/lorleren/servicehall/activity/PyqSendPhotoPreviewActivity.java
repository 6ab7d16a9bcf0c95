/*
 * Full-screen swipeable preview of local image files, with the list of paths in "arg1" and the
 * starting index in "arg2". A counter shows the current index as "n/total". Deleting asks for
 * confirmation, removes the path from the shared list, rebuilds the pager and keeps the index in
 * range. The activity closes when the last image is removed. Whenever a deletion happened, finish
 * returns the edited list as "arg1" with RESULT_OK.
 */
package com.lorleren.servicehall.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.lorleren.servicehall.view.touch.HackyViewPager;
import com.lorleren.servicehall.view.touch.PhotoView;
import com.youxin.servicehall.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PyqSendPhotoPreviewActivity
 * @Description: 企业圈发布动态图片预览页
 */
public class PyqSendPhotoPreviewActivity extends BaseActivityNew implements
		View.OnClickListener {
	/**
	 * Index of the image on screen; -1 means the "arg2" extra was missing.
	 */
	private int position;
	/**
	 * Image file paths; deletions edit this same list, and finish returns it.
	 */
	private ArrayList<String> mlist;
	private TextView tvCurrentPhoto;
	private ImageView tvDeletePhoto, ivBack;
	private HackyViewPager mVPtouch;
	
	/**
	 * 是否删除了图片
	 */
	private boolean hasChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pyq_photos_preview_activity);
		goneTitle();
		position = getIntent().getIntExtra("arg2", -1);
		mlist = (ArrayList<String>) getIntent().getSerializableExtra("arg1");
		initView();
	}

	private void initView() {
		tvCurrentPhoto = (TextView) findViewById(R.id.tvCurrentPhoto);
		tvDeletePhoto = (ImageView) findViewById(R.id.tvDeletePhoto);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		// The back listener is set before the data check below, so the user can still leave when
		// the data is invalid.
		ivBack.setOnClickListener(this);

		tvDeletePhoto.setOnClickListener(this);
		if (null == mlist || mlist.size() <= 0 || position == -1) {
			new OnlySureBtnDialog(mContext, "数据异常，请退出重试！", true).show();
			return;
		}
		// The counter is one-based, so index 0 of 3 shows "1/3".
		tvCurrentPhoto.setText((position + 1) + "/" + mlist.size());

		mVPtouch = (HackyViewPager) findViewById(R.id.touch_viewpager);

		reflash();

	}

	private void reflash() {
		// A new adapter is set instead of notifying the old one, because a PagerAdapter that keeps
		// the default getItemPosition would not redraw pages that already exist after a removal.
		mVPtouch.setAdapter(new ViewPagerAdapter(mlist));
		mVPtouch.setCurrentItem(position);
		mVPtouch.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The callback parameter shadows the field, so the field is written through the
				// outer class reference.
				PyqSendPhotoPreviewActivity.this.position = position;
				if (mlist != null
						&& mlist.get(PyqSendPhotoPreviewActivity.this.position) != null) {
					tvCurrentPhoto.setText((PyqSendPhotoPreviewActivity.this.position + 1)
							+ "/" + mlist.size());
				}
			}

			@Override
			public void onPageScrolled(int position, float v, int i1) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;

		case R.id.tvDeletePhoto:
			LikeIOSDialog dialog = new LikeIOSDialog(mContext,
					"确定要删除这张吗？", "取消", "确定");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			dialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {

				@Override
				public void clickRight() {
					hasChange = true;
					// Deleting the last item moves the index back: with 3 images at index 2 the
					// index becomes 1 and the counter shows "2/2". Deleting any other item keeps
					// the index, which then points at the image that followed.
					if (position + 1 == mlist.size()) {
						mlist.remove(position);
						position = position - 1;
					} else {
						mlist.remove(position);
					}

					if (mlist.size() > 0) {
						reflash();
						tvCurrentPhoto.setText((position + 1) + "/"
								+ mlist.size());
						mVPtouch.setCurrentItem(position);
					} else {
						// Removing the only image leaves the list empty, so the screen closes and
						// finish returns the empty list.
						finish();
					}
				}
			});
			break;
		}
	}

	/** 把本地图片文件转化成bitmap */
	public static Bitmap getLoacalBitmap(String url) {
		// Decodes a file path into a Bitmap and returns null when the file does not exist; the
		// finally block closes the stream on both paths.
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void reloadData() {
	}

	/**
	 * @ClassName: ViewPagerAdapter
	 * @Description: 图片预览
	 */
	class ViewPagerAdapter extends PagerAdapter {

		private List<String> list;
		PictureLoader loader;

		public ViewPagerAdapter(List<String> list) {
			this.list = list;
			loader = new PictureLoader(R.drawable.default_error);
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			PhotoView mView = new PhotoView(container.getContext());
			// The list holds bare file paths, so the file scheme is added before the path reaches
			// the loader.
			loader.displayImage("file://" + list.get(position), mView);
			container.addView(mView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return mView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object returned by instantiateItem is the PhotoView itself, which is why
			// isViewFromObject compares them directly.
			PhotoView view = (PhotoView) object;
			container.removeView(view);
		}
	}

	@Override
	protected void reqeustFailure(int actionId, SimpleJsonData data) {
	}

	@Override
	protected void reqeustSuccess(int actionId, SimpleJsonData data) {
		
	}

	@Override
	public void finish() {
		// Without a deletion no result is set, so the caller receives the default canceled result.
		if (hasChange) {
			Intent i = new Intent();
			i.putExtra("arg1", mlist);
			setResult(Activity.RESULT_OK, i);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only asks the runtime to collect garbage; the runtime may choose not to run it.
		System.gc();
	}

}
