// Stand-in for a.b.c.CommonManager of the (obfuscated) offer-wall SDK. There is no offer-wall
// service here: initialising registers nothing and no user data is collected.
package a.b.c;

import android.content.Context;

public class CommonManager {

    private static final CommonManager INSTANCE = new CommonManager();

    public static CommonManager getInstance(Context context) {
        return INSTANCE;
    }

    public void init(String appId, String appSecret, boolean testMode) {
    }

    public void setUserDataCollect(boolean collect) {
    }
}
