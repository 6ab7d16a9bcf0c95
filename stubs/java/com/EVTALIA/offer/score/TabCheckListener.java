// Stand-in for com.EVTALIA.offer.score.TabCheckListener of the bundled offer-wall SDK: a checked tab
// of ScoreActivity shows its page and takes the theme colour; the other tab turns black.
package com.EVTALIA.offer.score;

import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final ScoreActivity activity;

    public TabCheckListener(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tab ids are the page indexes.
        activity.currentTab = checkedId;
        activity.viewPager.setCurrentItem(checkedId);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton tab = (RadioButton) group.getChildAt(i);
            if (tab.getId() == checkedId && ScoreActivity.primaryColor != null) {
                tab.setTextColor(Color.parseColor(ScoreActivity.primaryColor));
            } else {
                tab.setTextColor(Color.BLACK);
            }
        }
    }
}
