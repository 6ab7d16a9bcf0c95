/*
 * Supplies banner pages to a ViewPager from AdvertisementInfo items, with each page an image
 * loaded from the ad's image URL. A tap is routed by otype. E_WEBVIEW opens the URL through a
 * system VIEW intent, I_WEBVIEW opens PublicWebViewActivity with title and url extras, and
 * ACTIVITY starts DuoYiyuanActivity when the url names it. instantiateItem adds each page to the
 * pager and returns the page view itself, destroyItem removes it, and isViewFromObject pairs them
 * by identity.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lorleren.servicehall.activity.DuoYiyuanActivity;
import com.lorleren.servicehall.activity.PublicWebViewActivity;
import com.lorleren.servicehall.eneity.AdvertisementInfo;
import com.lorleren.servicehall.tool.PictureLoader;
import com.youxin.servicehall.R;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
	List<AdvertisementInfo> list;
	Context context;
	private PictureLoader loader;

	public BannerAdapter(Context context, List<AdvertisementInfo> list) {

		this.list = list;
		this.context = context;
		loader = new PictureLoader(R.drawable.img_global_refresh_icon);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView((View) object);

	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return list.size();

	}

	@Override
	public Object instantiateItem(View container, int position) {
		final View view2 = View.inflate(context, R.layout.viewpager_item, null);
		((ViewPager) container).addView(view2);
		ImageView image = (ImageView) view2.findViewById(R.id.image);
		final AdvertisementInfo adInfo = list.get(position);
		// The image URL is used as given; the list adapters first pass theirs through
		// Utils.getImageUrl.
		loader.displayImage(adInfo.getImageurl(), image);
		
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A missing type ignores the tap, and any type other than the three handled below
				// does nothing either.
				if (adInfo.getOtype() == null) return;
				if (adInfo.getOtype().equals("E_WEBVIEW")) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(adInfo.getUrl());
					intent.setData(content_url);
					context.startActivity(intent);
				} else if (adInfo.getOtype().equals("I_WEBVIEW")) {
					Intent toPublicWebViewActivity = new Intent(context,
							PublicWebViewActivity.class);
					toPublicWebViewActivity.putExtra("title",
							adInfo.getOtitle());
					toPublicWebViewActivity.putExtra("url", adInfo.getUrl());
					context.startActivity(toPublicWebViewActivity);
				} else if (adInfo.getOtype().equals("ACTIVITY")) {
					// For ACTIVITY the url field holds a screen name rather than an address; only
					// "DuoYiyuanActivity" is recognised, and other names are ignored.
					if(adInfo.getUrl().equals("DuoYiyuanActivity")){
						Intent toDuoYiyuanActivity = new Intent(context,
								DuoYiyuanActivity.class);
						toDuoYiyuanActivity.putExtra("arg1", -1);
						context.startActivity(toDuoYiyuanActivity);
					}
				}
			}
		});

		return view2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// Matches because instantiateItem returns the inflated page view as the page's key object.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null here while restoreState ignores its input means no pager-specific state
		// survives recreation.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}
}
