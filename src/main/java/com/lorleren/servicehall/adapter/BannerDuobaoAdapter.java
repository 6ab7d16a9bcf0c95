/*
 * Pages through a product's image urls, inflating a new page for each position and loading its
 * image through one shared PictureLoader with a default banner drawable. Pages are added to the
 * container on instantiate and removed on destroy, and the inflated view itself serves as the page
 * key.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorleren.servicehall.tool.PictureLoader;
import com.youxin.servicehall.R;

import java.util.List;

/**
 * Picture pager of a duobao product: one page per image url.
 */
public class BannerDuobaoAdapter extends PagerAdapter {

	private Context context;
	private List<String> imgs;
	private PictureLoader loader;

	public BannerDuobaoAdapter(Context context, List<String> imgs) {
		this.context = context;
		this.imgs = imgs;
		// Built once per adapter, so every page shares the same loader and default drawable.
		loader = new PictureLoader(R.drawable.bg_banner_duobao_default);
	}

	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(context, R.layout.item_banner_duobao, null);
		ImageView image = (ImageView) view.findViewById(R.id.ivBannerDuobao);
		loader.displayImage(imgs.get(position), image);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view that instantiateItem returned, so removing it undoes that add.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
