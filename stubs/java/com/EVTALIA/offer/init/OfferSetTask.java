// Stand-in for com.EVTALIA.offer.init.OfferSetTask of the bundled offer-wall SDK, which fetched the
// wall's settings. The server is unknown (its address decodes to ""), so there are none to fetch:
// the task does nothing.
package com.EVTALIA.offer.init;

import android.content.Context;
import android.os.AsyncTask;

public class OfferSetTask extends AsyncTask<String, Void, Void> {

    public OfferSetTask(Context context, String appId) {
    }

    @Override
    protected Void doInBackground(String... urls) {
        return null;
    }
}
