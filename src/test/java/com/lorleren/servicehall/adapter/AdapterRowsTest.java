/*
 * Builds rows from four list adapters using small hand-made entities and checks the per-row
 * markers each adapter sets. Rows come from getView with a shared FrameLayout parent. Most tests
 * pass the previous row back as convertView, so a marker left by one row must be reset for the
 * next. The Config swaps in a plain Application in place of the app's own application class.
 */
package com.lorleren.servicehall.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.FactoryInfo;
import com.lorleren.servicehall.eneity.GengDuoInfo;
import com.lorleren.servicehall.eneity.NewsInfo;
import com.lorleren.servicehall.net.response.LocationsResp;
import com.youxin.servicehall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Which rows show a letter, an unread dot, a badge or a check mark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdapterRowsTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Passed to getView as the parent for row layouts; no row is ever added to it.
     */
    private final FrameLayout parent = new FrameLayout(context);

    @Test
    public void factoryLetterShowsOnFirstRowOfItsLetterOnly() {
        FactoryListAdapter adapter = new FactoryListAdapter(context,
                Arrays.asList(factory("A", "安达厂"), factory("A", "奥星厂"), factory("B", "北方厂")));

        // getPositionForSection gives the first row with that letter: 'B' first appears at row 2,
        // and a letter with no rows gives -1.
        assertEquals(2, adapter.getPositionForSection('B'));
        assertEquals(-1, adapter.getPositionForSection('C'));
        View first = adapter.getView(0, null, parent);
        TextView letter = (TextView) first.findViewById(R.id.tvFactoryLetter);
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals("A", letter.getText().toString());
        // The recycled row of the first "A" must lose its letter for the second "A".
        View second = adapter.getView(1, first, parent);
        assertEquals(View.GONE, second.findViewById(R.id.tvFactoryLetter).getVisibility());
    }

    @Test
    public void newsDotMarksOnlyUnreadMessages() {
        NewsAdapter adapter = new NewsAdapter(context, Arrays.asList(news("UNREADED"), news("OPENED")));

        View row = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.vNewsUnread).getVisibility());
        row = adapter.getView(1, row, parent);
        // Only status "UNREADED" shows the dot; "OPENED" hides it as INVISIBLE rather than GONE,
        // so the dot's space stays in the row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.vNewsUnread).getVisibility());
    }

    @Test
    public void gengDuoBadgeHidesAtZeroAndCapsAt99() {
        GengDuoAdapter adapter = new GengDuoAdapter(context, Arrays.asList(module(120), module(0), module(7)));

        View row = adapter.getView(0, null, parent);
        // 120 is over 99 and shows as "99+"; 0 hides the badge, and 7 shows as it is.
        assertEquals("99+", ((TextView) row.findViewById(R.id.tvGengDuoRedNum)).getText().toString());
        row = adapter.getView(1, row, parent);
        assertEquals(View.GONE, row.findViewById(R.id.tvGengDuoRedNum).getVisibility());
        row = adapter.getView(2, row, parent);
        assertEquals("7", ((TextView) row.findViewById(R.id.tvGengDuoRedNum)).getText().toString());
    }

    @Test
    public void locationSelectionIsTheLastTappedRow() {
        LocationsAdapter adapter = new LocationsAdapter(context);
        adapter.setList(Arrays.asList(location("01", "东区"), location("02", "西区")));
        // No row is selected until setSelectPosition is called.
        assertNull(adapter.getSelectItem());

        adapter.setSelectPosition(1);

        assertEquals("02", adapter.getSelectItem().getCode());
        // A fresh row with no convertView still shows the check, so the selection is kept in the
        // adapter, not in a recycled view.
        View row = adapter.getView(1, null, parent);
        assertTrue(((CheckBox) row.findViewById(R.id.location_item_cb_select)).isChecked());
    }

    /**
     * Only the sort letter and name are filled in, and the rows are passed already grouped by
     * letter.
     */
    private static FactoryInfo factory(String letter, String name) {
        FactoryInfo info = new FactoryInfo();
        info.setSortLetters(letter);
        info.setOname(name);
        return info;
    }

    private static NewsInfo news(String status) {
        NewsInfo info = new NewsInfo();
        // The status string decides the dot, and the send time is a fixed instant.
        info.setOstaus(status);
        info.setOtitle("通知");
        info.setSendtime(1500000000000L);
        return info;
    }

    private static GengDuoInfo module(int newMessages) {
        GengDuoInfo info = new GengDuoInfo();
        info.setModuleName("说吧");
        // This count is what the badge shows, capped or hidden by the adapter.
        info.setShowRedIcon(newMessages);
        return info;
    }

    private static LocationsResp location(String code, String name) {
        LocationsResp resp = new LocationsResp();
        resp.setCode(code);
        resp.setName(name);
        return resp;
    }
}
