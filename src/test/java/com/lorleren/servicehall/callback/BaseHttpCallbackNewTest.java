/*
 * Runs BaseHttpCallbackNew against a real local HTTP server on a free port and checks both what
 * reaches the server and what comes back. startServer points the app's "other server" preference
 * and Constants.NEW_HOST_URL at that server before each test, and stopServer clears the
 * preferences afterwards. answer serves three fixed paths and logs each request in seen, while
 * await turns the main looper until a result is delivered. The tests cover handler messages keyed
 * by page id and the automatic sign-in and retry after a lost session.
 */
package com.lorleren.servicehall.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpCallbackNewTest {

    private HttpServer server;
    /** "path body cookie" of each request the server got */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back below through getAddress; a backlog
        // of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rest/", this::answer);
        server.start();
        // the "other server" setting, as the user info page sets it
        SharePreUtil.getInstance().setBaseServerUrl("http://127.0.0.1:" + server.getAddress().getPort());
        SharePreUtil.getInstance().setIsChangeUrl(true);
        // This static field is what the tests build request URLs from, so it must be set before
        // any request.
        Constants.NEW_HOST_URL = SharePreUtil.getInstance().getBaseServerUrl();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the preferences keeps login and session values from leaking into the next test.
        SharePreUtil.getInstance().clear();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        seen.add(path + " " + body + " " + cookie);
        int status = 200;
        String json;
        switch (path) {
            case "/rest/v1/getapstatus":
                json = "{\"result\":1,\"message\":\"ok\",\"data\":\"{\\\"free\\\":1}\"}";
                break;
            case "/rest/signin":
                // Sign-in succeeds only for this user and password, and only then sets the session
                // cookie JSESSIONID=fresh.
                boolean known = body.contains("username=13800000000") && body.contains("password=secret");
                if (known) {
                    exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=fresh; Path=/");
                }
                json = known ? "{\"result\":1}" : "{\"result\":2,\"message\":\"密码错误\"}";
                break;
            case "/rest/v1/getappuserinfowithpyq":
                // Answers 901 unless the request carried exactly the fresh cookie, which is how
                // the second test causes a lost session.
                json = "JSESSIONID=fresh".equals(cookie)
                        ? "{\"result\":1,\"data\":\"{\\\"pyq_user_id\\\":7}\"}"
                        : "{\"result\":901,\"message\":\"请重新登录\"}";
                break;
            // Any other path gets a plain-text 503.
            default:
                status = 503;
                json = "busy";
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        // The length is given in bytes, not characters, since each Chinese character takes several
        // bytes in UTF-8.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 10 seconds, idling the main looper on each 10 ms pass so callbacks posted
        // there can run; the final assert fails if the condition never held.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    private static RequestParams params() {
        RequestParams params = new RequestParams("utf-8");
        List<BasicNameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("apmac", "00:11"));
        // A single body pair apmac=00:11, which the server receives URL-encoded as apmac=00%3A11.
        params.addBodyParameter(pairs);
        return params;
    }

    @Test
    public void answersAndFailuresReachTheHandlerUnderThePageId() throws InterruptedException {
        List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // The two calls differ in their boolean arguments, and the answers show them carried
        // through: the first returns isToastMsg true and isReload false, and the second returns
        // isReload and isList true and isToastMsg false.
        callback.requestWithAutoLogin(HttpMethod.POST, Constants.NEW_HOST_URL + "/rest/v1/getapstatus",
                params(), 100001, handler, false, true, false, null);
        await(() -> messages.size() == 1);
        callback.requestWithAutoLogin(HttpMethod.POST, Constants.NEW_HOST_URL + "/rest/v1/unknown",
                params(), 100002, handler, true, false, true, null);
        await(() -> messages.size() == 2);

        SimpleJsonData ok = (SimpleJsonData) messages.get(0).getData().getSerializable("resultData");
        assertEquals(100001, messages.get(0).what);
        assertEquals(1, ok.getResult());
        assertEquals("{\"free\":1}", ok.getData());
        assertTrue(ok.isToastMsg());
        assertFalse(ok.isReload());
        assertTrue(seen.get(0).startsWith("/rest/v1/getapstatus apmac=00%3A11 "));

        SimpleJsonData failed = (SimpleJsonData) messages.get(1).getData().getSerializable("resultData");
        assertEquals(100002, messages.get(1).what);
        // A non-200 response becomes a result equal to the HTTP status, here 503.
        assertEquals(503, failed.getResult());
        assertTrue(failed.isReload());
        assertTrue(failed.isList());
        assertFalse(failed.isToastMsg());
    }

    @Test
    public void aLostSessionSignsInAgainAndRepeatsTheRequestOnce() throws InterruptedException {
        SharePreUtil pref = SharePreUtil.getInstance();
        pref.setHasLogin(true);
        pref.setUserName("13800000000");
        pref.setPassword("secret");
        // A stored session the server will reject, alongside the user name and password it accepts
        // for signing in again.
        pref.setSession("expired");
        List<SimpleJsonData> answers = new ArrayList<>();
        new BaseHttpCallbackNew().requestWithAutoLogin(Constants.NEW_HOST_URL + "/rest/v1/getappuserinfowithpyq",
                params(), new OnRequestComplete() {
                    @Override
                    public void onRequestSuccess(SimpleJsonData data) {
                        answers.add(data);
                    }
                });
        await(() -> answers.size() == 1);

        assertEquals(1, answers.get(0).getResult());
        assertEquals("{\"pyq_user_id\":7}", answers.get(0).getData());
        assertEquals("fresh", pref.getSession());
        // Exactly three requests reach the server: the original with the old cookie, the sign-in,
        // and one retry with the new cookie. The caller receives only the retry's answer.
        assertEquals(3, seen.size());
        assertTrue(seen.get(0).endsWith(" JSESSIONID=expired"));
        assertTrue(seen.get(1).startsWith("/rest/signin "));
        assertTrue(seen.get(2).endsWith(" JSESSIONID=fresh"));
    }
}
