package com.lorleren.servicehall;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

/** The extras each screen's callers pass, for opening a screen the way the program does. */
final class ScreenExtras {
    private ScreenExtras() {
    }

    static Intent intentFor(Class<? extends Activity> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        return intent;
    }
}
