// Stand-in for com.EVTALIA.offer.score.TabPagerAdapter of the bundled offer-wall SDK: the pages of
// ScoreActivity (its pages list, each a View) in its ViewPager.
package com.EVTALIA.offer.score;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class TabPagerAdapter extends PagerAdapter {

    private final ScoreActivity activity;

    public TabPagerAdapter(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) activity.pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
