/*
 * Drives the app's gold, daily-task, phone-credit and youfen screens under Robolectric against a
 * stub server, each test starting from a signed-in MainActivity built in setUp. Tests seed or read
 * the server's Store account directly (points, balance, scratch cards, package end), then walk the
 * screens by clicking views, building each started activity from the Intent the previous one
 * recorded, via next or start. Asynchronous answers are awaited with AppHarness.waitFor conditions
 * rather than fixed delays. Where a test changes the server's shared seed JSON, it puts the old
 * values back in a finally block so later tests see the seed unchanged.
 */
package com.lorleren.servicehall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorleren.servicehall.AppHarness;
import com.lorleren.servicehall.activity.AskForYoufenActivity;
import com.lorleren.servicehall.activity.BuyGoldPayActivity;
import com.lorleren.servicehall.activity.CheckFactoryActivity;
import com.lorleren.servicehall.activity.EarnPointsActivity;
import com.lorleren.servicehall.activity.FindYouFenActivity;
import com.lorleren.servicehall.activity.MainActivity;
import com.lorleren.servicehall.activity.MyGoldsActivity;
import com.lorleren.servicehall.activity.NetPhoneBillActivity;
import com.lorleren.servicehall.activity.NetPhoneBillPayActivity;
import com.lorleren.servicehall.activity.PublicWebViewActivity;
import com.lorleren.servicehall.activity.WoDeWebViewActivity;
import com.lorleren.servicehall.activity.YoufenApplyActivity;
import com.lorleren.servicehall.activity.YoufenCommunityActivity;
import com.lorleren.servicehall.mvp.dailytasks.DailyTasksActivity;
import com.lorleren.servicehall.mvp.luckturnplate.LuckTurnplateActivity;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.youxin.servicehall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Store;
import stubserver.StubServer;

/** Gold, daily tasks, phone credit and youfen, from the app's main screen, signed in. */
@RunWith(RobolectricTestRunner.class)
public class GoldJobsTest {
    /**
     * Set afresh before every test; server.store is the stub's shared state, which tests lock with
     * synchronized when they write several values into it.
     */
    private StubServer server;
    /**
     * The signed-in account whose balance and points tests set before opening a screen and read
     * back after paying.
     */
    private Store.Account user;
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppHarness.pointAppAtServer();
        user = AppHarness.signInNewUser();
        // setup() runs the whole create-start-resume cycle, so the main screen starts its requests
        // at once.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.waitFor(() -> true);
    }

    @Test
    public void myGoldListsWhatWasEarnedAndSpent() {
        // Written under the store's lock, as the stub server reads the store from its own threads.
        synchronized (server.store) {
            server.store.record(user, "gold", "翻牌抽奖", 20);
            server.store.record(user, "gold", "幸运抽奖", -5);
            server.store.record(user, "balance", "购买5元7天上网套餐", -5);
        }
        View mine = mineTab();
        mine.findViewById(R.id.goldLL).performClick();
        MyGoldsActivity golds = next(main, MyGoldsActivity.class);
        ListView list = golds.findViewById(R.id.lvGoldHistory);
        // Newest first: the -5 recorded second sits at position 0 and the +20 at position 1; the
        // balance record is not a gold entry, so the count is 2.
        AppHarness.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("-5", text(list.getAdapter().getView(0, null, list), R.id.tv_bill_money));
        assertEquals("+20", text(list.getAdapter().getView(1, null, list), R.id.tv_bill_money));
        // Totals: in 20 from the one positive gold record, out 5 from the one negative record,
        // shown without its sign.
        assertEquals("20", text(golds.getWindow().getDecorView(), R.id.tvInPoints));
        assertEquals("5", text(golds.getWindow().getDecorView(), R.id.tvOutPoints));
    }

    @Test
    public void buyGoldWithTheBalanceAndTheRestByAlipayStaysUnpaid() {
        // 8 yuan covers the 5-yuan pack and leaves 3, which the later Alipay order must not touch.
        user.balance = 8;
        BuyGoldPayActivity buy = openBuyGold();
        buy.findViewById(R.id.cb_gold3).performClick();                  // 500 gold for 5 yuan
        buy.findViewById(R.id.rb_balance_pay).performClick();
        AppHarness.guardedClick(buy, R.id.tvToPay);
        // The screen finishes once the balance payment is done: 8 - 5 = 3 yuan left and 500 gold
        // added.
        AppHarness.waitFor(buy::isFinishing);
        assertEquals(500, user.points);
        assertEquals(3.0, user.balance, 0.001);

        SharePreUtil.getInstance().setWebsites(server.baseUrl() + "/");   // the app's "can I reach the internet" probe
        // A fresh screen from the same Intent; waitForBalance holds off until it shows the 3.0
        // yuan balance.
        buy = waitForBalance(Robolectric.buildActivity(BuyGoldPayActivity.class, buy.getIntent()).setup().get());
        buy.findViewById(R.id.cb_gold4).performClick();                  // 1000 gold for 10 yuan
        buy.findViewById(R.id.rbAlipay).performClick();
        AppHarness.guardedClick(buy, R.id.tvToPay);
        // The toast is the only sign of the Alipay order; nothing is paid, so points and balance
        // stay at 500 and 3.0.
        AppHarness.waitFor(() -> "订单创建成功\n调起支付宝进行充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(500, user.points);
        assertEquals(3.0, user.balance, 0.001);
    }

    @Test
    public void goldIsPricedAtTheServersRateAlsoForACustomCountChosenAgain() {
        // settings is the live object inside the shared seed, so the rate change reaches the
        // server; the finally block sets it back to 100.
        JsonObject settings = server.store.seed.getAsJsonObject("goldSettings");
        settings.addProperty("goldPerYuan", 50);
        try {
            user.balance = 20;
            BuyGoldPayActivity buy = openBuyGold();
            buy.findViewById(R.id.cb_gold3).performClick();                  // 500 gold for 10 yuan
            buy.findViewById(R.id.rb_balance_pay).performClick();
            // At 50 gold per yuan, 500 gold costs 500 / 50 = 10 yuan, shown as 价格：10.0元; paying
            // leaves 20 - 10 = 10.
            AppHarness.waitFor(() -> text(buy, R.id.tv_need_pay_gold).startsWith("价格：10.0元"));
            AppHarness.guardedClick(buy, R.id.tvToPay);
            AppHarness.waitFor(buy::isFinishing);
            assertEquals(500, user.points);
            assertEquals(10.0, user.balance, 0.001);

            BuyGoldPayActivity again = waitForBalance(
                    Robolectric.buildActivity(BuyGoldPayActivity.class, buy.getIntent()).setup().get());
            // The custom box is chosen, 250 is typed, a fixed box is chosen and then the custom
            // box again: the typed count must still be the one priced.
            again.findViewById(R.id.cb_gold6).performClick();
            ((EditText) again.findViewById(R.id.et_gold_num)).setText("250");
            again.findViewById(R.id.cb_gold1).performClick();
            again.findViewById(R.id.cb_gold6).performClick();                // the 250 typed before, for 5 yuan
            again.findViewById(R.id.rb_balance_pay).performClick();
            // 250 / 50 = 5 yuan; after paying, points are 500 + 250 = 750 and the balance is 10 -
            // 5 = 5.
            AppHarness.waitFor(() -> text(again, R.id.tv_need_pay_gold).startsWith("价格：5.0元"));
            AppHarness.guardedClick(again, R.id.tvToPay);
            AppHarness.waitFor(again::isFinishing);
            assertEquals(750, user.points);
            assertEquals(5.0, user.balance, 0.001);
        } finally {
            settings.addProperty("goldPerYuan", 100);
        }
    }

    @Test
    public void tooLittleBalanceForGoldOrAScratchCardIsRefused() {
        // 1 yuan is below both the 5-yuan gold pack and the 2-yuan scratch card.
        user.balance = 1;
        BuyGoldPayActivity buy = openBuyGold();
        buy.findViewById(R.id.cb_gold3).performClick();
        buy.findViewById(R.id.rb_balance_pay).performClick();
        AppHarness.guardedClick(buy, R.id.tvToPay);
        AppHarness.waitFor(() -> "您的余额不足，请选择其他支付方式！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user.points);

        // the scratch card as the package screen's scratch dialog opens it: 2 yuan, 1 in the balance
        ShadowToast.reset();
        // The toast was reset just before, so the wait below cannot pass on the first refusal's
        // toast. buyType 2 makes the screen sell a scratch card, so no gold box is clicked.
        buy = Robolectric.buildActivity(BuyGoldPayActivity.class,
                new Intent(main, BuyGoldPayActivity.class).putExtra("buyType", 2)).setup().get();
        waitForBalance(buy);
        buy.findViewById(R.id.rb_balance_pay).performClick();
        AppHarness.guardedClick(buy, R.id.tvToPay);
        AppHarness.waitFor(() -> "您的余额不足，请选择其他支付方式！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user.scratchCards);
        assertEquals(1.0, user.balance, 0.001);
    }

    @Test
    public void earnGoldShowsItsAdvertAndTheRulesPage() throws Exception {
        main.findViewById(R.id.tv_zhuanWaiKuai).performClick();
        EarnPointsActivity earn = next(main, EarnPointsActivity.class);
        // the advert list answered with an ad: the screen shows it as its banner, which opens it
        View banner = earn.findViewById(R.id.ivZhuanjinbi);
        // The ad comes from an asynchronous list, so the banner is clicked on every round until a
        // click starts an activity; peek leaves that Intent queued for the title check below.
        AppHarness.waitFor(() -> {
            banner.performClick();
            return shadowOf(earn).peekNextStartedActivity() != null;
        });
        assertEquals(View.VISIBLE, banner.getVisibility());
        // getNextStartedActivity consumes the queued Intent, so the rules click's Intent is the
        // next one taken.
        assertEquals("填写问卷赚金币", shadowOf(earn).getNextStartedActivity().getStringExtra("title"));
        earn.findViewById(R.id.tvEarnDownRule).performClick();
        Intent rules = shadowOf(earn).getNextStartedActivity();
        assertEquals(PublicWebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules URL is the server base plus /html/ZJBGZ; fetch reads that page from the stub
        // over HTTP to check the rule text is served.
        assertEquals(server.baseUrl() + "/html/ZJBGZ", rules.getStringExtra("url"));
        assertTrue(fetch(rules.getStringExtra("url")).contains("购买金币：购买任意数量的金币，+20活跃度"));
    }

    @Test
    public void dailyTasksGiveVitalityAndEachLevelItsGoldOnce() {
        // 1 yuan covers the 0.5-yuan, 50-gold purchase that the first task leads to.
        user.balance = 1;
        main.findViewById(R.id.tv_luck_draw).performClick();
        ActivityController<DailyTasksActivity> screen = start(main, DailyTasksActivity.class);
        DailyTasksActivity tasks = screen.get();
        AppHarness.waitFor(() -> tasksList(tasks).getAdapter() != null && tasksList(tasks).getAdapter().getCount() == 7);

        taskButton(tasksList(tasks), "购买金币").performClick();           // 点击前往: buy 50 gold for 0.5 yuan
        BuyGoldPayActivity buy = waitForBalance(next(tasks, BuyGoldPayActivity.class));
        buy.findViewById(R.id.rb_balance_pay).performClick();
        AppHarness.guardedClick(buy, R.id.tvToPay);
        AppHarness.waitFor(buy::isFinishing);
        // Pausing and resuming the same controller makes the task list reload, which turns the
        // task's button to 领取.
        screen.pause().resume();                                          // back on the task list, which reloads
        AppHarness.waitFor(() -> "领取".equals(text(taskButton(tasksList(tasks), "购买金币"))));
        taskButton(tasksList(tasks), "购买金币").performClick();          // 领取
        TextView progress = tasks.findViewById(R.id.tv_progress);
        // Claiming the gold task raises vitality to 20.
        AppHarness.waitFor(() -> "20".equals(progress.getText().toString()));
        // the vitality and the task list come back in two answers, in either order
        AppHarness.waitFor(() -> "已领取".equals(text(taskButton(tasksList(tasks), "购买金币"))));

        View bar = tasks.findViewById(R.id.npb);
        // Index 1, since index 0 is the bar's zero node; 50 gold bought plus this box gives 55.
        tapBox(bar, 1);                                                    // the 20-vitality box: 5 gold
        AppHarness.waitFor(() -> user.points == 55);
        AppHarness.waitFor(() -> "领取成功".equals(dialogTitle()));
        // A second tap on the same box must pay nothing, so points stay at 55.
        tapBox(bar, 1);
        AppHarness.waitFor(() -> true);
        assertEquals(55, user.points);

        // 抽奖签到: the day's free turnplate draw counts even when it wins nothing
        JsonObject luckdraw = server.store.seed.getAsJsonObject("luckdraw");
        // A deep copy of the luckdraw seed, written back key by key in the finally block after
        // specialFrom and the weights are changed.
        JsonObject saved = luckdraw.deepCopy();
        synchronized (server.store) {
            luckdraw.addProperty("specialFrom", "12-32");                // no special period today
            // Only the slot named 谢谢惠顾 keeps weight 1 and every other slot gets 0, so the draw can
            // only land there.
            for (JsonElement slot : luckdraw.getAsJsonObject("normal").getAsJsonArray("slots")) {
                slot.getAsJsonObject().addProperty("weight", slot.getAsJsonObject().get("name").getAsString().equals("谢谢惠顾") ? 1 : 0);
            }
        }
        try {
            taskButton(tasksList(tasks), "抽奖签到").performClick();          // 点击前往
            DuobaoJobsTest.spin(next(tasks, LuckTurnplateActivity.class));
            assertEquals("很遗憾~", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_LuckDraw_dialog_title)));
        } finally {
            synchronized (server.store) {
                saved.entrySet().forEach(e -> luckdraw.add(e.getKey(), e.getValue()));
            }
        }
        screen.pause().resume();
        AppHarness.waitFor(() -> "领取".equals(text(taskButton(tasksList(tasks), "抽奖签到"))));
        taskButton(tasksList(tasks), "抽奖签到").performClick();
        // Claiming the check-in task takes vitality from 20 to 30 and adds no gold.
        AppHarness.waitFor(() -> "30".equals(progress.getText().toString()));
        assertEquals(55, user.points);
    }

    @Test
    public void mineTabOpensTheGoldMallAndListsMyApps() throws Exception {
        // The 42 points must show up on the mall page fetched below.
        user.points = 42;
        View mine = mineTab();
        AdapterView<?> life = mine.findViewById(R.id.shenghuoGV);
        AppHarness.waitFor(() -> life.getAdapter() != null && life.getAdapter().getCount() == 2);
        AdapterView<?> handy = mine.findViewById(R.id.bianjieGV);
        assertEquals(8, handy.getAdapter().getCount());
        Intent[] mall = new Intent[1];
        // Each round clicks the first life item and consumes the Intent it starts; an empty url
        // means the mall address has not arrived yet, so the loop clicks again.
        AppHarness.waitFor(() -> {                                         // 金币商城, once its address has come
            life.performItemClick(null, 0, 0);
            mall[0] = shadowOf(main).getNextStartedActivity();
            return !mall[0].getStringExtra("url").isEmpty();
        });
        assertEquals(WoDeWebViewActivity.class.getName(), mall[0].getComponent().getClassName());
        assertTrue(fetch(mall[0].getStringExtra("url")).contains("您的金币：42"));
    }

    @Test
    public void phoneCreditForADongguanNumberPaidWithTheBalanceGivesItsWifiDays() {
        // 30 yuan covers the 27-yuan pack, leaving 3.
        user.balance = 30;
        View mine = mineTab();
        AdapterView<?> life = mine.findViewById(R.id.shenghuoGV);
        AppHarness.waitFor(() -> life.getAdapter() != null && life.getAdapter().getCount() == 2);
        life.performItemClick(null, 1, 1);                                // 流量话费
        NetPhoneBillActivity bill = next(main, NetPhoneBillActivity.class);
        TextView belong = bill.findViewById(R.id.tvNumberBelong);
        // the user's own number is no Guangdong Mobile number: refused
        AppHarness.waitFor(() -> "暂不支持非广东移动号码充值".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bill.findViewById(R.id.etBillPhone)).setText("13807691234");
        // The area lookup answers asynchronously; after it, that area's pack grid is expected to
        // hold 2 items.
        AppHarness.waitFor(() -> "东莞移动".equals(belong.getText().toString()));
        AdapterView<?> dongguan = bill.findViewById(R.id.gv_favorable_recharge);
        AppHarness.waitFor(() -> dongguan.getAdapter().getCount() == 2);
        dongguan.performItemClick(null, 0, 0);                            // 东莞移动话费30元, 27 yuan, 7 WiFi days
        NetPhoneBillPayActivity pay = next(bill, NetPhoneBillPayActivity.class);
        TextView balance = pay.findViewById(R.id.tvBalance);
        AppHarness.waitFor(() -> "30.00元".equals(balance.getText().toString()));
        pay.findViewById(R.id.cbBalancePay).performClick();                // pay with the balance
        // Paying with the balance shows the pack's full price of 27.00 yuan.
        assertEquals("27.00元", text(pay.findViewById(R.id.tvBalancePay)));
        AppHarness.guardedClick(pay, R.id.tvToPay);
        // After payment, a dialog with a phone field asks which account receives the WiFi days.
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.phoneEdit) != null);
        Dialog wifi = ShadowDialog.getLatestDialog();
        ((EditText) wifi.findViewById(R.id.phoneEdit)).setText(user.mobile);   // the WiFi days to my account
        wifi.findViewById(R.id.tvSureBtn).performClick();
        AppHarness.waitFor(() -> "赠送成功".equals(dialogTitle()));
        assertEquals(3.0, user.balance, 0.001);
        // Whole days left by integer division: 7 days less the test's elapsed seconds is 6.99...,
        // truncated to 6.
        long days = (user.packageEnd - System.currentTimeMillis()) / (24L * 3600 * 1000);
        assertEquals(6, days);                                             // 7 days less the seconds gone
    }

    @Test
    public void youfenApplicationChecksItsFieldsThenWaitsForReview() {
        View mine = mineTab();
        AdapterView<?> handy = mine.findViewById(R.id.bianjieGV);
        // More than 2 items, so that index 2 exists before it is clicked.
        AppHarness.waitFor(() -> handy.getAdapter() != null && handy.getAdapter().getCount() > 2);
        handy.performItemClick(null, 2, 2);                               // 有粉社区
        YoufenCommunityActivity community = next(main, YoufenCommunityActivity.class);
        TextView status = community.findViewById(R.id.tvNotYoufenInfo);
        AppHarness.waitFor(() -> "对不起！\n您还不是有粉！".equals(status.getText().toString()));
        community.findViewById(R.id.btnKonwYoufen).performClick();
        YoufenApplyActivity apply = next(community, YoufenApplyActivity.class);

        ((CheckBox) apply.findViewById(R.id.cbYoufenRuleCheck)).setChecked(true);
        // With the rules box checked, validation refuses an empty name first and then an empty
        // factory.
        apply.findViewById(R.id.tvToBeYoufen).performClick();
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.etUserAlipayName)).setText("张三");
        apply.findViewById(R.id.tvToBeYoufen).performClick();
        assertEquals("工厂名称不能为空", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.tvFactoryName).performClick();
        Intent pick = shadowOf(apply).getNextStartedActivity();
        // The picker is built from the Intent that apply started; after an item is clicked, its
        // result code and Intent are handed back with receiveResult, as Android would do on
        // return.
        CheckFactoryActivity factories = Robolectric.buildActivity(CheckFactoryActivity.class, pick).setup().get();
        ListView list = factories.findViewById(R.id.lvFactoryList);
        AppHarness.waitFor(() -> list.getAdapter().getCount() == 6);
        int at = 0;
        while (!"东莞长安电子厂".equals(text(list.getAdapter().getView(at, null, list), R.id.tvFactoryName))) at++;
        list.performItemClick(null, at, at);
        shadowOf(apply).receiveResult(pick, shadowOf(factories).getResultCode(), shadowOf(factories).getResultIntent());
        ((EditText) apply.findViewById(R.id.etUserPhone)).setText("13807691234");
        apply.findViewById(R.id.tv_youfen_birthdate).performClick();
        // Accepts the date dialog without changing the date.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBirthSure).performClick();
        apply.findViewById(R.id.tvToBeYoufen).performClick();
        // A complete form starts AskForYoufenActivity, and next asserts that class.
        next(apply, AskForYoufenActivity.class);

        handy.performItemClick(null, 2, 2);                               // 有粉社区 again
        community = next(main, YoufenCommunityActivity.class);
        TextView pending = community.findViewById(R.id.tvNotYoufenInfo);
        // Reopened after the application, the community screen shows the pending-review text.
        AppHarness.waitFor(() -> "对不起！\n您的申请正在审核中！".equals(pending.getText().toString()));

        // finding a youfen at a factory, as the "friend pays" dialog opens it
        FindYouFenActivity find = Robolectric.buildActivity(FindYouFenActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.etFactoryName)).setText("长安");
        // Searching with part of a factory name, 长安, is expected to find two youfen.
        find.findViewById(R.id.tvSearchYoufen).performClick();
        ListView found = find.findViewById(R.id.lvYoufenList);
        AppHarness.waitFor(() -> found.getAdapter().getCount() == 2);
    }

    // ---- helpers ----

    private View mineTab() {
        // Switches to the mine tab; its views live in main's window, so the root view of goldLL is
        // returned for later lookups.
        main.findViewById(R.id.rbMore).performClick();
        AppHarness.waitFor(() -> true);
        return main.findViewById(R.id.goldLL).getRootView();
    }

    private BuyGoldPayActivity openBuyGold() {
        View mine = mineTab();
        AdapterView<?> handy = mine.findViewById(R.id.bianjieGV);
        // More than 4 items, so index 4, the gold purchase, exists.
        AppHarness.waitFor(() -> handy.getAdapter() != null && handy.getAdapter().getCount() > 4);
        handy.performItemClick(null, 4, 4);                               // 购买金币
        return waitForBalance(next(main, BuyGoldPayActivity.class));
    }

    /** Waits until the screen shows the user's balance (it pays nothing before). */
    private BuyGoldPayActivity waitForBalance(BuyGoldPayActivity buy) {
        // The balance is shown as the text of the balance radio button. user.balance is a double,
        // so 8 gives 8.0元, and the wait ends only once that exact ending appears.
        TextView balance = buy.findViewById(R.id.rb_balance_pay);
        AppHarness.waitFor(() -> balance.getText().toString().endsWith(user.balance + "元"));
        return buy;
    }

    /** The activity the given one started last, created as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Asserts and consumes the started Intent, then builds the activity through setup() and
        // returns it.
        return start(from, type).get();
    }

    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // Waits for a started Intent, consumes it and fails if it names another class; the
        // controller is returned so tests can pause and resume the screen.
        AppHarness.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static ListView tasksList(Activity tasks) {
        return tasks.findViewById(R.id.lv_daily_task_list);
    }

    private static View taskButton(ListView list, String task) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView without a recycled view builds a fresh row, and its button is clicked
            // directly without the row being on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (task.equals(text(row, R.id.tv_task_name))) return row.findViewById(R.id.tv_btn_task_item);
        }
        // Fails the test when no row carries that task name.
        throw new AssertionError("no task " + task);
    }

    /** Taps the index-th box of the vitality bar (index 0 is the bar's own zero node). */
    private static void tapBox(View bar, int index) {
        // Rows are scanned from the bottom up. Within a row, each x gets an ACTION_DOWN, and a run
        // of x values the bar accepts counts as one box. seen starts at -1, so the first run is
        // index 0, and for index 1 the tap lands on the first x of the second run. ACTION_UP at x
        // + 1 completes the tap. If no row holds enough runs, the test fails.
        for (int y = bar.getHeight() - 1; y >= 0; y--) {                   // from below: the boxes stand on one line
            int seen = -1;
            boolean inBox = false;
            for (int x = 0; x < bar.getWidth(); x++) {
                boolean hit = bar.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
                // inBox is updated only after this check, so only the first x of each run can
                // count as a new box.
                if (hit && !inBox && ++seen == index) {
                    bar.onTouchEvent(touch(MotionEvent.ACTION_UP, x + 1, y));
                    return;
                }
                inBox = hit;
            }
        }
        throw new AssertionError("no box " + index);
    }

    private static MotionEvent touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** The title of the sure-button dialog shown last. */
    private static String dialogTitle() {
        // null when the latest dialog has no tvSureTitle, so waits that compare it with equals
        // keep waiting.
        View title = ShadowDialog.getLatestDialog().findViewById(R.id.tvSureTitle);
        return title == null ? null : text(title);
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole body and decodes it as UTF-8 so the Chinese page text can be matched.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
