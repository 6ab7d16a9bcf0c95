/*
 * Feeds a ViewPager with one banner page per AdvertisementInfo in the list, inflating a fresh
 * image view for each page and loading its picture through a PictureLoader that shows a
 * placeholder drawable. Tapping a banner first reports the click through two statistics calls,
 * then routes by the ad's type to an external VIEW intent, the in-app web view activity, or one
 * named activity. The page object handed to the pager is the inflated view itself, so
 * isViewFromObject compares by identity and destroyItem removes that same object.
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
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.PictureLoader;
import com.youxin.servicehall.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerNetAdapter extends PagerAdapter {
    Context context;
    List<AdvertisementInfo> list;
    private PictureLoader loader;

    public BannerNetAdapter(Context context, List<AdvertisementInfo> list) {
        this.list = list;
        this.context = context;
        loader = new PictureLoader(R.drawable.img_global_refresh_icon);
    }

    /**
     * Uses the View-based PagerAdapter callbacks, which the ViewGroup overloads in PagerAdapter
     * forward to, so the container passed in is the ViewPager and the cast holds.
     */
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Every call inflates a new page and nothing is recycled; the returned view is the key that
     * isViewFromObject and destroyItem later receive.
     */
    public Object instantiateItem(View view, int position) {
        View v = View.inflate(context, R.layout.viewpager_item, null);
        ((ViewPager) view).addView(v);
        ImageView imageView = (ImageView) v.findViewById(R.id.image);
        // position comes from the pager and must be below list.size(), which getCount reports from
        // the same live list.
        final AdvertisementInfo adInfo = list.get(position);
        loader.displayImage(CommonUtils.getImageUrl(adInfo.getImageurl()), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                TongjiCallback tongjiCallback = new TongjiCallback(context);
                tongjiCallback.addClickToServer(TongjiParams.clickParams("ADV_上网_" + CommonUtils.IsNullOrNot(adInfo.getOid()),
                        "BANNER", CommonUtils.IsNullOrNot(adInfo.getOtitle())));
                Map<String,String> valuesAdvNumMap  = new HashMap<>();
                valuesAdvNumMap.put("上网广告点击", adInfo.getOtitle());
                TongjiParams.umengClickNetPageADVNum(context, valuesAdvNumMap);
                // Dispatch uses exact, case-sensitive type strings; any other type only records
                // the click statistics and opens nothing.
                if (CommonUtils.IsNullOrNot(adInfo.getOtype()).equals("E_WEBVIEW")) {
                    Intent intent = new Intent();
                    // No FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity; if no
                    // installed app handles the URL, startActivity throws
                    // ActivityNotFoundException.
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(adInfo.getUrl());
                    intent.setData(content_url);
                    context.startActivity(intent);
                } else if (CommonUtils.IsNullOrNot(adInfo.getOtype()).equals("I_WEBVIEW")) {
                    Intent noticeIntent = new Intent(context, PublicWebViewActivity.class);
                    noticeIntent.putExtra("title", adInfo.getOtitle());
                    noticeIntent.putExtra("url", adInfo.getUrl());
                    context.startActivity(noticeIntent);
                } else if (CommonUtils.IsNullOrNot(adInfo.getOtype()).equals("ACTIVITY")) {
                    // Only this one fixed value launches anything, and getUrl() must be non-null
                    // because equals is called on it.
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
        return view == object;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null means the pager keeps no adapter state across recreation, which is why
     * restoreState ignores its arguments.
     */
    public Parcelable saveState() {
        return null;
    }

    public void startUpdate(View container) {
    }

    public void finishUpdate(View container) {
    }
}
