/*
 * Runs the app's start-up chain, Wi-Fi tab, time, speed and coverage screens under Robolectric
 * against a stub server whose network state is reached through NetApi. setUp makes the portal
 * forget the device, points the app's reachability probe at the stub's portal path, marks this app
 * version as already run, grants permissions and fakes a Wi-Fi association. Each test then seeds
 * an account with newUserWithTime or AppHarness.signInNewUser. The private until and await loops
 * advance the main looper in 100 ms steps until a condition holds. The NetApi switches that tests
 * flip are put back by the @After method after every test.
 */
package com.lorleren.servicehall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorleren.servicehall.AppHarness;
import com.lorleren.servicehall.StartProgram;
import com.lorleren.servicehall.activity.AppryWifiActivity;
import com.lorleren.servicehall.activity.AppryWifiRuleActivity;
import com.lorleren.servicehall.activity.BuyGoldPayActivity;
import com.lorleren.servicehall.activity.BuyPkgActivity;
import com.lorleren.servicehall.activity.CheckPermisionActivity;
import com.lorleren.servicehall.activity.HaveNoPackageActivity;
import com.lorleren.servicehall.activity.MainActivity;
import com.lorleren.servicehall.activity.MyTimeActivity;
import com.lorleren.servicehall.mvp.adstartup.StartUpActivity;
import com.lorleren.servicehall.mvp.netconnect.speedtest.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.lorleren.servicehall.mvp.netconnect.speedtest.netease.LDNetDiagnoService.LDNetDiagnoService;
import com.lorleren.servicehall.mvp.netconnect.view.CheckNetResultActivity;
import com.lorleren.servicehall.mvp.netconnect.view.CheckNetSpeedActivity;
import com.lorleren.servicehall.tool.ApplicationUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.youxin.servicehall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubserver.NetApi;
import stubserver.Store;
import stubserver.StubServer;

/** Start-up, the Wi-Fi tab, speed-up and speed test, coverage requests. */
@RunWith(RobolectricTestRunner.class)
public class NetJobsTest {
    /**
     * One day in milliseconds, 86,400,000; newUserWithTime(3 * DAY) gives three days of package
     * time.
     */
    private static final long DAY = 24 * 3600_000L;
    /** the phone-facing MAC of the stand-in portal's AP a0:11:22:33:44:50 */
    private static final String BSSID = "a0:11:22:33:44:52";

    private StubServer server;
    /**
     * The stub's network-side state: online devices, bound MACs, settings and recorded reports.
     * Tests change it under server.store's lock.
     */
    private NetApi net;

    @Before
    public void setUp() {
        server = AppHarness.pointAppAtServer();
        net = NetApi.of(server);
        // a new Wi-Fi association: the portal forgets this device, and the app probes the stand-in's portal
        synchronized (server.store) {
            // Done under the store's lock because the stub server reads this state from its own
            // threads.
            net.deviceLeft("127.0.0.1");
        }
        SharePreUtil.getInstance().setWebsites(server.baseUrl() + "/portal/probe");
        // this version has run here before (a first run clears the settings, the probe address too)
        SharePreUtil.getInstance().setAppVersionCode(ApplicationUtil.versionCode);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE);
        // Every test starts associated through BSSID; the free-AP test later moves to another one.
        connectTo(BSSID);
    }

    @Test
    public void startUpGoesFromTheLauncherToMainActivityWhichOffersTheNewerVersionAndSignsOnToFetchIt() {
        // With no time, packageEnd stays 0, so the only time the user can get is the three-minute
        // grant checked at the end.
        Store.Account user = newUserWithTime(0);
        Activity gate = Robolectric.buildActivity(CheckPermisionActivity.class).setup().get();
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(StartUpActivity.class.getName(), next.getComponent().getClassName());
        Activity startUp = Robolectric.buildActivity(StartUpActivity.class, next).setup().get();
        // until advances the looper, which lets StartUpActivity's delayed start of the next screen
        // run.
        until(() -> shadowOf(startUp).peekNextStartedActivity() != null);
        next = shadowOf(startUp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The update dialog appears once the version answer arrives; await returns the dialog
        // itself.
        Dialog update = await(() -> dialogWith("有新版本：1.1.0"));
        // the campaign switch came from /rest/v1/setting/getValue
        assertTrue(SharePreUtil.getInstance().getShowActivityDialog());

        // the device is not signed on and has no time: three minutes from the stand-in, then sign-on
        click(update, "立即更新");
        // Clicking update leads to an ACTION_VIEW Intent; once it is queued, the checks below read
        // the stub's state.
        until(() -> {
            Intent view = shadowOf(main).peekNextStartedActivity();
            return view != null && Intent.ACTION_VIEW.equals(view.getAction());
        });
        assertTrue(net.isOnline("127.0.0.1"));
        // packageEnd must lie within the next three minutes: it was 0 and was given only that
        // grant.
        assertTrue(user.packageEnd > System.currentTimeMillis() && user.packageEnd <= System.currentTimeMillis() + 3 * 60_000);
    }

    @Test
    public void startUpOffersNoUpgradeWhenTheStandInsVersionIsNotNewer() {
        newUserWithTime(DAY);
        synchronized (server.store) {
            // Code 1 is not newer than the app, so no update dialog appears; the @After method
            // puts 2 back.
            net.latestApp.get("android").addProperty("code", 1);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = main.findViewById(R.id.tv_wifi_status);
        until(() -> status.getText().toString().equals("Your-WiFi\n连接成功"));
        // Checked only after the connected status shows, by which point the version answer is
        // expected to have been handled.
        assertNull(dialogWith("有新版本"));
    }

    @Test
    public void mainActivityPopUpsShowWhenTheStandInSaysSo() {
        // Unlike newUserWithTime, signInNewUser alone does not add the user to newbieDone, so the
        // newbie gift dialog is offered.
        Store.Account user = AppHarness.signInNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the newbie Wi-Fi gift, the red packet entry
        until(() -> dialogWithView(R.id.iv_scratch_bg) != null && redPacketShowing());
        // The gift gives more than 23 hours of package time.
        assertTrue(user.packageEnd > System.currentTimeMillis() + 23 * 3600_000L);
        // the flop award
        main.findViewById(R.id.iv_luck_turn_plate_enter).performClick();
        // Clicking the flop dialog's red-packet view draws; the stub records the draw with the
        // user's mobile.
        dialogWithView(R.id.ll_red_packages).findViewById(R.id.ll_red_packages).performClick();
        until(() -> dialogWithView(R.id.iv_award_pic) != null);
        assertEquals(user.mobile, net.flopDraws.get(net.flopDraws.size() - 1).mobile);
    }

    @Test
    public void mainActivityPopUpsStayAwayWhenTheStandInSaysNo() {
        newUserWithTime(DAY);
        synchronized (server.store) {
            // Both switches are off, so there is no red-packet entry and no flop award.
            net.settings.get("REDPACKET_SWITCH").addProperty("value", "false");
            net.settings.get("huanxinkefu").addProperty("flopaward", "false");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toast marks that start-up's sign-in is done, so the absence checks below are not
        // made too early.
        until(() -> "用户已完成登录任务".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.iv_luck_turn_plate_enter).performClick();
        Dialog draw = dialogWithView(R.id.ll_red_packages);
        draw.findViewById(R.id.ll_red_packages).performClick();
        until(() -> "活动已结束".equals(ShadowToast.getTextOfLatestToast()));
        // The flop dialog shows zero draws left.
        assertEquals("0", ((TextView) draw.findViewById(R.id.tv_chou_times)).getText().toString());
        assertNull(dialogWithView(R.id.iv_award_pic));
        assertNull(dialogWithView(R.id.iv_scratch_bg));
        assertFalse(redPacketShowing());
    }

    @Test
    public void oneKeyConnectSignsTheDeviceOnForThePackageTimeAndRepairGoesOfflineAndBack() {
        newUserWithTime(3 * DAY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = main.findViewById(R.id.tv_wifi_status);
        until(() -> status.getText().toString().equals("Your-WiFi\n连接成功"));
        // During sign-on, the stub bound the phone-facing BSSID to the AP's own MAC.
        assertEquals("a0:11:22:33:44:50", net.boundMacs.get(BSSID));
        assertTrue(net.isOnline("127.0.0.1"));
        assertEquals("DIANZI", SharePreUtil.getInstance().getScene());
        assertNotNull(dialogWith("恭喜您获得特惠资格"));
        // having connected, buying time lists the packages
        main.findViewById(R.id.tv_gouWiFi).performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(BuyPkgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // repair: /rest/logoutforapp takes the device offline, then it signs on again
        String session = SharePreUtil.getInstance().getSession();
        main.findViewById(R.id.btn_one_key_repair).performClick();
        until(() -> !session.equals(SharePreUtil.getInstance().getSession())
                && status.getText().toString().equals("Your-WiFi\n连接成功"));
        assertTrue(net.isOnline("127.0.0.1"));
    }

    @Test
    public void aSignOnThatFailedForWantOfThePortalIsReportedOnceConnected() {
        newUserWithTime(3 * DAY);
        // Index of the first new report, so reports already in the list are skipped.
        int before = net.signErrors.size();
        synchronized (server.store) {
            // With the portal down, the sign-on fails and the app keeps the failed request body;
            // the portal comes back once that body is saved.
            net.portalDown = true;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> !SharePreUtil.getInstance().getReqBody().isEmpty());
        synchronized (server.store) {
            net.portalDown = false;
        }
        TextView status = main.findViewById(R.id.tv_wifi_status);
        // connected, the app moves on to the discover tab
        until(() -> status.getText().toString().equals("Your-WiFi\n连接成功") && MainActivity.getCheckedTab() == 0);
        // back on the Wi-Fi tab, the next check finds the device online and reports the failure
        main.findViewById(R.id.rbToNet).performClick();
        until(() -> net.signErrors.size() > before);
        Map<String, String> report = net.signErrors.get(before);
        // The report names the probe URL as the failed request and carries a non-empty response
        // body.
        assertTrue(report.get("requrl").startsWith(server.baseUrl() + "/portal/probe"));
        assertFalse(report.get("resbody").isEmpty());
    }

    @Test
    public void signOnWithoutPackageTimeIsRefusedWithTheScreensMessage() {
        newUserWithTime(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = main.findViewById(R.id.tv_wifi_status);
        // With no package time, the sign-on is refused with this toast, the status invites a
        // retry, and the expiry dialog is shown.
        until(() -> "您的上网时长已用完，请购买时长或赚金币兑换时长".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("认证失败\n点我重试", status.getText().toString());
        assertFalse(net.isOnline("127.0.0.1"));
        assertNotNull(dialogWith("您的上网时长已到期"));
        // never connected: buying time goes to the no-package screen
        main.findViewById(R.id.tv_gouWiFi).performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(HaveNoPackageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myTimeShowsTheTimeLeftBindsAPhoneThePortalSawAndShowsUnlimitedOnAFreeAp() {
        newUserWithTime(3 * DAY);
        MyTimeActivity time = Robolectric.buildActivity(MyTimeActivity.class).setup().get();
        TextView left = time.findViewById(R.id.tvNetTime);
        // The 3 * DAY package shows as 3天.
        until(() -> "3天".equals(left.getText().toString()));
        assertEquals("账户类型：付费用户", ((TextView) time.findViewById(R.id.tvAccountType1)).getText().toString());

        // the Wi-Fi tab went through the portal's redirect; the stand-in has not bound this phone
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = main.findViewById(R.id.tv_wifi_status);
        until(() -> status.getText().toString().equals("Your-WiFi\n连接成功"));
        synchronized (server.store) {
            // Dropping the binding makes the next MyTimeActivity bind the phone again, which the
            // wait below sees.
            net.boundMacs.remove(BSSID);
        }
        MyTimeActivity unbound = Robolectric.buildActivity(MyTimeActivity.class).setup().get();
        until(() -> "a0:11:22:33:44:50".equals(net.boundMacs.get(BSSID)));
        until(() -> "3天".equals(((TextView) unbound.findViewById(R.id.tvNetTime)).getText().toString()));

        // on an AP the stand-in lists as FREE
        synchronized (server.store) {
            // A second AP pair, which the stub lists as free; connectTo moves the device onto it.
            net.boundMacs.put("a0:11:22:33:44:61", "a0:11:22:33:44:60");
        }
        connectTo("a0:11:22:33:44:61");
        MyTimeActivity free = Robolectric.buildActivity(MyTimeActivity.class).setup().get();
        TextView unlimited = free.findViewById(R.id.tvNetTime);
        until(() -> "不限".equals(unlimited.getText().toString()));
        assertEquals("账户类型：免费用户", ((TextView) free.findViewById(R.id.tvAccountType1)).getText().toString());
    }

    @Test
    public void speedUpIsFreeOnceADayThenCostsGoldAndWithoutGoldOffersToBuySome() {
        Store.Account user = newUserWithTime(3 * DAY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = main.findViewById(R.id.tv_wifi_status);
        until(() -> status.getText().toString().equals("Your-WiFi\n连接成功"));

        // The first speed-up of the day is free and, once confirmed, leads to the speed screen.
        main.findViewById(R.id.btn_wifi_accelerate).performClick();
        click(await(() -> dialogWith("您今天还有1次免费加速机会")), "确定");
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(CheckNetSpeedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.btn_wifi_accelerate).performClick();
        // The second speed-up costs 10 gold; with too little gold, the app offers to top up, and
        // 去充值 opens BuyGoldPayActivity.
        click(await(() -> dialogWith("本次加速将扣除10金币")), "确定");
        click(await(() -> dialogWith("您的金币不足10个")), "去充值");
        assertEquals(BuyGoldPayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        synchronized (server.store) {
            // 15 gold covers one paid speed-up and leaves 15 - 10 = 5.
            user.points = 15;
        }
        main.findViewById(R.id.btn_wifi_accelerate).performClick();
        click(await(() -> dialogWith("本次加速将扣除10金币")), "确定");
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(CheckNetSpeedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, user.points);
    }

    @Test
    public void speedTestDownloadsTheStandInsFileAndShowsTheLevelItSaves() {
        Store.Account user = newUserWithTime(3 * DAY);
        CheckNetSpeedActivity check = Robolectric.buildActivity(CheckNetSpeedActivity.class).setup().get();
        // Starting the test downloads from the stub, saves a result and starts the result screen;
        // the saved result is the last entry in speedResults.
        check.findViewById(R.id.tv_checking_text).performClick();
        until(() -> shadowOf(check).peekNextStartedActivity() != null);
        Map<String, String> saved = net.speedResults.get(net.speedResults.size() - 1);
        assertEquals(user.mobile, saved.get("username"));
        assertTrue(Double.parseDouble(saved.get("download_speed")) > 0);
        Intent result = shadowOf(check).getNextStartedActivity();
        assertEquals(Integer.parseInt(saved.get("level")), result.getIntExtra("testresult", 0));
        CheckNetResultActivity shown = Robolectric.buildActivity(CheckNetResultActivity.class, result).setup().get();
        // Levels 1 and 2 each have their own message; any other level expects the poor-network
        // message.
        assertEquals(saved.get("level").equals("1") ? "已帮您加速成功，祝您上网愉快！" : saved.get("level").equals("2")
                ? "已帮您加速成功，网络状态正常。" : "已帮您加速成功，当前网络状态差。",
                ((TextView) shown.findViewById(R.id.tv_test_result)).getText().toString());
    }

    @Test
    public void networkDiagnosisReportsItsStepsForADomainOnThisMachine() {
        List<String> steps = new ArrayList<>();
        AtomicReference<String> log = new AtomicReference<>();
        // Diagnoses localhost so every step runs on this machine; execute starts it, and the
        // listener collects each update and the final log.
        new LDNetDiagnoService(RuntimeEnvironment.getApplication(), "testDemo", "网络诊断应用", "1.0.0", "", "",
                "localhost", "", "", "", "", new LDNetDiagnoListener() {
                    @Override
                    public void OnNetDiagnoFinished(String text) {
                        log.set(text);
                    }

                    @Override
                    public void OnNetDiagnoUpdated(String text) {
                        steps.add(text);
                    }
                }).execute();
        until(() -> log.get() != null);
        assertTrue(log.get().contains("开始DNS解析localhost..."));
        assertTrue(log.get().contains("DNS解析结果:"));
        assertTrue(log.get().contains("开始TCP连接测试..."));
        assertTrue(log.get().contains("ping本地网关...\n来自 127.0.0.1 的回复: time="));
        assertTrue(log.get().contains("ping诊断域名localhost..."));
        // The final log equals the updates in order, each followed by a newline.
        assertEquals(log.get(), String.join("\n", steps) + "\n");
    }

    @Test
    public void coverageRequestIsStoredAndAnEmptyFieldIsRefused() {
        Store.Account user = AppHarness.signInNewUser();
        AppryWifiActivity apply = Robolectric.buildActivity(AppryWifiActivity.class).setup().get();
        // Six of the fields; the requester's phone, etAppryYourPhone, is left empty so the first
        // submit is refused.
        int[] fields = {R.id.etAppryFacName, R.id.etAppryAddress, R.id.etAppryPeopleNum, R.id.etAppryAnserName,
                R.id.etAppryAnserPhone, R.id.etAppryYourName};
        String[] values = {"示例五金厂", "示例工业园3栋", "300", "李厂长", "13800000001", "王小明"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) apply.findViewById(fields[i])).setText(values[i]);
        }
        int before = net.applications.size();
        apply.findViewById(R.id.tvCommitAppryWifi).performClick();
        assertEquals("请输入您的电话", ShadowToast.getTextOfLatestToast());

        ((TextView) apply.findViewById(R.id.etAppryYourPhone)).setText(user.mobile);
        apply.findViewById(R.id.tvCommitAppryWifi).performClick();
        Dialog done = await(() -> dialogWith("情报已收到，7日内确认！"));
        // Exactly one request is stored, read at index before.
        assertEquals(before + 1, net.applications.size());
        Map<String, String> stored = net.applications.get(before);
        assertEquals("示例五金厂", stored.get("oname"));
        assertEquals(user.mobile, stored.get("applyerphone"));
        done.findViewById(R.id.btn_dialog_sure).performClick();
        // Confirming the dialog finishes the screen.
        assertTrue(apply.isFinishing());

        AppryWifiActivity again = Robolectric.buildActivity(AppryWifiActivity.class).setup().get();
        again.findViewById(R.id.tvAppryRule).performClick();
        assertEquals(AppryWifiRuleActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void restoreStandIn() {
        synchronized (server.store) {
            // Puts back the switches tests change, so each test starts with both popup switches
            // on, the newer version code 2 and the portal up.
            net.settings.get("REDPACKET_SWITCH").addProperty("value", "true");
            net.settings.get("huanxinkefu").addProperty("flopaward", "true");
            net.latestApp.get("android").addProperty("code", 2);
            net.portalDown = false;
        }
    }

    /** The device joins Your-WiFi through the AP whose phone-facing MAC is bssid. */
    private static void connectTo(String bssid) {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Your-WiFi");
        shadowOf(info).setBSSID(bssid);
        try {
            shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{10, 20, 0, 23}));
        } catch (UnknownHostException e) {
            throw new AssertionError(e);
        }
        shadowOf(info).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // The gateway and the first DNS server get the same address.
        dhcp.gateway = dhcp.dns1 = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // as a device names it
        ReflectionHelpers.setField(connected, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected);
        // The active network and the Wi-Fi type slot both return the same connected info.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
    }

    private Store.Account newUserWithTime(long millis) {
        Store.Account user = AppHarness.signInNewUser();
        synchronized (server.store) {
            // 0 means no package time at all rather than an end at the present moment; adding the
            // mobile to newbieDone keeps the newbie gift from being offered.
            user.packageEnd = millis == 0 ? 0 : System.currentTimeMillis() + millis;
            net.newbieDone.add(user.mobile);
        }
        return user;
    }

    /** The showing dialog whose texts hold text, or null. */
    private static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The dialog's visible texts are joined with newlines and searched for text, so a
            // match may be part of a longer message; the first showing match is returned.
            if (d.isShowing() && String.join("\n", StartProgram.visibleTexts(d.getWindow().getDecorView())).contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** The showing dialog that holds the view, or null. */
    private static Dialog dialogWithView(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    private static boolean redPacketShowing() {
        // Only the latest popup is checked; it counts when it is showing and holds ivRedpkg.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.ivRedpkg) != null;
    }

    /** Clicks the dialog's button (or other view) showing text. */
    private static void click(Dialog dialog, String text) {
        click(dialog.getWindow().getDecorView(), text);
    }

    private static boolean click(View view, String text) {
        // Depth-first search: the first TextView whose whole text equals text is clicked, and its
        // performClick result ends the search; Buttons match because they are TextViews.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Runs the main looper until value gives something; returns it. */
    private static <T> T await(Supplier<T> value) {
        AtomicReference<T> found = new AtomicReference<>();
        until(() -> {
            // Each round stores the latest value, so the non-null value that ended the wait is the
            // one returned.
            found.set(value.get());
            return found.get() != null;
        });
        return found.get();
    }

    /** Runs the main looper, its clock moving on, until the condition holds; fails after 20 s. */
    private static void until(BooleanSupplier condition) {
        // A wall-clock limit of 20 s. Each round moves the main looper's clock on by 100 ms and
        // runs what fell due, then sleeps 10 ms of real time so answers from the server's threads
        // can arrive.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("waited 20 s in vain");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
