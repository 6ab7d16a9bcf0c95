// Stand-in for com.EVTALIA.offer.score.widget.ScorePageLoader of the bundled offer-wall SDK: a page
// of the score wall that fills itself when shown. The wall has no server here, so there is nothing
// to load and the page stays empty.
package com.EVTALIA.offer.score.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ScorePageLoader extends FrameLayout {

    public ScorePageLoader(Context context) {
        super(context);
    }

    public void load() {
    }
}
