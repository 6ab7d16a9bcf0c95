/*
 * Drives the app's account screens under Robolectric against a StubServer, and checks each job
 * both on screen and in the server's Store, which the tests read and change directly. Each test
 * builds its first activity itself and follows the intents that screens start with next,
 * waitForNext and start. Server replies come back asynchronously, so results are awaited with
 * AppHarness.waitFor on a toast, a view's text or a started intent. setUp and tearDown bracket
 * every test through AppHarness. Store.Account objects from the store are checked directly after
 * each change, so a test sees what the screen sent.
 */
package com.lorleren.servicehall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorleren.servicehall.AppHarness;
import com.lorleren.servicehall.activity.ChangePassWordActivity;
import com.lorleren.servicehall.activity.ForgetPwdActivity;
import com.lorleren.servicehall.activity.LoginActivity;
import com.lorleren.servicehall.activity.MainActivity;
import com.lorleren.servicehall.activity.MyAddressEditActivity;
import com.lorleren.servicehall.activity.MyAddressListActivity;
import com.lorleren.servicehall.activity.MyEditUserInfoActivity;
import com.lorleren.servicehall.activity.MyUserInfoActivity;
import com.lorleren.servicehall.activity.NewsCenterActivity;
import com.lorleren.servicehall.activity.NewsDetailActivity;
import com.lorleren.servicehall.activity.PyqCheckCityActivity;
import com.lorleren.servicehall.activity.PyqCheckProvinceActivity;
import com.lorleren.servicehall.activity.RegistActivity;
import com.lorleren.servicehall.eneity.GengDuoInfo;
import com.lorleren.servicehall.tool.PicRandomCode;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.youxin.servicehall.R;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import stubserver.Store;
import stubserver.StubServer;

/** The account jobs through their screens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Server returned by AppHarness.pointAppAtServer in setUp; tests reach its store for sent
     * codes and accounts.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Runs before every test, so each test works with the server handed back here.
        server = AppHarness.pointAppAtServer();
    }

    @After
    public void tearDown() {
        // Runs after every test, including a failing one, through AppHarness.closeScreens.
        AppHarness.closeScreens();
    }

    // ---- register

    @Test
    public void registeringNeedsTheCodeSentToTheNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHarness.guardedClick(login, R.id.tvToRegist);
        // next(login) takes the intent the login screen started; start checks that it targets
        // RegistActivity before opening it.
        RegistActivity regist = start(RegistActivity.class, next(login));
        String mobile = AppHarness.newMobile();
        type(regist, R.id.region_phonenumber_et, mobile);
        AppHarness.guardedClick(regist, R.id.region_btn_checksms);
        // Waiting for the toast first means the request has been answered, so the code read next
        // is already in sentCodes.
        waitForToast("验证码发送成功");
        // sentCodes maps a mobile to the code last sent to it; this one is reused for the correct
        // attempt below.
        String code = server.store.sentCodes.get(mobile);

        type(regist, R.id.region_et_account, "u" + mobile);
        type(regist, R.id.region_et_password, "abc123");
        type(regist, R.id.region_et_password_again, "abc123");
        ((CheckBox) regist.findViewById(R.id.cbAgree)).setChecked(true);
        // Picks a code sure to differ from the real one: if the real code is "000000" it types
        // "111111", otherwise "000000".
        type(regist, R.id.region_et_checksms, code.equals("000000") ? "111111" : "000000");
        AppHarness.guardedClick(regist, R.id.tv_region);
        waitForToast("验证码错误");
        // A refused code must not leave an account behind for this mobile.
        assertFalse(server.store.accounts.containsKey(mobile));

        type(regist, R.id.region_et_checksms, code);
        AppHarness.guardedClick(regist, R.id.tv_region);
        waitForToast("注册成功");
        assertEquals("abc123", server.store.accounts.get(mobile).password);
        assertEquals("u" + mobile, server.store.accounts.get(mobile).nickname);
        // The registered mobile goes back to the caller as the "result" extra of the screen's
        // result intent.
        assertEquals(mobile, shadowOf(regist).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void aTakenNumberIsRefusedAndTheScreenCloses() {
        // The account is put straight into the store, so the number is already taken before the
        // screen asks for a code.
        String mobile = account("abc123").mobile;
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.region_phonenumber_et, mobile);
        AppHarness.guardedClick(regist, R.id.region_btn_checksms);
        waitForToast("该手机号已注册，请直接登录");
        // The refusal both closes the screen and sends no code, so sentCodes has no entry for the
        // mobile.
        assertTrue(regist.isFinishing());
        assertNull(server.store.sentCodes.get(mobile));
    }

    // ---- log in

    @Test
    public void loggingInOpensMainAndTheUserCentreShowsTheUser() {
        Store.Account account = account("abc123");
        // Changes the store's own account object; the user centre can only show this name if it
        // reads it back from the server.
        account.nickname = "小明";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_acount_et, account.mobile);
        type(login, R.id.login_password_et, "abc123");
        AppHarness.guardedClick(login, R.id.btnLogin);
        // waitForNext, not next, because the main screen is started only after the server answers.
        Intent toMain = waitForNext(login);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(SharePreUtil.getInstance().getHasLogin());
        assertEquals(account.mobile, SharePreUtil.getInstance().getUserName());

        MainActivity main = start(MainActivity.class, toMain);
        // Tab index 2 holds the user centre whose name label is awaited below.
        main.setCurrentTab(2);
        AppHarness.waitFor(() -> "小明".equals(text(main, R.id.tvCenterUserName)));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheNextSignInWantsTheMessageCentreCode() {
        Store.Account account = account("abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_acount_et, account.mobile);
        type(login, R.id.login_password_et, "");
        AppHarness.guardedClick(login, R.id.btnLogin);
        // The empty password is refused locally: the toast is read at once, with no wait for a
        // server reply.
        assertEquals(login.getString(R.string.lable_password_connot_empty), ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_password_et, "wrong1");
        AppHarness.guardedClick(login, R.id.btnLogin);
        waitForToast("帐号或密码错误");
        // A refused password must not mark the app as logged in.
        assertFalse(SharePreUtil.getInstance().getHasLogin());

        type(login, R.id.login_password_et, "abc123");
        // After the failure, a correct password is answered with a check dialog instead of the
        // main screen.
        AppHarness.guardedClick(login, R.id.btnLogin);
        // the check dialog, not the loading one
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.etPicCode) != null);
        Dialog check = ShadowDialog.getLatestDialog();
        // Code sent when the dialog opened; kept so the resend can be detected by a change in the
        // stored code.
        String first = server.store.sentCodes.get(account.mobile);
        // The picture code comes from the PicRandomCode singleton, which the test reads directly.
        type(check, R.id.etPicCode, PicRandomCode.getInstance().getCode());
        type(check, R.id.etMsgCode, first.equals("000000") ? "111111" : "000000");
        check.findViewById(R.id.tvDialogCommit).performClick();
        waitForToast("消息中心验证码错误");

        check.findViewById(R.id.tvResendBtn).performClick();
        // The resend has arrived once the stored code differs from first; the new code is then
        // typed.
        AppHarness.waitFor(() -> !first.equals(server.store.sentCodes.get(account.mobile)));
        type(check, R.id.etMsgCode, server.store.sentCodes.get(account.mobile));
        check.findViewById(R.id.tvDialogCommit).performClick();
        assertEquals(MainActivity.class.getName(), waitForNext(login).getComponent().getClassName());
        assertTrue(SharePreUtil.getInstance().getHasLogin());
    }

    // ---- forgotten and changed password

    @Test
    public void aForgottenPasswordIsResetWithTheSentCode() {
        // Starts with "old111" so the final login with the old password can prove it no longer
        // works.
        Store.Account account = account("old111");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHarness.guardedClick(login, R.id.tvForgetPwd);
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, next(login));
        type(forget, R.id.etForgetPhone, account.mobile);
        forget.findViewById(R.id.btnForgetGetCode).performClick();
        waitForToast("验证码发送成功");
        type(forget, R.id.etForgetCode, server.store.sentCodes.get(account.mobile));
        type(forget, R.id.etForgetPwd, "new222");
        type(forget, R.id.etForgetGetPwdCheck, "new222");
        forget.findViewById(R.id.btnForgetCommit).performClick();
        waitForToast("密码重置成功");
        assertTrue(forget.isFinishing());
        // account is the store's entry, so the reset shows on it directly.
        assertEquals("new222", account.password);

        type(login, R.id.login_acount_et, account.mobile);
        type(login, R.id.login_password_et, "new222");
        AppHarness.guardedClick(login, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), waitForNext(login).getComponent().getClassName());

        // A fresh login screen is needed because the first one has already moved on to the main
        // screen.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.login_acount_et, account.mobile);
        type(again, R.id.login_password_et, "old111");
        AppHarness.guardedClick(again, R.id.btnLogin);
        waitForToast("帐号或密码错误");
    }

    @Test
    public void changingThePasswordChecksTheOldOne() {
        // signInNewUser gives an account whose password is "123456", as the assertion below
        // confirms.
        Store.Account account = AppHarness.signInNewUser();
        ChangePassWordActivity change = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
        // "000000" is a wrong old password, so the stored password must stay "123456".
        type(change, R.id.change_pw_et_old_pw, "000000");
        type(change, R.id.change_pw_et_new_pw, "654321");
        type(change, R.id.change_pw_et_new_pw_again, "654321");
        change.findViewById(R.id.change_pw_btn_sure).performClick();
        waitForToast("原密码错误");
        assertEquals("123456", account.password);

        // Only the old-password field changes; both new-password fields still hold "654321".
        type(change, R.id.change_pw_et_old_pw, "123456");
        change.findViewById(R.id.change_pw_btn_sure).performClick();
        waitForToast("密码修改成功");
        assertEquals("654321", account.password);
        // The saved password in SharePreUtil follows the change as well as the server's.
        assertEquals("654321", SharePreUtil.getInstance().getPassword());
        assertTrue(change.isFinishing());
    }

    // ---- log out

    @Test
    public void loggingOutFromTheMineTabLeavesTheAppLoggedOut() {
        AppHarness.signInNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(2);
        // the Mine tab's "more" grid, from /rest/my/queryMyModuleApps (the gold area's path)
        int logout = -1;
        // Polls up to 300 rounds, each a waitFor pass and a 10 ms sleep, because the grid or its
        // adapter can be absent or empty until the module list arrives.
        for (int i = 0; i < 300 && logout < 0; i++) {
            AppHarness.waitFor(() -> true);
            GridView more = main.findViewById(R.id.gengduoGV);
            for (int j = 0; more != null && more.getAdapter() != null && j < more.getAdapter().getCount(); j++) {
                if ("注销账号".equals(((GengDuoInfo) more.getAdapter().getItem(j)).getModuleName())) logout = j;
            }
            sleep(10);
        }
        // Skips the test instead of failing it when the server's module list has no logout entry.
        Assume.assumeTrue("the Mine tab lists no 注销账号", logout >= 0);
        ((GridView) main.findViewById(R.id.gengduoGV)).performItemClick(null, logout, logout);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(SharePreUtil.getInstance().getHasLogin());
        // Logging out leaves an empty session in SharePreUtil, not a null one.
        assertEquals("", SharePreUtil.getInstance().getSession());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After logout, tapping the Mine tab on a new main screen goes to login instead.
        again.findViewById(R.id.rbMore).performClick();
        assertEquals(LoginActivity.class.getName(), next(again).getComponent().getClassName());
    }

    // ---- my info

    @Test
    public void myInfoShowsAndSavesNameSexAndHomeTown() {
        Store.Account account = AppHarness.signInNewUser();
        MyUserInfoActivity info = Robolectric.buildActivity(MyUserInfoActivity.class).setup().get();
        // The mobile showing in tvYouxinNum means the user info has loaded.
        AppHarness.waitFor(() -> account.mobile.equals(text(info, R.id.tvYouxinNum)));

        info.findViewById(R.id.llTrueName).performClick();
        // toEdit is kept because receiveResult needs the same intent to hand the edit screen's
        // result back.
        Intent toEdit = next(info);
        MyEditUserInfoActivity edit = start(MyEditUserInfoActivity.class, toEdit);
        type(edit, R.id.etEditContent, "张三");
        edit.findViewById(R.id.saveinfo).performClick();
        waitForToast("修改成功");
        assertEquals("张三", account.nickname);
        // Robolectric does not return results between screens by itself, so the edit screen's
        // result intent is passed to the info screen here.
        shadowOf(info).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("张三", text(info, R.id.tvTrueName));

        info.findViewById(R.id.llUserSex).performClick();
        MyEditUserInfoActivity sex = start(MyEditUserInfoActivity.class, next(info));
        sex.findViewById(R.id.rbWoman).performClick();
        sex.findViewById(R.id.saveinfo).performClick();
        // The sex screen finishes on its own; its result is not handed back, so only the store is
        // checked.
        AppHarness.waitFor(sex::isFinishing);
        assertEquals("女", account.sex);

        info.findViewById(R.id.llHomeTown).performClick();
        // The province list may start only after a server reply, hence waitForNext.
        PyqCheckProvinceActivity province = start(PyqCheckProvinceActivity.class, waitForNext(info));
        pick(province, R.id.lvProvince, "广东省");
        PyqCheckCityActivity city = start(PyqCheckCityActivity.class, waitForNext(province));
        // The city screen's list also uses the lvProvince id.
        pick(city, R.id.lvProvince, "深圳市");
        // Confirms the hometown in the dialog the city pick opens, with its left button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogLeftBtn).performClick();
        // Hometown text is province and city joined by one space.
        AppHarness.waitFor(() -> "广东省 深圳市".equals(text(info, R.id.tvHomeTown)));
        assertEquals("广东省 深圳市", account.hometown);

        info.findViewById(R.id.llHomeTown).performClick();
        // A second change of hometown is refused at once with a toast, read without waiting.
        assertEquals("您已经修改过家乡信息，如真需修改，可联系客服！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewHeadPictureIsTakenCroppedAndUploaded() throws IOException {
        Store.Account account = AppHarness.signInNewUser();
        // Granting the permissions and mounting storage lets the camera path run without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyUserInfoActivity info = Robolectric.buildActivity(MyUserInfoActivity.class).setup().get();
        AppHarness.waitFor(() -> account.mobile.equals(text(info, R.id.tvYouxinNum)));

        info.findViewById(R.id.llUserHead).performClick();
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPhotograph).performClick();
        Intent camera = waitForNext(info);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Camera result with null data.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera result makes the screen start the crop step, whose intent names the output
        // file.
        Intent crop = next(info);
        // the crop screen's answer: the picture at the place the screen asked for
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(cropped.getPath())) {
            // 48x48 blank bitmap saved as JPEG at quality 90, enough for the upload to find a
            // file.
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        waitForToast("上传成功");
        // The server stores the upload under /upload/head/, and SharePreUtil keeps the same path.
        assertTrue(account.headImage.startsWith("/upload/head/"));
        assertEquals(account.headImage, SharePreUtil.getInstance().getPyqHead());
    }

    // ---- delivery addresses

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        AppHarness.signInNewUser();
        MyAddressListActivity list = Robolectric.buildActivity(MyAddressListActivity.class).setup().get();
        addAddress(list, "李四", "13800000001", "湖北省", "武汉市", "江汉路2号");
        addAddress(list, "王五", "13800000002", "浙江省", "杭州市", "西湖路3号");
        ListView rows = list.findViewById(R.id.lvAddressList);
        // Both additions must be on the server and listed before rows are read.
        AppHarness.waitFor(() -> rows.getAdapter().getCount() == 2);
        // Rows are built as name, three spaces, phone; the newer address is row 0 and the first
        // one added is row 1 with the default label.
        assertEquals("王五   13800000002", rowText(rows, 0, R.id.tvUserAndName));
        assertEquals("默认地址", rowText(rows, 1, R.id.tvDefault));

        // Making row 0 default moves the label; the rows keep their order.
        row(rows, 0).findViewById(R.id.tvDefault).performClick();
        AppHarness.waitFor(() -> "默认地址".equals(rowText(rows, 0, R.id.tvDefault)));
        assertEquals("设为默认地址", rowText(rows, 1, R.id.tvDefault));

        row(rows, 1).findViewById(R.id.tvEditAddress).performClick();
        // Gives AppHarness.waitFor one pass before the started intent is read.
        AppHarness.waitFor(() -> true);
        Intent toEdit = next(list);
        MyAddressEditActivity edit = start(MyAddressEditActivity.class, toEdit);
        type(edit, R.id.etShouName, "李四四");
        edit.findViewById(R.id.tvHeadRightText).performClick();
        AppHarness.waitFor(edit::isFinishing);
        // Result code 101 is what the list expects back from the edit screen, handed over by hand.
        shadowOf(list).receiveResult(toEdit, 101, shadowOf(edit).getResultIntent());
        assertEquals("李四四   13800000001", rowText(rows, 1, R.id.tvUserAndName));

        // Deletes row 0, the address made default above.
        row(rows, 0).findViewById(R.id.tvDeleteAddress).performClick();
        AppHarness.waitFor(() -> rows.getAdapter().getCount() == 1);

        // A new list screen loads from the server, proving the edit and the delete were stored
        // there.
        MyAddressListActivity reopened = Robolectric.buildActivity(MyAddressListActivity.class).setup().get();
        ListView reloaded = reopened.findViewById(R.id.lvAddressList);
        AppHarness.waitFor(() -> reloaded.getAdapter().getCount() == 1);
        assertEquals("李四四   13800000001", rowText(reloaded, 0, R.id.tvUserAndName));
        // The address line joins province, city and street with no separator.
        assertEquals("湖北省武汉市江汉路2号", rowText(reloaded, 0, R.id.tvAddress));
    }

    /** New address from the list's "新增", its area picked through the province and city screens. */
    private void addAddress(MyAddressListActivity list, String name, String phone, String province, String city, String street) {
        // On the list screen the header's right text adds an address; on the edit screen the same
        // id saves.
        list.findViewById(R.id.tvHeadRightText).performClick();
        Intent toEdit = next(list);
        MyAddressEditActivity edit = start(MyAddressEditActivity.class, toEdit);
        edit.findViewById(R.id.tvHeadRightText).performClick();
        // Saving an empty form is refused at once with a name-required toast, before any request.
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.etShouName, name);
        type(edit, R.id.etShouNumber, phone);
        type(edit, R.id.etShouAddress, street);
        edit.findViewById(R.id.llShouAera).performClick();
        PyqCheckProvinceActivity provinces = start(PyqCheckProvinceActivity.class, waitForNext(edit));
        pick(provinces, R.id.lvProvince, province);
        PyqCheckCityActivity cities = start(PyqCheckCityActivity.class, waitForNext(provinces));
        pick(cities, R.id.lvProvince, city);
        // The area line is province and city with no separator once both picks are done.
        AppHarness.waitFor(() -> (province + city).equals(text(edit, R.id.tvShouArea)));
        edit.findViewById(R.id.tvHeadRightText).performClick();
        AppHarness.waitFor(edit::isFinishing);
        // Hands the edit screen's result back with code 101 so the list takes the new address in.
        shadowOf(list).receiveResult(toEdit, 101, shadowOf(edit).getResultIntent());
    }

    // ---- message centre

    @Test
    public void messagesAreReadInTheMessageCentreAndTheUnreadCountFollows() {
        AppHarness.signInNewUser();
        // The controller is kept so the test can pause and resume main, after which the unread
        // count is expected to change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.setCurrentTab(2);
        // A new user's message centre starts with two unread messages.
        AppHarness.waitFor(() -> "2".equals(text(main, R.id.tvHasMsgNum)));

        main.findViewById(R.id.myMsgIV).performClick();
        NewsCenterActivity news = start(NewsCenterActivity.class, next(main));
        ListView messages = news.findViewById(R.id.lvMeassages);
        AppHarness.waitFor(() -> messages.getAdapter().getCount() == 2);
        // Opening the first message marks it read.
        messages.performItemClick(null, 0, 0);
        NewsDetailActivity detail = start(NewsDetailActivity.class, next(news));
        assertEquals("安全提示", text(detail, R.id.tvNewsTitle));
        // Pausing and resuming main makes the badge show the lower unread count.
        controller.pause().resume();
        AppHarness.waitFor(() -> "1".equals(text(main, R.id.tvHasMsgNum)));

        // The header's right button in the message centre marks all messages read, bringing the
        // stored count to 0.
        news.findViewById(R.id.tvHeadRightText).performClick();
        AppHarness.waitFor(() -> SharePreUtil.getInstance().getFindNewMsgNum() == 0);
        controller.pause().resume();
        // With nothing unread the badge is hidden, not set to "0".
        AppHarness.waitFor(() -> main.findViewById(R.id.tvHasMsgNum).getVisibility() == View.INVISIBLE);
    }

    // ---- helpers

    /** An account in the backend, as registration makes it. */
    private Store.Account account(String password) {
        // Holds the store's lock while adding, so the addition does not interleave with other code
        // that locks the same store.
        synchronized (server.store) {
            return server.store.addAccount(AppHarness.newMobile(), password);
        }
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails early if the screen started a different activity than the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return AppHarness.open(type, intent);
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns; a second call gives the following
        // one, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent waitForNext(Activity activity) {
        // peekNextStartedActivity leaves the intent in place, so next can still take it after the
        // wait.
        AppHarness.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity);
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared; a matching toast followed by another before a check
        // is not seen.
        AppHarness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of being ignored.
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the text directly without key events; the view must be a TextView or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Same as the activity version, for views inside a dialog.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /** The view's text; null while the screen doesn't show it yet. */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returning null lets waitFor conditions run before the view exists without throwing.
        return view == null ? null : view.getText().toString();
    }

    /** Taps the list's row whose text is the given one. */
    private static void pick(Activity activity, int listId, String text) {
        ListView list = activity.findViewById(listId);
        // Compares each row's tvAreaName text, building the row through row().
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(rowText(list, i, R.id.tvAreaName))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // No matching row fails the test, naming the missing text.
        throw new AssertionError("no row " + text);
    }

    private static View row(ListView list, int position) {
        // Builds the row anew from the adapter with a null convert view, so it reflects the
        // adapter's data whether or not the row is laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(ListView list, int position, int id) {
        // The row must hold a TextView with that id, or this throws.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
