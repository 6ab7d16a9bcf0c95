// Stand-in for com.EVTALIA.offer.score.SetScoreWall of the bundled offer-wall SDK: says whether the
// score wall can be shown. There is no wall here, so never.
package com.EVTALIA.offer.score;

import android.content.Context;

public class SetScoreWall {

    public boolean ScoreWallManager(Context context) {
        return false;
    }
}
