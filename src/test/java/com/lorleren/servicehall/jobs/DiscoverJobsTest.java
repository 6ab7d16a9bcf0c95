/*
 * Checks the Discover tab, the entertainment tab, the web-page screens, the share QR code and
 * feedback, each test starting from a newly signed-in user and a MainActivity built in setUp.
 * Helpers switch tabs, fetch pager fragments by the tag the pager gives them, and start the
 * activity a screen asked for through startNext, because Robolectric only records started intents.
 * Web pages are judged by the last URL their WebView shadow loaded, signed channel URLs are
 * recomputed with MD5 in assertSigned, and feedback is read back from DiscoverApi's stored
 * advices.
 */
package com.lorleren.servicehall.jobs;

import static com.lorleren.servicehall.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorleren.servicehall.AppHarness;
import com.lorleren.servicehall.activity.MainActivity;
import com.lorleren.servicehall.activity.MyAboutActivity;
import com.lorleren.servicehall.activity.OnlyWebViewActivity;
import com.lorleren.servicehall.activity.PublicWebViewActivity;
import com.lorleren.servicehall.activity.WoDeWebViewActivity;
import com.lorleren.servicehall.adapter.GengDuoAdapter;
import com.lorleren.servicehall.eneity.DiscoverPageBean;
import com.lorleren.servicehall.fragment.DuoBaoFragment;
import com.lorleren.servicehall.fragment.EarnGoldFragment;
import com.lorleren.servicehall.fragment.PageDiscoverFragment;
import com.lorleren.servicehall.fragment.WenyuPagerFragment;
import com.lorleren.servicehall.fragment.WenyuQuanFragment;
import com.lorleren.servicehall.mvp.feedback.FeedBackActivity;
import com.lorleren.servicehall.mvp.shareqrcode.ShareQRCodeActivity;
import com.youxin.servicehall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.DiscoverApi;
import stubserver.Store;
import stubserver.StubServer;

/** Discover pages, news feed, entertainment channels, web pages, share QR code, feedback. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {
    /**
     * Server for this test, used for its base URL and its DiscoverApi data.
     */
    private StubServer server;
    /**
     * Signed-in user whose mobile appears in signed URLs, the invite address and feedback.
     */
    private Store.Account user;
    /**
     * Main screen built after sign-in, so it opens logged in.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppHarness.pointAppAtServer();
        user = AppHarness.signInNewUser();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void discoverTabOpensTheFragmentOfEachPageType() {
        ViewPager pager = openDiscover();
        // main.discover holds the Discover fragment once openDiscover has shown it.
        TabLayout tabs = main.discover.getView().findViewById(R.id.tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("头条", "社会", "赚钱", "夺宝", "游戏", "影视"), titles);

        List<Class<?>> expected = Arrays.asList(PageDiscoverFragment.class, PageDiscoverFragment.class,
                EarnGoldFragment.class, DuoBaoFragment.class, WenyuPagerFragment.class, WenyuPagerFragment.class);
        for (int i = 0; i < expected.size(); i++) {
            // Each page fragment is looked up by its pager tag after being shown, then its class
            // is compared.
            assertEquals(expected.get(i), page(pager, i).getClass());
        }
        // the web pages load their androidUrl, the game page signed for the user
        assertSigned("http://game.example/h5/channel/2", loadedUrl(page(pager, 4), R.id.mWvLoad));
        assertEquals("http://movie.example/izt/index.html", loadedUrl(page(pager, 5), R.id.mWvLoad));
    }

    @Test
    public void newsFeedShowsItsItemsThenTheNextPageThenRefreshes() {
        ViewPager pager = openDiscover();
        View feed = page(pager, 0).getView();
        ListView list = feed.findViewById(R.id.lv_discover_page);
        // The first page of the news feed holds 12 items.
        waitFor(() -> list.getAdapter().getCount() == 12);
        // Waits for laid-out rows, since the adapter count alone does not mean children exist.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("东城区新建三座公园 年底前向市民开放",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_discover_page_title)).getText().toString());

        // Goes to the last row and waits until the list can scroll no further down before pulling.
        list.setSelection(11);
        waitFor(() -> !list.canScrollVertically(1));
        // A pull up of 400 pixels loads the next page: 12 plus 3 gives 15 rows.
        pull(feed.findViewById(R.id.mrlLayout), -400);
        waitFor(() -> list.getAdapter().getCount() == 15);
        assertEquals("tt0001", rowKey(list, 14));

        // Back to the top, where the list can scroll no further up, before the pull down.
        list.setSelection(0);
        waitFor(() -> !list.canScrollVertically(-1));
        pull(feed.findViewById(R.id.mrlLayout), 400);
        // The refresh replaces the list with the first page again, 12 rows starting with tt0015.
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("tt0015", rowKey(list, 0));
    }

    @Test
    public void entertainmentChannelsLoadTheirPagesSignedForTheUser() {
        // A bare view with the tab's id is handed to onClick to switch tabs, without needing the
        // real tab button.
        View tab = new View(main);
        tab.setId(R.id.rbCallPhone);
        main.onClick(tab);
        // After the switch mContent holds the entertainment fragment.
        WenyuQuanFragment wenyu = (WenyuQuanFragment) main.mContent;
        waitFor(() -> wenyu.getView() != null);
        ViewGroup menu = wenyu.getView().findViewById(R.id.hlWenyuTab);
        // The channel menu fills in asynchronously; three channels are expected.
        waitFor(() -> menu.getChildCount() == 3);
        ViewPager pager = wenyu.getView().findViewById(R.id.mViewPager);
        String[] urls = {"http://game.example/h5/channel/2", "http://movie.example/izt/index.html", "http://book.example/m/index.html"};
        for (int i = 0; i < urls.length; i++) {
            menu.getChildAt(i).performClick();
            waitFor(() -> true);
            // Tapping channel i checks its box and moves the pager to page i.
            assertTrue(((CheckBox) menu.getChildAt(i)).isChecked());
            assertEquals(i, pager.getCurrentItem());
            Fragment channel = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
            waitFor(() -> channel.getView() != null);
            // Each channel's page URL must carry the user's signature.
            assertSigned(urls[i], loadedUrl(channel, R.id.mWvLoad));
        }
    }

    @Test
    public void webPagesLoadTheAddressTheirCallerPasses() {
        // Mine tab: the "more" grid's web item and the about page
        openMine();
        // openModule taps the named grid item and starts the screen it asked for.
        Activity page = openModule(R.id.gengduoGV, "常见问题");
        assertEquals(WoDeWebViewActivity.class, page.getClass());
        // The web item loads the server's /html/CJWT page.
        assertEquals(server.baseUrl() + "/html/CJWT", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        Activity about = openModule(R.id.gengduoGV, "关于我们");
        assertEquals(MyAboutActivity.class, about.getClass());
        assertTrue(((TextView) about.findViewById(R.id.tvAboutVersion)).getText().toString().startsWith("当前版本："));

        // Discover: the earn-gold rule page gets the time stamp the page adds; a news item opens its article
        ViewPager pager = openDiscover();
        page(pager, 2).getView().findViewById(R.id.tvEarnDownRule).performClick();
        page = startNext(main);
        assertEquals(PublicWebViewActivity.class, page.getClass());
        // The rule page URL ends with s= and 13 digits, a millisecond time stamp.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wvLoad)).getLastLoadedUrl()
                .matches(Pattern.quote(server.baseUrl() + "/html/ZJBGZ?s=") + "\\d{13}"));

        ListView list = page(pager, 0).getView().findViewById(R.id.lv_discover_page);
        waitFor(() -> list.getChildCount() > 0);
        // The first row after loading is tt0015, whose rowkey forms the article address.
        list.performItemClick(list.getChildAt(0), 0, 0);
        page = startNext(main);
        assertEquals(OnlyWebViewActivity.class, page.getClass());
        assertEquals(server.baseUrl() + "/jsonnew/article?rowkey=tt0015",
                shadowOf((WebView) page.findViewById(R.id.wvOnly)).getLastLoadedUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, to read the code back
    public void shareQrCodeEncodesTheInviteAddressAndSharingIsCancelled() throws Exception {
        openMine();
        Activity share = openModule(R.id.bianjieGV, "推荐好友");
        assertEquals(ShareQRCodeActivity.class, share.getClass());
        ImageView code = share.findViewById(R.id.iv_qr_code);
        waitFor(() -> code.getDrawable() != null);

        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // Reads every pixel so ZXing can decode the code from luminance.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The invite address is the server's register page with the user's mobile as yqr.
        assertEquals(server.baseUrl() + "/html/register?yqr=" + user.mobile, text);

        // QQ and QZone report the share cancelled; WeChat (not installed here) takes it without an answer
        for (int target : new int[]{R.id.iv_share_to_qq, R.id.iv_share_to_kongjian, R.id.iv_share_to_haoyou}) {
            // Each pass reopens the share popup and taps one target in the latest popup window.
            share.findViewById(R.id.btn_commit_share).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(target).performClick();
            waitFor(() -> true);
            // Only QQ and QZone give a cancel toast; for WeChat the test only checks that the
            // popup closed.
            if (target != R.id.iv_share_to_haoyou) assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
            assertFalse(popup.isShowing());
        }
        // No share target started an activity.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void feedbackIsStoredAndAnEmptyTextRefused() {
        openMine();
        FeedBackActivity feedback = (FeedBackActivity) openModule(R.id.gengduoGV, "意见反馈");
        feedback.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> true);
        // An empty text is refused with a toast, and nothing is stored for it.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feed_back_content)).setText("发现页的新闻希望能多一些本地消息");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText(user.mobile);
        feedback.findViewById(R.id.btn_commit).performClick();
        waitFor(feedback::isFinishing);
        List<DiscoverApi.Advice> stored = DiscoverApi.of(server).advices;
        // The newest advice is last in the list.
        DiscoverApi.Advice last = stored.get(stored.size() - 1);
        assertEquals(user.mobile, last.mobile);
        assertEquals("发现页的新闻希望能多一些本地消息", last.content);
        // Exactly one advice for this user shows the empty attempt was not stored.
        assertEquals(1, stored.stream().filter(a -> a.mobile.equals(user.mobile)).count());
    }

    private ViewPager openDiscover() {
        main.findViewById(R.id.rb_discover).performClick();
        // main.discover is set and has a view only once the tab is shown.
        waitFor(() -> main.discover != null && main.discover.getView() != null);
        ViewPager pager = main.discover.getView().findViewById(R.id.viewpager);
        // Six pages, one per tab title.
        waitFor(() -> pager.getAdapter().getCount() == 6);
        return pager;
    }

    /** The pager's fragment at a position, after showing it. */
    private Fragment page(ViewPager pager, int position) {
        // Showing the page makes the pager create and attach its fragment, which the wait below
        // needs.
        pager.setCurrentItem(position);
        waitFor(() -> main.discover.getChildFragmentManager().findFragmentByTag(tag(position)) != null);
        return main.discover.getChildFragmentManager().findFragmentByTag(tag(position));
    }

    private static String tag(int position) {
        // The "android:switcher:<pager id>:<position>" tag is the one FragmentPagerAdapter gives
        // its fragments.
        return "android:switcher:" + R.id.viewpager + ":" + position;
    }

    private static String loadedUrl(Fragment fragment, int webViewId) {
        // The fragment's view must already exist, or getView() is null and this throws.
        return shadowOf((WebView) fragment.getView().findViewById(webViewId)).getLastLoadedUrl();
    }

    /** url?userLoginID=<user>&timeStamp=<ms>&sign=md5(user + timeStamp + key), as the page signs it. */
    private void assertSigned(String url, String loaded) {
        // Group 1 captures the time stamp digits and group 2 the 32-character signature.
        Matcher m = Pattern.compile(Pattern.quote(url + "?userLoginID=" + user.mobile) + "&timeStamp=(\\d+)&sign=(\\w{32})").matcher(loaded);
        assertTrue(loaded, m.matches());
        // The hash of mobile, time stamp and key must equal the signature, compared in lowercase.
        assertEquals(md5(user.mobile + m.group(1) + "YOUR_SIGN_KEY"), m.group(2).toLowerCase());
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // BigInteger(1, d) reads the digest as positive, and %032x pads it to 32 hex digits
            // with leading zeros.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String rowKey(ListView list, int position) {
        return ((DiscoverPageBean) list.getAdapter().getItem(position)).getRowkey();
    }

    /** A pull on the refresh layout: down (dy > 0) refreshes, up loads the next page. */
    private static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        // A pull down starts near the top at y 20 and a pull up low at y 420; with dy -400 the
        // touch moves from 420 to 220 to 20.
        int y = dy > 0 ? 20 : 420;
        // DOWN, two MOVEs at half and full distance, then UP, each 50 ms after the last.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    private void openMine() {
        main.findViewById(R.id.rbMore).performClick();
        // mContent holds the Mine fragment after the tap.
        waitFor(() -> main.mContent.getView() != null);
        AdapterView<?> more = main.mContent.getView().findViewById(R.id.gengduoGV);
        // The more grid fills from the server; it must hold items before modules are looked up.
        waitFor(() -> more.getAdapter() != null && more.getAdapter().getCount() > 0);
    }

    /** Taps the Mine grid's module of that name and starts the screen it opens. */
    private Activity openModule(int gridId, String name) {
        AdapterView<?> grid = main.mContent.getView().findViewById(gridId);
        waitFor(() -> grid.getAdapter() != null);
        // The grid's adapter must be a GengDuoAdapter to read module names.
        GengDuoAdapter adapter = (GengDuoAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i).getModuleName())) {
                grid.performItemClick(null, i, i);
                // The screen is started only after the tap is handled, so the intent is awaited.
                waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
                return startNext(main);
            }
        }
        throw new AssertionError("no module " + name);
    }

    /** Starts the activity the screen started last, as Android would. */
    @SuppressWarnings("unchecked")
    private static Activity startNext(Activity from) {
        // Takes the intent, removing it from the recorded list.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component name; an unknown name fails the test.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the new activity through create, start and resume, with the intent it
            // was started with.
            Activity started = Robolectric.buildActivity(type, intent).setup().get();
            waitFor(() -> true);
            return started;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
