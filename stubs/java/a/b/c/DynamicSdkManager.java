// Stand-in for a.b.c.DynamicSdkManager of the (obfuscated) offer-wall SDK, which loads the wall's
// code at run time. There is none to load here, so loading never completes.
package a.b.c;

import android.content.Context;

public class DynamicSdkManager {

    private static final DynamicSdkManager INSTANCE = new DynamicSdkManager();

    public static DynamicSdkManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSdkLoadComplete() {
        return false;
    }
}
