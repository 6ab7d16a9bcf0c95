// Stand-in for a.b.c.OWManager of the (obfuscated) offer-wall SDK. There is no offer wall here: it
// shows nothing and awards nothing, so no points balance ever changes and listeners are never called.
package a.b.c;

import android.content.Context;

import a.b.c.listener.IPointsListener;

public class OWManager {

    private static final OWManager INSTANCE = new OWManager();

    public static OWManager getInstance(Context context) {
        return INSTANCE;
    }

    public void initOfferWall() {
    }

    public void showOfferWallActivity() {
    }

    public void releaseOfferWall() {
    }

    public void registerPointsChangeListener(IPointsListener listener) {
    }

    public void unRegisterPointsChangeListener(IPointsListener listener) {
    }

    public void setBrowserTitleText(String title) {
    }

    public void setBrowserTitleBackgroundColor(int color) {
    }

    public void setPointsLayoutVisibility(boolean visible) {
    }

    public void setCustomUserId(String userId) {
    }
}
