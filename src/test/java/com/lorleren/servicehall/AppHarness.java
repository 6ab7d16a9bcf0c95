package com.lorleren.servicehall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.SharePreUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/**
 * What the job tests share: the stand-in backend (one per JVM), the app pointed at it through the
 * "other server" setting, a signed-in user, and waiting for the app's HTTP answers.
 */
public final class AppHarness {
    private static StubServer server;
    private static final AtomicInteger numbers = new AtomicInteger();
    private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    private AppHarness() {
    }

    /** The backend, started on the first call. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /**
     * Call in each test's @Before (Robolectric gives each test a fresh Application): forgets what
     * an earlier test left in the app's settings and points the app at the backend as the user
     * info page's "other server" dialog does.
     */
    public static StubServer pointAppAtServer() {
        String url = server().baseUrl();
        SharePreUtil pref = SharePreUtil.getInstance();
        pref.clear();
        pref.setBaseServerUrl(url);
        pref.setBasePicServerUrl(url);
        pref.setIsChangeUrl(true);
        Constants.NEW_HOST_URL = url;
        Constants.PICTURE_HOST_URL = url;
        return server;
    }

    /** A mobile number no other test uses. */
    public static String newMobile() {
        return String.format("139%08d", numbers.incrementAndGet());
    }

    /** A new account (password "123456"), signed in through the app as the login screen does. */
    public static Store.Account signInNewUser() {
        return signIn(newMobile(), "123456");
    }

    /**
     * Creates the account in the backend and signs it in through the app's /rest/signin; then
     * stores what the login screen stores on success: session, user info, password, logged in.
     */
    public static Store.Account signIn(String mobile, String password) {
        Store.Account account;
        synchronized (server().store) {
            account = server.store.addAccount(mobile, password);
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", mobile));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("pushtype", "1"));
        AtomicReference<SimpleJsonData> answer = new AtomicReference<SimpleJsonData>();
        new UserBusiness().doLogin(params, new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData data) {
                answer.set(data);
            }

            @Override
            public void onRequestFailed(SimpleJsonData data) {
                answer.set(data);
            }
        });
        waitFor(() -> answer.get() != null);
        if (answer.get().getResult() != 1) {
            throw new AssertionError("sign-in refused: " + answer.get().getMessage());
        }
        SharePreUtil pref = SharePreUtil.getInstance();
        pref.setSession(answer.get().getJsessionid());
        pref.setPassword(password);
        pref.setUserInfo(JSON.parseObject(answer.get().getData(), UserInfo.class));
        pref.setHasLogin(true);
        return account;
    }

    /** Builds the screen the intent names and brings it to the front; closeScreens() destroys it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Call in @After: destroys the screens open() built. Some run a countdown thread that posts to
     * the main looper, and a tick that lands while Robolectric sets up the next test fails that test.
     */
    public static void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        screens.clear();
    }

    /**
     * A click on a view the screen guards against double clicks (CommonUtils.isFastClick, which
     * ignores a click within a second of the last guarded one, on any screen).
     */
    public static void guardedClick(Activity activity, int id) {
        try {
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        }
        activity.findViewById(id).performClick();
    }

    /** Runs the main looper until the condition holds; fails after about 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited 10 s in vain");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
