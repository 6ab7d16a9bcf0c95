/*
 * Feeds BaseActivityNew's shared handler answers with different result codes and checks where each
 * one goes. Screen is a minimal subclass that records the last data given to each callback. answer
 * posts a message with what 100001 and a resultData bundle, then idles the main looper so the
 * message is handled before the checks run.
 */
package com.lorleren.servicehall.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityNewTest {

    public static class Screen extends BaseActivityNew {
        /**
         * Each field holds the last answer its callback received and stays null until then.
         */
        SimpleJsonData succeeded, failed;

        @Override
        protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
            succeeded = data;
        }

        @Override
        protected void reqeustFailure(int requestCode, SimpleJsonData data) {
            failed = data;
        }
    }

    @Test
    public void successGoesToReqeustSuccessAndFailureCodesPickTheirReloadImage() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ImageView reload = screen.findViewById(R.id.ivReload);

        // 503 reaches reqeustFailure and shows the server-busy image; 404, 9999 and 0 each pick a
        // different image.
        SimpleJsonData busy = answer(screen, 503);
        assertSame(busy, screen.failed);
        assertNull(screen.succeeded);
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(R.drawable.exception_server_busy, shadowOf(reload.getDrawable()).getCreatedFromResId());

        answer(screen, 404);
        assertEquals(R.drawable.exception_error, shadowOf(reload.getDrawable()).getCreatedFromResId());
        answer(screen, 9999);
        assertEquals(R.drawable.exception_net_cannot_use, shadowOf(reload.getDrawable()).getCreatedFromResId());
        answer(screen, 0);
        assertEquals(R.drawable.exception_connect_fail, shadowOf(reload.getDrawable()).getCreatedFromResId());

        // Result 1 counts as success: it goes to reqeustSuccess and hides the reload image again.
        SimpleJsonData ok = answer(screen, 1);
        assertSame(ok, screen.succeeded);
        assertEquals(View.GONE, reload.getVisibility());
    }

    private static SimpleJsonData answer(Screen screen, int result) {
        SimpleJsonData data = new SimpleJsonData();
        data.setResult(result);
        // Every answer sets the reload flag, so which image shows, if any, depends on the result
        // code alone.
        data.setReload(true);
        Message msg = screen.baseHandler.obtainMessage(100001);
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultData", data);
        msg.setData(bundle);
        msg.sendToTarget();
        // idle runs the queued message now, so the callbacks have already fired when answer
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return data;
    }
}
