// Stand-in for com.EVTALIA.offer.score.TabPageChangeListener of the bundled offer-wall SDK: a page
// swiped to in ScoreActivity checks its tab and loads.
package com.EVTALIA.offer.score;

import android.support.v4.view.ViewPager;

import com.EVTALIA.offer.score.widget.ScorePageLoader;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    private final ScoreActivity activity;

    public TabPageChangeListener(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.tabGroup.check(position);
        ((ScorePageLoader) activity.pages.get(position)).load();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
