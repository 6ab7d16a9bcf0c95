// Stand-in for com.EVTALIA.offer.score.widget.ScoreHeaderView of the bundled offer-wall SDK: the
// score wall's title bar, showing the wall id on the theme colour.
package com.EVTALIA.offer.score.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class ScoreHeaderView extends TextView {

    public ScoreHeaderView(Context context, String wallId, String color) {
        super(context);
        setText(wallId);
        setTextSize(20.0f);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        if (color != null) {
            setBackgroundColor(Color.parseColor(color));
        }
    }
}
