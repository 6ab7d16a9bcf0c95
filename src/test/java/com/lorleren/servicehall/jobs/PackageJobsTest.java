/*
 * Drives the app's package, payment, voucher, welfare-box, group-buy, help-charge and bill screens
 * under Robolectric against a StubServer, then checks the balances, points and package end times
 * that the server's Store keeps for each account. setUp points the app at the server and signs in
 * a fresh user before each test, and tearDown closes the screens. Most tests first call
 * connectOnce, because the buy screens send a user with no earlier Wi-Fi sign-on elsewhere. The
 * helpers open a screen, wait for its data, click through it, and then follow the activity it
 * started with next. Account fields are set inside sync so that the change holds the Store's lock.
 */
package com.lorleren.servicehall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.AppHarness;
import com.lorleren.servicehall.activity.BuyNewOnlyPackage;
import com.lorleren.servicehall.activity.BuyPkgActivity;
import com.lorleren.servicehall.activity.BuyPkgBuyUrlActivity;
import com.lorleren.servicehall.activity.BuyPkgListActivity;
import com.lorleren.servicehall.activity.BuyPkgYouhuiListActivity;
import com.lorleren.servicehall.activity.GroupBuySuccessActivity;
import com.lorleren.servicehall.activity.GroupBuyingActivity;
import com.lorleren.servicehall.activity.HaveNoPackageActivity;
import com.lorleren.servicehall.activity.HelpChargeActivity;
import com.lorleren.servicehall.activity.MyBillsActivity;
import com.lorleren.servicehall.activity.PayGroupBuyActivity;
import com.lorleren.servicehall.activity.TicketInstructionsActivity;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.HelpHistory;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.firstpack.FirstPackActivity;
import com.lorleren.servicehall.mvp.firstpack.model.WelfareData;
import com.lorleren.servicehall.mvp.usevoucher.PayVoucherActivity;
import com.lorleren.servicehall.mvp.welfaregiftbox.WelfareGiftBoxActivity;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.youxin.servicehall.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import stubserver.Store;
import stubserver.StubServer;

/** Packages, payment, vouchers, welfare and bills, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class PackageJobsTest {
    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600_000L;
    private StubServer server;
    private Store.Account me;

    @Before
    public void setUp() {
        // This must run before the sign-in below, because signInNewUser works through the app,
        // which this call has just pointed at the server.
        server = AppHarness.pointAppAtServer();
        // the payment screens' "can this network reach the internet" probe asks the stand-in
        SharePreUtil.getInstance().setWebsites(server.baseUrl() + "/");
        // A fresh account for every test, so balances, points and package times start from the
        // values the Store gives a new user.
        me = AppHarness.signInNewUser();
    }

    @After
    public void tearDown() {
        AppHarness.closeScreens();
    }

    /** The signed-in user signs on to the Wi-Fi once (at an AP free of charge), as the package list needs. */
    private static void connectOnce(Store.Account a) {
        // The helper asserts that the answer's result is 1, so a test stops here if the sign-on is
        // refused.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", a.mobile));
        params.add(new BasicNameValuePair("password", a.password));
        params.add(new BasicNameValuePair("wlanuserip", "127.0.0.1"));
        params.add(new BasicNameValuePair("nasip", "127.0.0.1"));
        params.add(new BasicNameValuePair("apmac", "a0:11:22:33:44:60"));
        // onekeyToNet replies through a Handler, and answer() waits for that reply.
        NetBusinessNew business = new NetBusinessNew(RuntimeEnvironment.getApplication());
        assertEquals(1, answer(h -> business.onekeyToNet(0, params, h)).getResult());
    }

    /**
     * Runs the change while holding the Store's monitor, so the change cannot interleave with
     * other code that locks the same Store.
     */
    private void sync(Runnable change) {
        synchronized (server.store) {
            change.run();
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return AppHarness.open(type, intent);
    }

    private static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Builds the activity the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Peeking first leaves the intent queued until it exists. getNextStartedActivity then
        // removes it, so a second next() on the same screen waits for a newer start.
        AppHarness.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails fast if the screen started a different activity than the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits for a showing dialog whose view holds the text, and returns it. */
    private static Dialog dialogWith(int id, String text) {
        // A one-slot array, because the lambda passed to waitFor can only capture effectively
        // final locals.
        Dialog[] found = new Dialog[1];
        AppHarness.waitFor(() -> {
            // Every showing dialog that matches overwrites the slot, so when several match, the
            // last one in the shown list is returned.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null && text(d, id).contains(text)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void waitForToast(String text) {
        AppHarness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void clickItem(AdapterView<?> grid, String oname) {
        // The grid fills from the server asynchronously. Clicking before the adapter has rows
        // would wrongly report the package as not listed.
        AppHarness.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (oname.equals(((PackageInfo) grid.getAdapter().getItem(i)).getOname())) {
                // The item view comes from the adapter. Position and id are both i.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError(oname + " not listed");
    }

    /** Buys the package for oneself on the buy screen, paying with the given row's method. */
    private static BuyPkgActivity submitOwnPurchase(String oname, int payRow) {
        // The screen is opened without extras, so the purchase is for the signed-in user and not
        // for a friend.
        BuyPkgActivity buy = open(BuyPkgActivity.class);
        // the packages and the user's balance have come
        AppHarness.waitFor(() -> text(buy, R.id.tv_wifi_need_pay).startsWith("价格"));
        clickItem(buy.findViewById(R.id.gvNetTimeList), oname);
        buy.findViewById(payRow).performClick();
        AppHarness.guardedClick(buy, R.id.btnSubmitpay);
        // the new user's vouchers are offered first; this purchase goes on without them
        dialogWith(R.id.tvDialogMessage, "代金券未使用").findViewById(R.id.tvDialogLeftBtn).performClick();
        return buy;
    }

    /** Sends a request through the app's business class and returns the answer its Handler gets. */
    private static SimpleJsonData answer(Consumer<Handler> request) {
        SimpleJsonData[] answer = new SimpleJsonData[1];
        // The Handler is bound to the main looper, so handleMessage runs on the thread that
        // Robolectric's waitFor drives.
        request.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Every message overwrites the slot, so the value returned is the last reply
                // received before the wait ended.
                answer[0] = (SimpleJsonData) msg.getData().getSerializable("resultData");
            }
        });
        AppHarness.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** What the buy screens send for a purchase for oneself, sent as they send it. */
    private static void bought(String packageid, String points, String balance) {
        // The keys and values follow what the buy screens send for an own purchase. The test
        // bodies pass the package id, the points and the balance as strings.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("packageid", packageid));
        params.add(new BasicNameValuePair("points", points));
        params.add(new BasicNameValuePair("balance", balance));
        UserBusiness business = new UserBusiness(RuntimeEnvironment.getApplication());
        assertEquals("购买成功", answer(h -> business.buyPackage(0, params, h)).getMessage());
    }

    /** Gives the user money, and the app the user info with it, as its screens fetch and keep it. */
    private void topUp(double yuan) {
        // Setting the balance in the Store alone is not enough for screens that read the saved
        // UserInfo. The fetch below copies the new balance into SharePreUtil.
        sync(() -> me.balance = yuan);
        UserBusiness business = new UserBusiness(RuntimeEnvironment.getApplication());
        SimpleJsonData info = answer(h -> business.getUserInfo(0, new ArrayList<NameValuePair>(), h, false));
        SharePreUtil.getInstance().setUserInfo(JSON.parseObject(info.getData(), UserInfo.class));
    }

    /** The welfare box, once its three lists have come. */
    private static WelfareGiftBoxActivity welfareBox() {
        WelfareGiftBoxActivity box = open(WelfareGiftBoxActivity.class);
        ListView list = box.findViewById(R.id.lv_welfare_gift_box);
        // The box is returned only once its list has at least one row, so the click helpers below
        // can find rows.
        AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return box;
    }

    /** The discounted package's purchase screen, opened from its row in the welfare box. */
    private static BuyNewOnlyPackage discountedPackage() {
        WelfareGiftBoxActivity box = welfareBox();
        // Picks the first row whose datatype is -1 and expects that row to start
        // BuyNewOnlyPackage.
        clickWelfare(box, w -> w.getDatatype() == -1);
        return next(box, BuyNewOnlyPackage.class);
    }

    private static void clickWelfare(WelfareGiftBoxActivity box, Predicate<WelfareData> which) {
        ListView list = box.findViewById(R.id.lv_welfare_gift_box);
        // Assumes the adapter is already filled, which welfareBox() ensures. The first row that
        // the predicate accepts is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (which.test((WelfareData) list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no such welfare");
    }

    private static boolean voucher(WelfareData w, String name) {
        // A voucher row is one with datatype 3 and exactly this voucher name.
        return w.getDatatype() == 3 && name.equals(w.getVouchers_name());
    }

    @Test
    public void buyingWithTheBalanceAddsThePackageTime() {
        connectOnce(me);
        // 50 yuan covers the 30-day package. The check below, 50 − 30 = 20, shows the price was
        // taken once.
        sync(() -> me.balance = 50);
        submitOwnPurchase("30天上网套餐", R.id.ll_balance_pay);
        dialogWith(R.id.tvSureMessage, "购买成功");
        assertEquals(20.0, me.balance, 0.001);
        // The package runs 30 days from now. The one-minute delta absorbs the time the test itself
        // takes.
        assertEquals(System.currentTimeMillis() + 30 * DAY, me.packageEnd, 60_000.0);
    }

    @Test
    public void aSecondTapOnPayRightAfterTheFirstBuysNothingMore() {
        connectOnce(me);
        sync(() -> me.balance = 60);
        BuyPkgActivity buy = open(BuyPkgActivity.class);
        AppHarness.waitFor(() -> text(buy, R.id.tv_wifi_need_pay).startsWith("价格"));
        clickItem(buy.findViewById(R.id.gvNetTimeList), "30天上网套餐");
        buy.findViewById(R.id.ll_balance_pay).performClick();
        // guardedClick taps once, and the raw performClick right after is the second tap. The
        // balance check at the end shows whether that tap bought again.
        AppHarness.guardedClick(buy, R.id.btnSubmitpay);
        buy.findViewById(R.id.btnSubmitpay).performClick();
        dialogWith(R.id.tvDialogMessage, "代金券未使用");
        // Waits 1.5 s so that a reply to the second tap has time to arrive before the prompts are
        // dismissed.
        long settle = System.currentTimeMillis() + 1500;                   // an answer to a second tap comes meanwhile
        AppHarness.waitFor(() -> System.currentTimeMillis() > settle);
        // Iterates over a copy, because dismissing dialogs can change the shown-dialog list while
        // it is being walked.
        for (Dialog d : new ArrayList<Dialog>(ShadowDialog.getShownDialogs())) {
            if (d.isShowing() && d.findViewById(R.id.tvDialogMessage) != null) {
                d.findViewById(R.id.tvDialogLeftBtn).performClick();
            }
        }
        dialogWith(R.id.tvSureMessage, "购买成功");
        long late = System.currentTimeMillis() + 1500;
        AppHarness.waitFor(() -> System.currentTimeMillis() > late);
        // 60 − 30 = 30, so exactly one package was paid for and only one 30-day period was added.
        assertEquals(30.0, me.balance, 0.001);
        assertEquals(System.currentTimeMillis() + 30 * DAY, me.packageEnd, 60_000.0);
    }

    @Test
    public void tooLittleBalanceIsRefused() {
        connectOnce(me);
        // 5 yuan is below the 30-yuan price, so the balance check refuses the purchase before
        // anything is taken.
        sync(() -> me.balance = 5);
        submitOwnPurchase("30天上网套餐", R.id.ll_balance_pay);
        waitForToast("您的余额不足，请选择其他支付方式！");
        assertEquals(5.0, me.balance, 0.001);
        assertEquals(0, me.packageEnd);
    }

    @Test
    public void payingTheRestWithAlipayLeavesAnUnpaidOrder() {
        connectOnce(me);
        sync(() -> me.balance = 10);
        // Only 10 of the 30 yuan is in the balance, so the rest goes through Alipay. The order is
        // created, but no money moves and no package time is added.
        BuyPkgActivity buy = submitOwnPurchase("30天上网套餐", R.id.ll_ali_pay);
        waitForToast("订单创建成功\n调起支付宝进行充值");
        assertEquals(10.0, me.balance, 0.001);
        assertEquals(0, me.packageEnd);
        // Nothing was launched, because the payment itself never completes in the test.
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void aUserWhoNeverConnectedIsToldToConnectFirst() {
        // No connectOnce here, so the buy screen sends the user to HaveNoPackageActivity.
        BuyPkgActivity buy = open(BuyPkgActivity.class);
        next(buy, HaveNoPackageActivity.class);
    }

    @Test
    public void theDiscountedPackageIsBoughtWithTheBalanceAlone() {
        connectOnce(me);
        sync(() -> me.balance = 40);
        BuyNewOnlyPackage buy = discountedPackage();
        buy.findViewById(R.id.ll_yue_pay).performClick();
        AppHarness.guardedClick(buy, R.id.btnSubmitpay);
        dialogWith(R.id.tvSureMessage, "购买成功");
        // 40 − 9.9 = 30.1, which is the discounted price taken from the balance alone.
        assertEquals(30.1, me.balance, 0.001);
        // the two minutes given to pay, then the 30 days
        assertEquals(System.currentTimeMillis() + 2 * 60_000 + 30 * DAY, me.packageEnd, 60_000.0);
    }

    @Test
    public void theDiscountedPackageTakesFromTheBalanceOnlyWhatTheGoldLeaves() {
        connectOnce(me);
        // With 850 points and 25 yuan, the gold deducts 8.50, so the balance pays 30 − 8.50 =
        // 21.50 and 25 − 21.50 = 3.50 remains.
        sync(() -> me.points = 850);
        // topUp, and not a bare sync, because this screen shows the saved UserInfo balance.
        topUp(25);
        BuyNewOnlyPackage buy = discountedPackage();
        buy.findViewById(R.id.ll_yue_pay).performClick();
        ((CheckBox) buy.findViewById(R.id.cb_gold_di_kou)).setChecked(true);
        // Checks only the displayed figures. Nothing is submitted, so the Store is unchanged.
        assertEquals("21.50元", text(buy, R.id.tv_yue_pay));             // 30 less the 8.50 of the gold
        assertEquals("3.50元", text(buy, R.id.tv_remain_charge));
    }

    @Test
    public void theWelfareBoxStillShowsWhenItsListIsRefused() {
        SharePreUtil.getInstance().setSession("expired");                  // signed out, and the saved
        sync(() -> me.password = "changedElsewhere");                      // password signs in no more
        WelfareGiftBoxActivity box = open(WelfareGiftBoxActivity.class);
        ListView list = box.findViewById(R.id.lv_welfare_gift_box);
        // The list still gets an adapter when the server refuses the request, but the adapter has
        // no rows.
        AppHarness.waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void theDiscountedPackageIsBoughtByWeixinAndStaysUnpaid() {
        connectOnce(me);
        BuyNewOnlyPackage buy = discountedPackage();
        // The discounted package's screen must show this package name before it is paid for by
        // Weixin.
        assertEquals("特惠9.9元30天上网套餐", text(buy, R.id.tv_pack_name));
        buy.findViewById(R.id.ll_weixin_pay).performClick();
        AppHarness.guardedClick(buy, R.id.btnSubmitpay);
        waitForToast("订单创建成功\n调起微信进行充值");
        // only the two minutes given to pay
        assertTrue(me.packageEnd < System.currentTimeMillis() + 3 * 60_000);
    }

    @Test
    public void thePackageListOpensAPackagesWebPageWhichLeadsToBuyingIt() throws Exception {
        connectOnce(me);
        BuyPkgListActivity list = open(BuyPkgListActivity.class);
        clickItem(list.findViewById(R.id.gvHotActivityList), "冬季90天上网套餐");
        BuyPkgBuyUrlActivity page = next(list, BuyPkgBuyUrlActivity.class);
        // The WebView's last loaded URL carries package 4001 and an s= query parameter.
        String url = shadowOf((WebView) page.findViewById(R.id.wvLoad)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/html/package/4001?s="));
        // Fetches the same URL directly from the server and checks the HTML for the price text.
        // readAllBytes needs Java 9 or later.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("现价60元"));
        }
        page.findViewById(R.id.tvGoToBuy).performClick();
        // tvGoToBuy must start BuyPkgActivity and pass the PackageInfo of group 4001 in the extra
        // named PackageInfo.
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(BuyPkgActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("4001", ((PackageInfo) buy.getSerializableExtra("PackageInfo")).getGroupid());
    }

    @Test
    public void theDiscountedListShowsTheDiscountPackageAndTheVipCouponOfAPurchase() {
        connectOnce(me);
        sync(() -> me.balance = 30);
        // Buys package 1030 with 30 yuan from the balance and no points. This purchase is what
        // should bring a discount package and a VIP coupon into the discounted list.
        bought("1030", "0", "30");
        BuyPkgListActivity list = open(BuyPkgListActivity.class);
        // The header button is clicked only after the hot list is visible, that is, after the
        // list's data has arrived.
        AppHarness.waitFor(() -> list.findViewById(R.id.llHotActivityList).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.ivHeadRightImage).performClick();
        BuyPkgYouhuiListActivity youhui = next(list, BuyPkgYouhuiListActivity.class);
        // Counted straight away, with no wait, so the discount row must already be loaded when the
        // screen opens.
        assertEquals(1, ((AdapterView<?>) youhui.findViewById(R.id.gvYouhuiList)).getAdapter().getCount());
        AppHarness.waitFor(() -> youhui.findViewById(R.id.llVIPQuanLay).getVisibility() == View.VISIBLE);
        assertEquals(1, ((AdapterView<?>) youhui.findViewById(R.id.gvVIPQuanList)).getAdapter().getCount());
    }

    private HelpChargeActivity askForFriend(String number) {
        HelpChargeActivity help = open(HelpChargeActivity.class);
        ((EditText) help.findViewById(R.id.etHelpUserName)).setText(number);
        ((EditText) help.findViewById(R.id.etHelpUserNameSure)).setText(number);
        help.findViewById(R.id.btnNext).performClick();
        return help;
    }

    @Test
    public void payingForAFriendGivesTheFriendThePackageAndListsTheHelp() {
        Store.Account friend = AppHarness.signInNewUser();
        // Signing the friend in changes the session. The line after this signs the test's own user
        // back in with the known password before paying.
        connectOnce(friend);
        me = AppHarness.signIn(me.mobile, "123456");
        sync(() -> me.balance = 50);
        BuyPkgActivity buy = next(askForFriend(friend.mobile), BuyPkgActivity.class);
        AppHarness.waitFor(() -> text(buy, R.id.tv_wifi_need_pay).startsWith("价格"));
        clickItem(buy.findViewById(R.id.gvNetTimeList), "5元7天上网套餐");
        buy.findViewById(R.id.ll_balance_pay).performClick();
        AppHarness.guardedClick(buy, R.id.btnSubmitpay);
        dialogWith(R.id.tvSureMessage, "购买成功");
        // 50 − 5 = 45. The payer's packageEnd stays 0, and the 7 days go to the friend.
        assertEquals(45.0, me.balance, 0.001);
        assertEquals(0, me.packageEnd);
        assertEquals(System.currentTimeMillis() + 7 * DAY, friend.packageEnd, 60_000.0);

        ListView history = open(HelpChargeActivity.class).findViewById(R.id.lvHelpChargeList);
        // Reopening HelpChargeActivity loads its history, which should hold exactly one entry, for
        // this friend.
        AppHarness.waitFor(() -> history.getAdapter().getCount() == 1);
        assertEquals(friend.mobile, ((HelpHistory) history.getAdapter().getItem(0)).getFriend_username());
    }

    @Test
    public void anUnknownFriendIsRefused() {
        // This number belongs to no account in the Store, so the server has no user info to
        // return.
        askForFriend("13900000000");
        waitForToast("未获取到该用户信息");
    }

    @Test
    public void joiningAGroupBuyPaysTheGroupPriceAndCannotBeRepeated() {
        sync(() -> me.balance = 50);
        GroupBuyingActivity groups = open(GroupBuyingActivity.class);
        ListView list = groups.findViewById(R.id.lv_group_buy);
        // The group-buy list must hold three offers. The first row is bought.
        AppHarness.waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PayGroupBuyActivity pay = next(groups, PayGroupBuyActivity.class);
        // Waits until the balance shows as 50.0元, which proves the user's data has loaded before
        // paying.
        AppHarness.waitFor(() -> text(pay, R.id.tv_my_balance).equals("50.0元"));
        pay.findViewById(R.id.ll_balance_pay).performClick();
        // Ticks the protocol agreement checkbox before submitting, then pays with the balance.
        pay.findViewById(R.id.cb_Agree_group_buy_protocol).performClick();
        AppHarness.guardedClick(pay, R.id.tv_pay_group_buy);
        next(pay, GroupBuySuccessActivity.class);
        // 50 − 20 = 30, so the group price is 20. The same step also adds 30 days.
        assertEquals(30.0, me.balance, 0.001);
        assertEquals(System.currentTimeMillis() + 30 * DAY, me.packageEnd, 60_000.0);

        // Tapping the same offer again goes straight to the success screen, with no second
        // payment.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        next(groups, GroupBuySuccessActivity.class);
    }

    @Test
    public void aVoucherLowersThePriceOnce() {
        connectOnce(me);
        topUp(30);
        WelfareGiftBoxActivity box = welfareBox();
        clickWelfare(box, w -> voucher(w, "5元代金券(30天上网套餐)"));
        // The voucher row starts PayVoucherActivity. The intent is kept so the same voucher can be
        // reopened below.
        AppHarness.waitFor(() -> shadowOf(box).peekNextStartedActivity() != null);
        Intent intent = shadowOf(box).getNextStartedActivity();
        PayVoucherActivity pay = open(PayVoucherActivity.class, intent);
        pay.findViewById(R.id.ll_balance_pay).performClick();
        // The amount to pay shows 0.00元 once the balance is chosen.
        assertEquals("0.00元", text(pay, R.id.tvNeedPay));
        pay.findViewById(R.id.tvToPay).performClick();
        dialogWith(R.id.tvSureMessage, "购买成功");
        // 30 − 25 = 5, so the 5-yuan voucher lowered the 30-yuan price to 25. The end-time delta
        // here is five minutes.
        assertEquals(5.0, me.balance, 0.001);
        assertEquals(System.currentTimeMillis() + 30 * DAY, me.packageEnd, 5 * 60_000.0);

        // Reopens the same voucher intent. The server must reject the second use and leave the
        // balance at 5.
        PayVoucherActivity again = open(PayVoucherActivity.class, intent);
        again.findViewById(R.id.tvToPay).performClick();
        waitForToast("该代金券已使用");
        assertEquals(5.0, me.balance, 0.001);
    }

    @Test
    public void theWelfareBoxUsesATimeCardAndGivesAGiftCardToAFriend() {
        connectOnce(me);
        // The friend is added straight to the Store and is never signed in through the app.
        Store.Account friend = server.store.addAccount(AppHarness.newMobile(), "654321");
        WelfareGiftBoxActivity box = welfareBox();
        // Picks the first row with datatype 4 and type 1. Its confirmation dialog mentions 12
        // hours, and confirming it adds 12 hours to the user's own package.
        clickWelfare(box, w -> w.getDatatype() == 4 && w.getType() == 1);
        dialogWith(R.id.tvSureMessage, "增加12小时").findViewById(R.id.tvSureBtn).performClick();
        waitForToast("增加成功，祝您上网愉快~");
        assertEquals(System.currentTimeMillis() + 12 * 3600_000L, me.packageEnd, 60_000.0);

        // Reopens the box, so the rows come from a fresh list after the first card was used.
        box = welfareBox();
        clickWelfare(box, w -> w.getDatatype() == 4 && w.getType() == 0);
        // The datatype 4, type 0 row opens a dialog with a phone field. The card goes to the
        // number entered there.
        Dialog give = dialogWith(R.id.tvSureTitle, "使用赠时卡");
        ((EditText) give.findViewById(R.id.phoneEdit)).setText(friend.mobile);
        give.findViewById(R.id.tvSureBtn).performClick();
        dialogWith(R.id.tvSureMessage, "赠送成功");
        // The friend, who had no package, gets 24 hours from now.
        assertEquals(System.currentTimeMillis() + 24 * 3600_000L, friend.packageEnd, 60_000.0);

        // The header's right text opens TicketInstructionsActivity.
        box.findViewById(R.id.tvHeadRightText).performClick();
        assertEquals(TicketInstructionsActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstPackIsOfferedAndItsWeixinOrderStaysUnpaid() {
        connectOnce(me);
        WelfareGiftBoxActivity box = welfareBox();
        View gift = box.findViewById(R.id.rl_first_gift);
        // The first-gift banner becomes visible only after the welfare data arrives.
        AppHarness.waitFor(() -> gift.getVisibility() == View.VISIBLE);
        // Delivers an ACTION_UP touch event at (0, 0) with time 0, and does not call performClick.
        gift.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        FirstPackActivity pack = next(box, FirstPackActivity.class);
        AppHarness.waitFor(() -> text(pack, R.id.tv_pack_price).equals("现价:9.9元"));
        pack.findViewById(R.id.ll_weixin_pay).performClick();
        pack.findViewById(R.id.btnSubmitpay).performClick();
        waitForToast("订单创建成功\n调起微信进行充值");
        assertNull(shadowOf(pack).getNextStartedActivity());
    }

    @Test
    public void theBillsListTheMonthsMoneyMovementsButNotGold() {
        sync(() -> {
            me.balance = 10;
            me.points = 100;
        });
        // Pays 100 points and 4 yuan out of the 10 yuan balance and 100 points.
        bought("3001", "100", "4");
        MyBillsActivity bills = open(MyBillsActivity.class);
        // The month's out-money is only the 4.00 yuan of the balance. The 100 points are not
        // counted, and in-money stays 0.00 with a single bill row.
        AppHarness.waitFor(() -> text(bills, R.id.tvOutMoney).equals("4.00"));
        ListView list = bills.findViewById(R.id.lv_history_bill);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("0.00", text(bills, R.id.tvInMoney));
    }
}
