// Stand-in for com.EVTALIA.offer.score.GetScoreWall of the bundled offer-wall SDK, which brought up
// the score wall. There is no wall here: it shows nothing.
package com.EVTALIA.offer.score;

import android.content.Context;

public class GetScoreWall {

    public void get(Context context) {
    }
}
