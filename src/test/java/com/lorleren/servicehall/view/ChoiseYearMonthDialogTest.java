/*
 * Shows ChoiseYearMonthDialog on a Robolectric activity, clicks its arrow views by id and reads
 * the shown year and month back as text. It checks that both values wrap round their ranges and
 * that the right button hands the shown pair to the listener.
 */
package com.lorleren.servicehall.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.youxin.servicehall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ChoiseYearMonthDialogTest {

    @Test
    public void yearAndMonthWrapAroundTheirRanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChoiseYearMonthDialog dialog = new ChoiseYearMonthDialog(activity);
        final String[] picked = new String[2];
        // The lambda can only capture effectively final locals, so it writes into this array,
        // which the asserts read after the right button is clicked.
        dialog.setOnRightBtnClickListener((year, month) -> { picked[0] = year; picked[1] = month; });
        dialog.show();
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, the form the dialog shows once
        // it is zero-padded.
        int month = now.get(Calendar.MONTH) + 1;

        // "+" from the current year wraps to the oldest of the twenty; "-" from there comes back.
        dialog.findViewById(R.id.tvYearAdd).performClick();
        // The expected values assume the dialog opens on the current year and month, taken here
        // from the same clock.
        assertEquals(String.valueOf(year - 19), text(dialog, R.id.tvYear));
        dialog.findViewById(R.id.tvYearReduce).performClick();
        assertEquals(String.valueOf(year), text(dialog, R.id.tvYear));

        // twelve steps bring the month round to where it started, zero-padded
        for (int i = 0; i < 12; i++) {
            dialog.findViewById(R.id.tvMonthReduce).performClick();
        }
        assertEquals(String.format("%02d", month), text(dialog, R.id.tvMonth));

        // After twelve steps the month is back at its start and the year at the current one, so
        // the listener must receive exactly those strings, the month zero-padded as shown.
        dialog.findViewById(R.id.tvDialogRightBtn).performClick();
        assertEquals(String.valueOf(year), picked[0]);
        assertEquals(String.format("%02d", month), picked[1]);
    }

    private static String text(ChoiseYearMonthDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
