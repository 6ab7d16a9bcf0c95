// Stand-in for com.EVTALIA.offer.score.widget.ScoreOfferPage of the bundled offer-wall SDK: the
// "精品推荐" (offers) page of the score wall, empty here (see ScorePageLoader).
package com.EVTALIA.offer.score.widget;

import android.content.Context;

public class ScoreOfferPage extends ScorePageLoader {

    public ScoreOfferPage(Context context, String appId, String userId) {
        super(context);
    }
}
