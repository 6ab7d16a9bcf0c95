package com.lorleren.servicehall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program as Android would: the stand-in backend runs in-process and the app is pointed
 * at it through the "other server" setting; the launcher activity is resolved from the manifest's
 * MAIN/LAUNCHER intent and launched; each activity it starts is followed (with the looper run)
 * and every screen's class and visible texts are printed.
 * Run it with `mvn -q test -Dtest=StartProgram` (plain `mvn test` skips it: it is not named *Test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    /** Launches the launcher and follows the started activities; returns the chain of screens. */
    public static List<Activity> launch(int maxScreens) {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        Intent next = new Intent(main).setClassName(app, found.get(0).activityInfo.name);
        List<Activity> chain = new ArrayList<Activity>();
        while (next != null && chain.size() < maxScreens) {
            Activity activity = start(next);
            chain.add(activity);
            next = null;
            // run the screen's timers (start ad countdown) until it starts the next one
            for (int i = 0; i < 20 && next == null; i++) {
                AppHarness.waitFor(() -> true);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
        return chain;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    @Test
    public void run() {
        System.out.println("stand-in backend: " + AppHarness.server().baseUrl());
        for (Activity activity : launch(5)) {
            System.out.println("== " + activity.getClass().getName());
            for (String text : visibleTexts(activity.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
        }
    }
}
