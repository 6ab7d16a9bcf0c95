/*
 * Shows one full-size image from a URL passed in the fragment arguments, with zoom gestures
 * handled by PhotoViewAttacher. onCreate reads the URL and builds the loader, and onCreateView
 * inflates the layout and wires the attacher's tap and long-press listeners. onActivityCreated
 * then starts the load, so the image view already exists when loading begins. A tap closes the
 * hosting activity, and a long press offers to save the picture only after a load has succeeded,
 * which canSave records.
 */
package com.lorleren.servicehall.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorleren.servicehall.eneity.ImageInfo;
import com.lorleren.servicehall.tool.BitmapUtil;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.DialogUtil;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.touch.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youxin.servicehall.R;

import java.util.UUID;

/**
 * 图片查看
 * 
 */
public class ImageDetailFragment extends Fragment {

	private String mImageUrl;
	private ImageView mImageView;
	private PhotoViewAttacher mAttacher;
	private PictureLoader fullLoader;
	private ProgressBar progressBar;
	/**
	 * Becomes true only in onLoadingComplete, so a long press does nothing while the image is
	 * still loading or after a failed load.
	 */
	private boolean canSave = false;

	public static ImageDetailFragment newInstance(ImageInfo info) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		// Only the full-size image URL goes into the arguments, so a fragment recreated by the
		// system still has its URL.
		args.putString("url", info.getFullimage());
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the URL stays null and is handed to the loader as is.
		mImageUrl = getArguments() != null ? getArguments().getString("url")
				: null;
		fullLoader = new PictureLoader(R.drawable.default_error, false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment,
				container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);
		// The attacher takes over gestures on the ImageView, so tap and long press are registered
		// on it rather than on the view.
		mAttacher = new PhotoViewAttacher(mImageView);

		mAttacher
				.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float x, float y) {
						// A tap ends the whole hosting activity, not just this fragment.
						getActivity().finish();
					}
				});
		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (canSave) {
					DialogUtil.showFuzhiDialog(getActivity(), "保存图片",
							new DialogUtil.OnSureClickListener() {

								@Override
								public void clickSure() {
									if (CommonUtils.hasSDCard()) {
										// Images go into a fixed folder at the root of external
										// storage, and a random UUID file name keeps each save
										// from overwriting an earlier one.
										String dirPath = Environment
												.getExternalStorageDirectory()
												.getPath()
												+ "/servicehall.servicehall/";
										String fileName = UUID.randomUUID()
												.toString()
												+ ".png";
										// The drawing cache renders what the ImageView currently
										// shows, so the saved bitmap is the displayed picture at
										// the view's size rather than the downloaded file. The
										// cache is disabled again afterwards to drop that bitmap.
										mImageView
												.setDrawingCacheEnabled(true);
										Bitmap b = mImageView.getDrawingCache();
										if (b != null) {
											if (BitmapUtil.saveBitmap2File(
													getActivity(), b, dirPath,
													fileName)) {
												ToastUtil.showToast("保存成功");
											} else {
												ToastUtil.showToast("保存失败");
											}
										} else {
											ToastUtil.showToast("保存失败");
										}
										mImageView.setDrawingCacheEnabled(false);
									} else {
										ToastUtil.showToast("保存失败");
									}
								}

							});
				}
				return false;
			}
		});
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fullLoader.displayImage(mImageUrl, mImageView,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = null;
						// Each failure type maps to a message that is only written to the log and
						// never shown to the user. A type not listed here leaves the message null.
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY:
							message = "图片太大无法显示";
							break;
						case UNKNOWN:
							message = "未知的错误";
							break;
						}
						Log.e("1", "图片 - " + message);
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
						// Lets the attacher take the size of the newly set bitmap into account
						// before the user zooms.
						mAttacher.update();

						canSave = true;
					}
				});
	}

}
