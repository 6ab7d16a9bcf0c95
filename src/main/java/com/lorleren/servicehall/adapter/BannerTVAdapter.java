/*
 * Drives a ViewPager of TV banner ads, giving one freshly inflated image page per
 * AdvertisementInfo and loading each picture through a placeholder-backed PictureLoader. A tap
 * posts a click statistic, then opens an external URL, the in-app web view, or one named activity
 * according to the ad's type. The inflated page view is itself the key object handed back to the
 * pager.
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
import com.lorleren.servicehall.callback.TongjiCallback;
import com.lorleren.servicehall.eneity.AdvertisementInfo;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.tool.PictureLoader;
import com.youxin.servicehall.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerTVAdapter extends PagerAdapter {
    Context context;
    List<AdvertisementInfo> list;
    private PictureLoader loader;

    public BannerTVAdapter(Context context, List<AdvertisementInfo> list) {
        this.list = list;
        this.context = context;
        loader = new PictureLoader(R.drawable.img_global_refresh_icon);
    }

    /**
     * The container is the ViewPager, and object is the view that instantiateItem returned for
     * this page.
     */
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public Object instantiateItem(View view, int position) {
        View v = View.inflate(context, R.layout.viewpager_item, null);
        ((ViewPager) view).addView(v);
        ImageView imageView = (ImageView) v.findViewById(R.id.image);
        final AdvertisementInfo adInfo = list.get(position);
        // The image URL goes to the loader exactly as stored, with no conversion step before it.
        loader.displayImage(adInfo.getImageurl(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                TongjiCallback tongjiCallback = new TongjiCallback(context);
                // Fields are used raw, so a null oid is concatenated into the key as the text
                // "null" and a null title is passed through unchanged.
                tongjiCallback.addClickToServer(TongjiParams.clickParams("ADV_看电视_" + adInfo.getOid(), "BANNER", adInfo.getOtitle()));
                Map<String,String> valuesAdvNumMap  = new HashMap<>();
                valuesAdvNumMap.put("电视广告点击", adInfo.getOtitle());

                // getOtype() must be non-null because equals is called directly on it; an
                // unmatched type opens nothing after the click has been posted.
                if (adInfo.getOtype().equals("E_WEBVIEW")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(adInfo.getUrl());
                    intent.setData(content_url);
                    // startActivity needs an Activity context, since no NEW_TASK flag is set, and
                    // an app able to handle the URL; otherwise it throws.
                    context.startActivity(intent);
                } else if (adInfo.getOtype().equals("I_WEBVIEW")) {
                    Intent noticeIntent = new Intent(context, PublicWebViewActivity.class);
                    noticeIntent.putExtra("title", adInfo.getOtitle());
                    noticeIntent.putExtra("url", adInfo.getUrl());
                    context.startActivity(noticeIntent);
                } else if (adInfo.getOtype().equals("ACTIVITY")) {
                    // getUrl() must be non-null here, and only this exact value starts an
                    // activity.
                    if (adInfo.getUrl().equals("DuoYiyuanActivity")) {
                        Intent i = new Intent(context, DuoYiyuanActivity.class);
                        i.putExtra("arg1", -1);
                        context.startActivity(i);
                    }
                }

            }
        });

        return v;
    }

    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void startUpdate(View container) {
    }

    public void finishUpdate(View container) {
    }
}
