/*
 * Drives the app's duobao hub, round detail, pay, seckill, prize claim, luck turnplate, scratch
 * card and New Year red packet screens under Robolectric against the harness's stub server,
 * checking what the screens show and what lands in the server's store. Each test signs in a fresh
 * user, sets that account's balance, points or cards under the store's lock with sync, then opens
 * screens either directly or by following the intent the previous screen started (next). Loads are
 * asynchronous, so every check on fetched data waits through AppHarness.waitFor. The call helper
 * sends requests through the app's own client to build state that the screens then read, such as
 * addresses, rounds and shares. The store's luckdraw settings are the one shared state a test may
 * alter, and restoreTurnplate writes the snapshot back after each test.
 */
package com.lorleren.servicehall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import android.os.Looper;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorleren.servicehall.activity.BuyGoldPayActivity;
import com.lorleren.servicehall.activity.DuoFaqiProductActivity;
import com.lorleren.servicehall.activity.DuoMiaoshaRecordActivity;
import com.lorleren.servicehall.activity.DuobaoLingAddressActivity;
import com.lorleren.servicehall.activity.DuobaoLingResultActivity;
import com.lorleren.servicehall.activity.NewYearOpenRedPkgActivity;
import com.lorleren.servicehall.activity.PyqCheckCityActivity;
import com.lorleren.servicehall.activity.PyqCheckProvinceActivity;
import com.lorleren.servicehall.activity.ScratchCardActivity;
import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.CityInfo;
import com.lorleren.servicehall.eneity.DuoMiaosha;
import com.lorleren.servicehall.eneity.DuobaoFaqi;
import com.lorleren.servicehall.eneity.DuobaoProduct;
import com.lorleren.servicehall.eneity.ProvinceInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.luckturnplate.LuckTurnplateActivity;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import com.lorleren.servicehall.AppHarness;
import com.lorleren.servicehall.activity.DuoPayActivity;
import com.lorleren.servicehall.activity.DuoPaySuccessActivity;
import com.lorleren.servicehall.activity.DuoYiyuanActivity;
import com.lorleren.servicehall.activity.DuoZhongProductActivity;
import com.lorleren.servicehall.activity.DuobaoMyRecordActivity;
import com.lorleren.servicehall.eneity.Duobao;
import com.youxin.servicehall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Duobao, seckill, luck turnplate, scratch card and red packets, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class DuobaoJobsTest {
    /**
     * The account signed in for the current test; tests write its fields inside sync and read them
     * back to check what the server charged or credited.
     */
    private Store.Account user;
    /** the turnplate's settings, which a test may change (its special period) and @After puts back */
    private final JsonObject luckdraw = AppHarness.server().store.seed.getAsJsonObject("luckdraw");
    /**
     * JUnit builds a new instance for each test, so this snapshot is taken before that test
     * changes anything; the deep copy keeps in-place edits of nested objects, such as slot
     * weights, from reaching it.
     */
    private final JsonObject savedLuckdraw = luckdraw.deepCopy();

    @Before
    public void setUp() {
        // The app is pointed at the stub server before signing in, so each test starts with a new
        // account of its own.
        AppHarness.pointAppAtServer();
        user = AppHarness.signInNewUser();
    }

    @After
    public void restoreTurnplate() {
        // Every saved key is written back as a fresh deep copy under the store lock, which
        // replaces whole nested objects such as "special"; a key a test added that the snapshot
        // lacks would stay.
        sync(() -> savedLuckdraw.entrySet().forEach(e -> luckdraw.add(e.getKey(), e.getValue().deepCopy())));
    }

    @After
    public void tearDown() {
        // Screens a test opened are closed after the turnplate settings are put back.
        AppHarness.closeScreens();
    }

    /** Puts today inside (or outside) the turnplate's special period. */
    private void specialPeriod(boolean today) {
        // %tm and %<td format the same date twice, as month and as day, giving for example
        // "03-15"; with today false one day of milliseconds is added, so on 12-31 the period
        // becomes "01-01" and today lies outside it.
        String day = String.format("%tm-%<td", new Date(System.currentTimeMillis() + (today ? 0 : 24 * 3600_000L)));
        // Both bounds are set to the same day, so the special period spans exactly that one day.
        sync(() -> {
            luckdraw.addProperty("specialFrom", day);
            luckdraw.addProperty("specialTo", day);
        });
    }

    /** The duobao hub as the Wi-Fi tab's gift dialog opens it (circle -1). */
    private static DuoYiyuanActivity openHub() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuoYiyuanActivity.class).putExtra("arg1", -1);
        // setup() runs the activity through create, start and resume, so the hub has already sent
        // its first requests when it is returned.
        return Robolectric.buildActivity(DuoYiyuanActivity.class, intent).setup().get();
    }

    /** Builds the activity the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, which is why waits
        // elsewhere use peekNextStartedActivity and only next takes it; calling next twice for one
        // start fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started screen's class is checked before it is built, so a wrong navigation fails
        // here with both class names shown.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return AppHarness.open(type, intent);
    }

    /** A request through the app's own HTTP client and session, as a screen sends it. */
    private static SimpleJsonData call(String path, String... namesAndValues) {
        // Arguments are taken in name, value order: call(path, "count", "9") sends one pair
        // count=9; an odd count throws on the missing value at i + 1.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            pairs.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter(pairs);
        AtomicReference<SimpleJsonData> answer = new AtomicReference<SimpleJsonData>();
        // Only the success callback is filled in; the test thread then waits until it has set the
        // answer.
        new BaseHttpCallbackNew().requestWithAutoLogin(Constants.NEW_HOST_URL + path, params, new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData data) {
                answer.set(data);
            }
        });
        AppHarness.waitFor(() -> answer.get() != null);
        // Any result other than 1 fails the test, with the server's message as the failure text.
        assertEquals(answer.get().getMessage(), 1, answer.get().getResult());
        return answer.get();
    }

    /** The row of the list whose item the test picks. */
    private static int rowOf(ListView list, Predicate<Object> which) {
        // Returns the first matching row, so a duplicate name resolves to the earliest item; no
        // match is a test failure.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (which.test(list.getAdapter().getItem(i))) return i;
        }
        throw new AssertionError("no such row");
    }

    private static ListView loadedList(Activity activity, int id) {
        // Passes only once the list exists, has an adapter and holds at least one item, so an
        // empty list is never taken as loaded.
        AppHarness.waitFor(() -> {
            ListView list = (ListView) activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        return (ListView) activity.findViewById(id);
    }

    private static void clickRow(ListView list, int position) {
        // A fresh row view is built for the click, and the position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void sync(Runnable change) {
        // The same lock the store readers below take, so the server sees a field change either
        // completely or not at all.
        synchronized (AppHarness.server().store) {
            change.run();
        }
    }

    @Test
    public void hubShowsRunningRoundsProductsToStartHistoryAndTheMarquee() {
        DuoYiyuanActivity hub = openHub();
        // The marquee text comes from a separate request, so the test waits for it before checking
        // the running-rounds list.
        AppHarness.waitFor(() -> text(hub, R.id.tvPaomadeng).contains("夺得"));
        loadedList(hub, R.id.lvDuobaoIng);

        hub.findViewById(R.id.rbDuobaoFaqi).performClick();
        // Five products can be started, and the count of rounds the user may still start reads 3.
        assertEquals(5, loadedList(hub, R.id.lvDuobaoFaqi).getAdapter().getCount());
        assertEquals("3", text(hub, R.id.tvCanFabuNum));

        hub.findViewById(R.id.rbDuobaoHistory).performClick();
        assertTrue(loadedList(hub, R.id.lvDuobaoHistory).getAdapter().getCount() >= 2);
    }

    @Test
    public void joiningTheLastEntriesWithATicketAndTheBalanceDrawsTheRoundAndAFullRoundIsRefused() {
        // The balance of 5 yuan is the amount the later checks subtract from.
        sync(() -> user.balance = 5);
        DuoYiyuanActivity hub = openHub();
        ListView rounds = loadedList(hub, R.id.lvDuobaoIng);
        clickRow(rounds, rowOf(rounds, d -> "移动电源".equals(((Duobao) d).getProduct().getName())));
        AppHarness.waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        DuoZhongProductActivity detail = next(hub, DuoZhongProductActivity.class);
        // Two entries remain in this round, and three earlier entries are listed under its records
        // tab.
        AppHarness.waitFor(() -> text(detail, R.id.tvYuCanyu).equals("2"));
        detail.findViewById(R.id.rbCanyuRecord).performClick();
        assertEquals(3, loadedList(detail, R.id.lvCanyuList).getAdapter().getCount());
        detail.findViewById(R.id.ivAdd).performClick();
        detail.findViewById(R.id.ivAdd).performClick();
        // The two plus clicks select 2 entries, exactly the number left, so paying fills the
        // round.
        assertEquals("2", text(detail, R.id.tvCanyuPersonTimes));
        AppHarness.guardedClick(detail, R.id.tvToDuobao);

        DuoPayActivity pay = next(detail, DuoPayActivity.class);
        // the new user's ticket is chosen at once: one of the two entries is free
        AppHarness.waitFor(() -> text(pay, R.id.tvNeedPay).equals("1.00元"));
        // Ticking balance pay takes the 1.00 yuan still owed from the balance, leaving nothing to
        // pay and the balance at 5 - 1 = 4.
        pay.findViewById(R.id.cbBalancePay).performClick();
        assertEquals("0.00元", text(pay, R.id.tvNeedPay));
        AppHarness.guardedClick(pay, R.id.tvToPay);
        AppHarness.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        DuoPaySuccessActivity success = next(pay, DuoPaySuccessActivity.class);
        // One luck code per line, so two entries show two lines.
        assertEquals(2, text(success, R.id.tvLuckma).trim().split("\n").length);
        assertEquals(4.0, user.balance, 0.001);

        // The record screen is opened directly; its first row is this round, now marked as
        // succeeded.
        DuobaoMyRecordActivity records = Robolectric.buildActivity(DuobaoMyRecordActivity.class).setup().get();
        ListView list = loadedList(records, R.id.lvDuobaoRecord);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("已成功", ((TextView) first.findViewById(R.id.tvDuobaoStatus)).getText().toString());

        // the round is full and drawn: paying again on the pay screen is refused
        AppHarness.guardedClick(pay, R.id.tvToPay);
        // The refusal comes back as a toast, and the balance check that follows shows nothing was
        // taken.
        AppHarness.waitFor(() -> "本期夺宝已满员开奖".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4.0, user.balance, 0.001);
    }

    /** Opens a product of the hub's "start" tab: its detail screen, or the round running for it. */
    private static Activity openProduct(String name, Class<? extends Activity> screen) {
        // The screen class is passed by the caller: the product's own detail screen while no round
        // runs, or the round's detail once one has been started, as the end of the next test
        // checks.
        DuoYiyuanActivity hub = openHub();
        hub.findViewById(R.id.rbDuobaoFaqi).performClick();
        ListView products = loadedList(hub, R.id.lvDuobaoFaqi);
        clickRow(products, rowOf(products, p -> name.equals(((DuobaoProduct) p).getName())));
        AppHarness.waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        return next(hub, screen);
    }

    @Test
    public void startingARoundIsRefusedWhenTheBalanceFallsShortAndPaidWithTheNewUsersTicket() {
        // 5 yuan at first; the pay screen later shows the 2 yuan entry price against it.
        sync(() -> user.balance = 5);
        Activity detail = openProduct("智能手环", DuoFaqiProductActivity.class);
        AppHarness.guardedClick(detail, R.id.tvFaqiuobao);
        DuoPayActivity pay = next(detail, DuoPayActivity.class);
        ListView tickets = (ListView) pay.findViewById(R.id.nslDuobaoTicket);
        // The single new-user ticket is applied at once and covers the whole entry, so nothing is
        // owed.
        AppHarness.waitFor(() -> tickets.getAdapter().getCount() == 1 && text(pay, R.id.tvNeedPay).equals("0.00元"));
        clickRow(tickets, 0); // the ticket put aside: the entry costs 2 yuan
        pay.findViewById(R.id.cbBalancePay).performClick();
        assertEquals("2.00元", text(pay, R.id.tvBalancePay));

        // The balance drops on the server after the pay screen read it, so the refusal below comes
        // from the server, and its toast names the current 1.00 yuan.
        sync(() -> user.balance = 1); // spent elsewhere meanwhile
        AppHarness.guardedClick(pay, R.id.tvToPay);
        AppHarness.waitFor(() -> "余额不足，当前余额1.00元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1.0, user.balance, 0.001);

        // Clicking the ticket row again puts the ticket back, making the entry free once more.
        clickRow(tickets, 0);
        assertEquals("0.00元", text(pay, R.id.tvNeedPay));
        AppHarness.guardedClick(pay, R.id.tvToPay);
        AppHarness.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        DuoPaySuccessActivity success = next(pay, DuoPaySuccessActivity.class);
        // A single entry was bought, so the success screen shows exactly one luck code.
        assertEquals("10000001", text(success, R.id.tvLuckma).trim());
        assertEquals(1.0, user.balance, 0.001);
        // With this round now running, opening the same product leads to the round's detail screen
        // instead.
        assertEquals(DuoZhongProductActivity.class,
                openProduct("智能手环", DuoZhongProductActivity.class).getClass());
    }

    @Test
    public void seckillBuysAtTheSeckillPriceForTheDefaultAddressAndIsListed() {
        sync(() -> user.balance = 100);
        // Adding the address as default is what lets the pay screen fill in the delivery address
        // on its own.
        call("/rest/v1/receiveaddress/add", "receiveuser", "张三", "receivephone", user.mobile,
                "receivelocality", "广东省东莞市", "receiveaddress", "长安镇1号", "isdefault", "true");
        Activity detail = openProduct("30元话费", DuoFaqiProductActivity.class);
        AppHarness.guardedClick(detail, R.id.tvMiaosha);
        DuoPayActivity pay = next(detail, DuoPayActivity.class);
        // The pay screen shows the locality and street joined together.
        AppHarness.waitFor(() -> text(pay, R.id.tvAddress).equals("广东省东莞市长安镇1号"));
        pay.findViewById(R.id.cbBalancePay).performClick();
        assertEquals("28.50元", text(pay, R.id.tvBalancePay));
        AppHarness.guardedClick(pay, R.id.tvToPay);
        // The balance falling below 100 shows the server has processed the payment; the seckill
        // price of 28.50 leaves 100 - 28.5 = 71.5.
        AppHarness.waitFor(() -> user.balance < 100);
        assertEquals(71.5, user.balance, 0.001);

        DuoMiaoshaRecordActivity records = Robolectric.buildActivity(DuoMiaoshaRecordActivity.class).setup().get();
        ListView list = loadedList(records, R.id.lvDuobaoHistory);
        // The first seckill record carries the price that was paid, not the product's normal
        // price.
        assertEquals(28.5, ((DuoMiaosha) list.getAdapter().getItem(0)).getPrice(), 0.001);
    }

    @Test
    public void theWinnerClaimsThePrizeWithADeliveryAddressAndSharesTheRound() {
        // 10 yuan pays for all ten entries: 1.00 to start the round and 9.00 for the other nine,
        // so the user holds every entry and wins.
        sync(() -> user.balance = 10);
        // the user starts a round of the 10-entry product and takes the other nine entries
        String round = JSON.parseArray(call("/rest/v1/duobao/start", "quanziid", "-1", "productId", "9",
                "useBalance", "1.00").getData(), DuobaoFaqi.class).get(0).getDuobaoid();
        call("/rest/v1/duobao/buy", "duobaoId", round, "count", "9", "useBalance", "9.00");

        DuobaoMyRecordActivity records = Robolectric.buildActivity(DuobaoMyRecordActivity.class).setup().get();
        ListView list = loadedList(records, R.id.lvDuobaoRecord);
        View row = list.getAdapter().getView(0, null, list);
        // The winning round's row offers the claim button, which opens the address screen.
        assertEquals("去领奖", ((TextView) row.findViewById(R.id.tvLingjiang)).getText().toString());
        row.findViewById(R.id.tvLingjiang).performClick();
        DuobaoLingAddressActivity claim = next(records, DuobaoLingAddressActivity.class);
        ((EditText) claim.findViewById(R.id.etShouName)).setText("张三");
        ((EditText) claim.findViewById(R.id.etShouNumber)).setText(user.mobile);
        ((EditText) claim.findViewById(R.id.etShouAddress)).setText("长安镇1号");
        // no saved address: the area comes from the province and city screens
        claim.findViewById(R.id.llShouAera).performClick();
        AppHarness.waitFor(() -> shadowOf(claim).peekNextStartedActivity() != null);
        PyqCheckProvinceActivity provinces = next(claim, PyqCheckProvinceActivity.class);
        // The screens' find methods are used here without waiting, so the province list is
        // expected to be filled in already when the screen opens.
        ListView provinceList = provinces.findViewById(R.id.lvProvince);
        clickRow(provinceList, rowOf(provinceList, p -> ((ProvinceInfo) p).getProvince_name().equals("广东省")));
        AppHarness.waitFor(() -> shadowOf(provinces).peekNextStartedActivity() != null);
        PyqCheckCityActivity cities = next(provinces, PyqCheckCityActivity.class);
        // The city screen reuses the province list's id.
        ListView cityList = cities.findViewById(R.id.lvProvince);
        clickRow(cityList, rowOf(cityList, c -> ((CityInfo) c).getCity_name().equals("东莞市")));
        // Picking a city hands the area back to the claim screen, which shows province and city
        // joined.
        AppHarness.waitFor(() -> text(claim, R.id.tvShouArea).equals("广东省东莞市"));
        claim.findViewById(R.id.tvCommit).performClick();
        // The claim screen closes only after the commit is answered, so the result screen's intent
        // is checked after that.
        AppHarness.waitFor(() -> claim.isFinishing());
        assertEquals(DuobaoLingResultActivity.class.getName(),
                shadowOf(claim).getNextStartedActivity().getComponent().getClassName());

        DuobaoMyRecordActivity after = Robolectric.buildActivity(DuobaoMyRecordActivity.class).setup().get();
        ListView claimed = loadedList(after, R.id.lvDuobaoRecord);
        View again = claimed.getAdapter().getView(0, null, claimed);
        // A fresh record screen shows the claimed round as shipped.
        assertEquals("已发货", ((TextView) again.findViewById(R.id.tvLingjiang)).getText().toString());

        clickRow(claimed, 0);
        DuoZhongProductActivity detail = next(after, DuoZhongProductActivity.class);
        // The winning code shows once the round detail has loaded; sharing only happens after that
        // and is confirmed by a toast.
        AppHarness.waitFor(() -> text(detail, R.id.tvSucLuckMa).length() > 0);
        AppHarness.guardedClick(detail, R.id.tvShareDuobao);
        AppHarness.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the turnplate as the Mine tab does: its pictures first, then the screen. */
    private static LuckTurnplateActivity openTurnplate() {
        // A bare activity takes the Mine tab's place as the launcher; the static starter does its
        // loading before it starts the screen, hence the wait.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        LuckTurnplateActivity.startLuckTurnplateActivity(mine);
        AppHarness.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        return next(mine, LuckTurnplateActivity.class);
    }

    /**
     * One spin: the button, the price confirmation when the draw costs gold, then the answer: the
     * pointer turning to its end (and the draw state asked again), or a refusal's toast.
     */
    static void spin(LuckTurnplateActivity plate) {
        // The pointer's current animation object and the counts of toasts and dialogs are recorded
        // before the click, so the waits below notice only what this spin adds.
        View pointer = plate.findViewById(R.id.iv_turnplate_pointer);
        Animation turning = pointer.getAnimation();
        int toasts = ShadowToast.shownToastCount();
        int dialogs = ShadowDialog.getShownDialogs().size();
        plate.findViewById(R.id.btn_luck_draw).performClick();
        // A new dialog here is the gold price confirmation; its right button accepts.
        if (ShadowDialog.getShownDialogs().size() > dialogs) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRightBtn).performClick();
        }
        // The spin either sets a new animation on the pointer or is refused with a new toast.
        AppHarness.waitFor(() -> pointer.getAnimation() != turning || ShadowToast.shownToastCount() > toasts);
        if (pointer.getAnimation() != turning) {
            // Five seconds of main-looper time run the pointer animation to its end; the extra 300
            // ms of real time give the follow-up draw state request time to come back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            long settled = System.currentTimeMillis() + 300;
            AppHarness.waitFor(() -> System.currentTimeMillis() > settled);
        }
    }

    @Test
    public void turnplateDrawsOnceFreeThenForGoldAndRefusesLackingGoldAndDrawsBeyondTheDaysLimit() {
        // The special period is moved to tomorrow, so the ordinary rules apply today.
        specialPeriod(false);
        LuckTurnplateActivity plate = openTurnplate();
        spin(plate);
        // Points minus gold won is zero: the first draw of the day took no gold.
        assertEquals(0, user.points - gold(user, "幸运抽奖：")); // the first draw of the day is free
        sync(() -> user.points = 10);
        spin(plate);
        // String.valueOf turns a missing toast into "null", so the wait can call startsWith
        // without failing.
        AppHarness.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("金币不足"));

        sync(() -> user.points = 100);
        // Gold already won is noted so the next check counts only the four paid spins: 100 - 4 *
        // 20 = 20 points remain once their winnings are taken off.
        int won = gold(user, "幸运抽奖：");
        for (int i = 0; i < 4; i++) spin(plate);
        assertEquals(100 - 4 * 20, user.points - (gold(user, "幸运抽奖：") - won));
        spin(plate);
        // One free and four paid draws use up the day, so the next spin is refused.
        AppHarness.waitFor(() -> "今天的抽奖次数已用完，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Gold the account got from prizes whose record starts so. */
    private static int gold(Store.Account a, String from) {
        // Sums gold transactions of this account whose description starts with the prefix; each
        // amount is cast to int, dropping any fraction.
        int sum = 0;
        synchronized (AppHarness.server().store) {
            for (Store.Transaction t : AppHarness.server().store.transactions) {
                if (t.mobile.equals(a.mobile) && t.kind.equals("gold") && t.desc.startsWith(from)) sum += (int) t.amount;
            }
        }
        return sum;
    }

    @Test
    public void inTheSpecialPeriodASharedRoundEarnsADrawAndAGoodsPrizeTakesADeliveryAddress() {
        // The special period covers today, so draws need a share and use the special slots.
        specialPeriod(true);
        sync(() -> {
            for (JsonElement slot : luckdraw.getAsJsonObject("special").getAsJsonArray("slots")) {
                JsonObject o = slot.getAsJsonObject();
                // Only the power bank slot keeps weight 1, so the test expects every special draw
                // to land on it; the nested slots are edited in place, and the restore replaces
                // them.
                o.addProperty("weight", o.get("name").getAsString().equals("移动电源") ? 1 : 0);
            }
        });
        // Sharing round 101 to circle -1 earns one draw.
        call("/rest/v1/duobao/sendTopic", "duobaoId", "101", "pyq_topic_quanziid", "-1");
        LuckTurnplateActivity plate = openTurnplate();
        spin(plate);
        Dialog won = ShadowDialog.getLatestDialog();
        assertEquals("获得移动电源，请完善收货信息", ((TextView) won.findViewById(R.id.tvDialogMessage)).getText().toString());
        // The middle button leads from the prize dialog to the delivery form.
        won.findViewById(R.id.tvDialogMiddleBtn).performClick();
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit_address) != null);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_receive_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_receive_phone)).setText(user.mobile);
        ((EditText) form.findViewById(R.id.et_receive_address)).setText("广东省东莞市长安镇1号");
        form.findViewById(R.id.btn_submit_address).performClick();
        AppHarness.waitFor(() -> !form.isShowing());
        // The address entered in the form has become the account's default, as the server's check
        // reports.
        assertTrue(call("/rest/v1/luckdrawreceiveinfo/checkHasDefault").getData().contains("长安镇1号"));

        // without a pass the screen asks for a share; the next share's prize goes to the default address
        plate.findViewById(R.id.btn_luck_draw).performClick();
        assertEquals("双11期间抽奖转盘需要分享获取抽奖资格",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage)).getText().toString());
        call("/rest/v1/duobao/sendTopic", "duobaoId", "101", "pyq_topic_quanziid", "-1");
        plate = openTurnplate();
        spin(plate);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMiddleBtn).performClick();
        // After a second share and prize, the form shows the saved default address block, which
        // the test selects and submits.
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.root_default) != null);
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("广东省东莞市长安镇1号", ((TextView) second.findViewById(R.id.tv_receive_address)).getText().toString());
        second.findViewById(R.id.radio_default_address).performClick();
        second.findViewById(R.id.btn_submit_address).performClick();
        AppHarness.waitFor(() -> !second.isShowing());
    }

    @Test
    public void aScratchCardOpensOnceAndItsPrizeIsCredited() {
        // One card; each screen's count then reads zero, and both screens hold that same card, as
        // the second scratch's refusal shows.
        sync(() -> user.scratchCards = 1);
        ScratchCardActivity first = Robolectric.buildActivity(ScratchCardActivity.class).setup().get();
        AppHarness.waitFor(() -> text(first, R.id.tv_scratch_details).equals("您还有0张刮刮卡"));
        ScratchCardActivity second = Robolectric.buildActivity(ScratchCardActivity.class).setup().get();
        AppHarness.waitFor(() -> text(second, R.id.tv_scratch_details).equals("您还有0张刮刮卡"));

        scratch(first);
        AppHarness.waitFor(() -> text(first, R.id.tv_scratch_prize).length() > 0);
        String prize = text(first, R.id.tv_scratch_prize);
        // The prize text begins with the congratulation exactly when points or balance were
        // credited.
        assertEquals(prize.startsWith("恭喜您获得"), user.points > 0 || user.balance > 0);

        scratch(second); // the same card, scratched on another screen
        // Scratching the card a second time on the other screen is refused by the server.
        AppHarness.waitFor(() -> "该刮刮卡已开过，无法再开".equals(ShadowToast.getTextOfLatestToast()));

        // The again button leads to the gold purchase screen.
        first.findViewById(R.id.btn_scratch_again).performClick();
        AppHarness.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(BuyGoldPayActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    private static void scratch(ScratchCardActivity screen) {
        View card = screen.findViewById(R.id.iv_scratch_top);
        // A down and an up event at the same point (10, 10), with zero event times, are all the
        // touch sent to the card's top layer.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void theNewYearRedPacketIsPaidFromTheBalanceAndOpensItsPresent() {
        sync(() -> user.balance = 3);
        NewYearOpenRedPkgActivity screen = Robolectric.buildActivity(NewYearOpenRedPkgActivity.class).setup().get();
        // The screen shows the 3.00 yuan balance once its data has loaded.
        AppHarness.waitFor(() -> text(screen, R.id.tvBalance).equals("3.00元"));
        screen.findViewById(R.id.cbBalancePay).performClick();
        // Ticking balance pay takes the packet's 1.00 yuan price from the balance.
        assertEquals("1.00元", text(screen, R.id.tvBalancePay));
        AppHarness.guardedClick(screen, R.id.tvToPay);
        AppHarness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        TextView present = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvGetRedPkgSuc);
        assertTrue(present.getText().toString().startsWith("福星高照！\n恭喜您获得"));
        // 3 - 1 = 2 yuan remain after paying, plus whatever the present credited.
        assertEquals(2.0 + gain(user), user.balance, 0.001);
    }

    /** Balance the account got from prizes. */
    private static double gain(Store.Account a) {
        // Adds every positive balance transaction of this account, whatever its description, so
        // negative amounts such as payments are left out.
        double sum = 0;
        synchronized (AppHarness.server().store) {
            for (Store.Transaction t : AppHarness.server().store.transactions) {
                if (t.mobile.equals(a.mobile) && t.kind.equals("balance") && t.amount > 0) sum += t.amount;
            }
        }
        return sum;
    }
}
