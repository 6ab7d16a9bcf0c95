// Stand-in for com.EVTALIA.offer.score.widget.ScoreTaskPage of the bundled offer-wall SDK: the
// "签到奖励" (sign-in tasks) page of the score wall, empty here (see ScorePageLoader).
package com.EVTALIA.offer.score.widget;

import android.content.Context;

public class ScoreTaskPage extends ScorePageLoader {

    public ScoreTaskPage(Context context, String appId, String userId) {
        super(context);
    }
}
