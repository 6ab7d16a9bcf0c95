// Stand-in for com.EVTALIA.offer.init.AdConfigTask of the bundled offer-wall SDK. It keeps the app
// and user ids where the score wall (ScoreActivity) reads them, in the "Id" preferences. The wall's
// config server is unknown (its address decodes to ""), so no config is fetched.
package com.EVTALIA.offer.init;

import android.content.Context;
import android.os.AsyncTask;

public class AdConfigTask extends AsyncTask<String, Void, Void> {

    private final Context context;
    private final String appId, userId;

    public AdConfigTask(Context context, String appId, String userId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.userId = userId;
    }

    @Override
    protected Void doInBackground(String... urls) {
        context.getSharedPreferences("Id", Context.MODE_PRIVATE).edit()
                .putString("appid", appId)
                .putString("uid", userId)
                .commit();
        return null;
    }
}
