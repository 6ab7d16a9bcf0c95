/*
 * Gives a SideBar a TextView as its letter popup, lays it out 270 px high and feeds it built touch
 * events at chosen heights. It checks which letters reach the listener, in order, and how the
 * popup's text and visibility follow the finger.
 */
package com.lorleren.servicehall.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // tool.ApplicationUtil is not in the build yet
public class SideBarTest {

    @Test
    public void touchPositionPicksTheLetterOfItsRow() {
        SideBar sideBar = new SideBar(RuntimeEnvironment.getApplication());
        TextView dialog = new TextView(RuntimeEnvironment.getApplication());
        sideBar.setTextView(dialog);
        final List<String> letters = new ArrayList<>();
        // Every reported letter is appended in order, so a repeated report for the same row would
        // show up as a duplicate in the list.
        sideBar.setOnTouchingLetterChangedListener(letters::add);
        // 27 rows of 10 px: A-Z then #
        sideBar.layout(0, 0, 30, 270);

        touch(sideBar, MotionEvent.ACTION_DOWN, 5);     // row 0
        touch(sideBar, MotionEvent.ACTION_MOVE, 9);     // still row 0: no repeat
        // 125 px over rows of 10 px is row 12; counting A as row 0, that is M.
        touch(sideBar, MotionEvent.ACTION_MOVE, 125);   // row 12
        // 265 px falls in row 26, the 27th and last row, which is "#".
        touch(sideBar, MotionEvent.ACTION_MOVE, 265);   // last row
        // 300 px would be row 30, past the last row.
        touch(sideBar, MotionEvent.ACTION_MOVE, 300);   // below the bar: ignored
        assertEquals(List.of("A", "M", "#"), letters);
        assertEquals("#", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());

        // Lifting the finger hides the popup even though the touch ended below the bar.
        touch(sideBar, MotionEvent.ACTION_UP, 300);
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }

    /**
     * Builds an event whose down time and event time are the same, at x = 10 inside the 30 px
     * width, and sends it through dispatchTouchEvent so that the SideBar handles it as a real
     * touch.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }
}
