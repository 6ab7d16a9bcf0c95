/*
 * Activity whose onCreate writes a debug log entry tagged SplashActivity and then defers to the
 * Activity superclass.
 */
package com.lorleren.servicehall.mvp.adstartup;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class SplashActivity extends Activity {
    private final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }
}
