// Stand-in for com.EVTALIA.offer.score.widget.ScoreAdListView of the bundled offer-wall SDK: the ad
// row above the score wall's tabs. There are no ads here (AppUtil.isAdListHidden), so it is empty.
package com.EVTALIA.offer.score.widget;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

public class ScoreAdListView extends LinearLayout {

    public ScoreAdListView(Context context, List pages, LinearLayout root) {
        super(context);
    }
}
