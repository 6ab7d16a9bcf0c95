/*
 * Opens every activity the app's manifest declares under Robolectric, each with the extras its
 * callers would send, and reports every failure at once. Before the test, setUp points the app at
 * the server and signs in a new user so screens that need one can open.
 */
package com.lorleren.servicehall;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenEveryScreenTest {

    @Before
    public void setUp() {
        AppHarness.pointAppAtServer();
        // The pay screens and the daily tasks are only ever opened by a signed-in user (their
        // callers send a signed-out one to the login screen), whose balance the login cached.
        AppHarness.signInNewUser();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredActivityOpens() throws Exception {
        // GET_ACTIVITIES fills the activities array from the manifest, and each entry's name is
        // the fully qualified class that Class.forName loads below.
        ActivityInfo[] declared = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<String>();
        for (ActivityInfo info : declared) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
            try {
                // ScreenExtras supplies the keys each screen reads, or a bare intent for the rest;
                // setup runs the activity through create, start and resume.
                Robolectric.buildActivity(type, ScreenExtras.intentFor(type)).setup();
                AppHarness.waitFor(() -> true);
            } catch (Throwable t) {
                failed.add(info.name + ": " + t);
            }
        }
        // The message puts each failure on its own line.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
