/*
 * Runs the login screen: it pre-fills the saved account and password, sends the login request
 * through UserBusiness, and handles the replies by request id in reqeustSuccess and
 * reqeustFailure. A failure whose result is 400001 starts a second step. A dialog asks for a
 * six-digit message code and a four-character picture code, and the login is sent again with
 * pushtype 2. The resend button in that dialog is driven by a countdown thread that posts each
 * remaining second to the main-thread handler, and the two share recLen and timerThread under the
 * activity's lock. A successful login stores the user data, broadcasts user_logon and opens
 * MainActivity.
 */
package com.lorleren.servicehall.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.ApplicationUtil;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.PicRandomCode;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Tools;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivityNew implements View.OnClickListener {

    protected String TAG = getClass().getSimpleName();
    /**用户账号*/
    private EditText etAcount;
    private EditText etPassword;
    private TextView tvToRegist;
    private TextView tvForgetPwd;
    private TextView btnLogin;
    private TextView tv_service_help;
    private TextView tv_current_version;
    /** 用户信息 */
    private UserInfo userInfo;
    /** 用户名 */
    private String username;
    /** 密码 */
    private String password;
    /**wifi名*/
    private String wifiSsid;
    /**
     *   wifi热点mac地址
     */
    private String apMac;
    /**wifi名*/
    private String wifiName;

    private String strMD5;

    private String uuid;

    private String wifiIP;

    private String wifi = "Your-WiFi";

    private UserBusiness mUserBusiness;

    private Dialog checkDialog;

    private EditText etMsgCode;

    private EditText etPicCode;

    private TextView tvResendBtn;

    private TextView tvDialogCommit;

    private ImageView ivDialogClose;

    private ImageView ivPicCode;

    /**
     * Runs on the main thread and shows the countdown posted by Times. arg1 is the seconds left,
     * shown as e.g. "57秒" with the button disabled. The tick carrying 1 re-enables the button and
     * shows the resend label. Messages are created without setting what, so they match the 0
     * check.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (tvResendBtn != null) {
                    tvResendBtn.setClickable(false);
                    tvResendBtn.setText(msg.arg1 + "秒");
                    if (msg.arg1 == 1) {
                        tvResendBtn.setClickable(true);
                        tvResendBtn.setText("重新发送");
                    }

                }
            }
        }
    };

    /**
     * Answer for the picture code now on screen. It is replaced each time a new bitmap is drawn,
     * and doLoginWithCodes compares the user's input to it exactly.
     */
    String picCode = "";

    /**
     * Seconds left in the resend countdown. The timer thread decrements it, startTimer resets it
     * and the dialog's dismiss listener shortens it. volatile plus the activity lock keeps the
     * main thread and the timer thread in agreement.
     */
    private volatile int recLen = 120;

    /**
     * Marks the one live countdown thread. A running Times loop exits once this no longer refers
     * to its own thread, so starting a new timer retires the old one.
     */
    private Thread timerThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        setTitleText(R.string.lable_login);
        wifiIP = NetUtil.getWifiIP();
        wifiSsid = getConnectWifiSsid();
        // SSIDs shorter than 11 characters are kept whole. Longer ones keep the nine characters at
        // indexes 1 to 9 and drop the first character, so a 12-character value such as a quoted
        // "ABCDEFGHIJ" yields ABCDEFGHI.
        if(wifiSsid.length() < 11){
            wifiName = wifiSsid;
        }else {
            wifiName = wifiSsid.substring(1,10);
        }
        initViews();
        mUserBusiness = new UserBusiness(mContext);
    }

    /**
     * Opens this screen with request code 1, so the calling activity receives its result in its
     * own onActivityResult.
     */
    public static void startLoginActivity(Activity ac) {
        Intent intent = new Intent(ac, LoginActivity.class);
        ac.startActivityForResult(intent, 1);
    }

    private void initViews() {
        etAcount = (EditText) findViewById(R.id.login_acount_et);
        etPassword = (EditText) findViewById(R.id.login_password_et);
        tvToRegist = (TextView) findViewById(R.id.tvToRegist);
        tvForgetPwd = (TextView) findViewById(R.id.tvForgetPwd);
        btnLogin = (TextView) findViewById(R.id.btnLogin);
        tv_service_help = (TextView) findViewById(R.id.tv_service_help);
        tv_current_version = (TextView) findViewById(R.id.tv_current_version);
        // Pre-fills the fields with the account and password held in SharePreUtil; reqeustSuccess
        // writes the password there after a successful login.
        etAcount.setText(SharePreUtil.getInstance().getUserName());
        etPassword.setText(SharePreUtil.getInstance().getPassword());
        btnLogin.setOnClickListener(this);
        tvToRegist.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tv_service_help.setOnClickListener(this);
        tv_current_version.setText("V"+ApplicationUtil.versionName);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btnLogin:
                // isFastClick stops a rapid second tap on each of the three navigation actions.
                // The service-help entry has no guard here; it is guarded inside its dialog
                // instead.
                if (CommonUtils.isFastClick()) {//防止重复点击
                    return;
                }
                doLogin();
                break;
            case R.id.tvForgetPwd:
                if (CommonUtils.isFastClick()) {//防止重复点击
                    return;
                }
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.tvToRegist:
                if (CommonUtils.isFastClick()) {//防止重复点击
                    return;
                }
                startActivity(new Intent(this, RegistActivity.class));
                break;
            case R.id.tv_service_help:
                selectServiceMode();
                break;
            default:
                break;
        }

    }

    /**
     * Shows the customer-service picker. The AlertDialog is shown first and its content is then
     * replaced by the inflated layout. Touching outside does not dismiss it, so it closes only via
     * the close icon or after choosing QQ or phone.
     */
    private void selectServiceMode() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_kefu, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        LinearLayout tv_dlg_phone_kefu = (LinearLayout) view.findViewById(R.id.tv_dlg_phone_kefu);
        LinearLayout tv_dlg_qq_kefu = (LinearLayout) view.findViewById(R.id.tv_dlg_qq_kefu);
        ImageView iv_dlg_close = (ImageView) view.findViewById(R.id.iv_dlg_close);
        tv_dlg_qq_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fast repeated tap does nothing. Otherwise the QQ number from resources is
                // handed to CommonUtils and the picker closes.
                if (CommonUtils.isFastClick()) {//防止重复点击

                } else {
                    CommonUtils.copyServerQQAndOpenQQ(getResources().getString(R.string.youxin_kefu_qq));
                    dialog.dismiss();
                }
            }
        });

        tv_dlg_phone_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isFastClick()) {//防止重复点击

                } else {
                    Tools.dialNumber(LoginActivity.this, getResources().getString(R.string.youxin_kefu_number));
                    dialog.dismiss();
                }
            }
        });

        iv_dlg_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 only clears the password field. Result code 1 with data puts the "result"
        // extra into the account field and also clears the password, so a fresh one must be typed.
        if (resultCode == 10) {
            etPassword.setText("");
        }

        if (resultCode == 1 && data != null) {
            String mobile = data.getStringExtra("result");
            etAcount.setText(mobile);
            etPassword.setText("");
        }
    }

    //验证登录(消息中心验证)
    private void showLoginCheckDialog() {
        // A dialog kept from earlier is reused, with only a new picture code drawn. It is rebuilt
        // only when null, which reqeustSuccess sets after a login.
        if (checkDialog != null) {
            ivPicCode.setImageBitmap(PicRandomCode.getInstance().getBitmap());
            picCode = PicRandomCode.getInstance().getCode();
            checkDialog.show();
        } else {
            // This first-time branch builds the dialog and binds its views but draws no picture
            // code; reqeustFailure draws one right after calling here.
            checkDialog = new Dialog(mContext, R.style.CustomProgress);
            checkDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            checkDialog.setCanceledOnTouchOutside(false);
            checkDialog.show();
            View view = null;
            view = LayoutInflater.from(mContext).inflate(R.layout.view_login_check_dialog, null);
            checkDialog.setContentView(view);
            etMsgCode = (EditText) view.findViewById(R.id.etMsgCode);
            etPicCode = (EditText) view.findViewById(R.id.etPicCode);
            tvResendBtn = (TextView) view.findViewById(R.id.tvResendBtn);
            tvDialogCommit = (TextView) view.findViewById(R.id.tvDialogCommit);
            ivDialogClose = (ImageView) view.findViewById(R.id.ivDialogClose);
            ivPicCode = (ImageView) view.findViewById(R.id.ivPicCode);
            // Any dismissal cuts the countdown to 2 and clears both code fields. The timer thread
            // then posts 2 and 1 on its next two ticks and stops, leaving the resend button
            // enabled for the next time.
            checkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    recLen = 2;
                    etMsgCode.setText("");
                    etPicCode.setText("");
                }
            });
            ivDialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkDialog.dismiss();
                }
            });
            tvResendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reSendPushCode();
                }
            });
            tvDialogCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doLoginWithCodes();
                }
            });
            ivPicCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivPicCode.setImageBitmap(PicRandomCode.getInstance().getBitmap());
                    picCode = PicRandomCode.getInstance().getCode();
                }
            });
        }
    }

    // 登录
    public void doLogin() {
        // 获取用户名和密码

        username = etAcount.getText().toString();
        password = etPassword.getText().toString();

        // An empty account or password stops with a toast before the network check and before any
        // loading indicator is shown.
        if (username == null || username.length() == 0) {
            ToastUtil.showToast(R.string.lable_acount_connot_empty);
            return;
        }

        if (password == null || password.length() == 0) {
            ToastUtil.showToast(R.string.lable_password_connot_empty);
            return;
        }
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        // This first attempt sends pushtype 1 with no codes. The reply comes back via baseHandler
        // to reqeustSuccess or reqeustFailure under request id 100007.
        showLoading("登陆中...");
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("username", username));
        paramList.add(new BasicNameValuePair("password", password));
        paramList.add(new BasicNameValuePair("pushtype", "1"));
        mUserBusiness.doLogin(100007, paramList, baseHandler);
    }

    //登录(验证码)
    public void doLoginWithCodes() {
        // 获取用户名和密码

        username = etAcount.getText().toString();
        password = etPassword.getText().toString();

        if (username == null || username.length() == 0) {
            ToastUtil.showToast(R.string.lable_acount_connot_empty);
            return;
        }

        if (password == null || password.length() == 0) {
            ToastUtil.showToast(R.string.lable_password_connot_empty);
            return;
        }
        // The message code must be exactly six characters, so e.g. "12345" is rejected here before
        // the picture check runs.
        String msgCode = etMsgCode.getText().toString();
        if (TextUtils.isEmpty(msgCode) || msgCode.length() != 6) {
            ToastUtil.showToast("消息中心验证码错误");
            return;
        }
        String picInput = etPicCode.getText().toString();
        // The picture check passes only if a four-character answer is held and the input equals it
        // exactly, case included. If no picture has been drawn, picCode is empty and every input
        // fails.
        if (TextUtils.isEmpty(picCode) || picCode.length() != 4 || !picCode.equals(picInput)) {
            ToastUtil.showToast("图形验证码错误");
            return;
        }
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("登陆中...");
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("username", username));
        paramList.add(new BasicNameValuePair("password", password));
        // pushtype 2 plus msg_code marks the second step. It reuses request id 100007, so its
        // replies are handled as for the first attempt, and another 400001 redraws the picture and
        // restarts the countdown.
        paramList.add(new BasicNameValuePair("pushtype", "2"));
        paramList.add(new BasicNameValuePair("msg_code", msgCode));
        mUserBusiness.doLogin(100007, paramList, baseHandler);
    }

    // 重新发送
    public void reSendPushCode() {

        // Sends the account kept in username by the last doLogin or doLoginWithCodes, not the
        // current field text. The dialog holding this button only appears after doLogin has run,
        // so username is set by then.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("username", username));
        mUserBusiness.reSendPushCode(100089, paramList, baseHandler);
    }


    /**
     * Parses the payload again into a local UserInfo, stores it, passes it to MainActivity and
     * finishes this screen. With an empty payload nothing happens and the user stays on the login
     * screen.
     */
    private void gotoWorkspace(SimpleJsonData data) {
        if (!TextUtils.isEmpty(data.getData())) {
            UserInfo userInfo = JSON.parseObject(data.getData(), UserInfo.class);
            SharePreUtil.getInstance().setUserInfo(userInfo);
            SharePreUtil.getInstance().getIsFirstOpen();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("userInfo", userInfo);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 获取当前连接的WIFI
     */
    private String getConnectWifiSsid() {
        // Returns the SSID as WifiManager reports it, and onCreate trims it; the BSSID is only
        // logged.
        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String bssid = wifiInfo.getBSSID();
        LogUtils.e("servicehallas_bssid:" + bssid + ";ssid:" + wifiInfo.getSSID());
        return wifiInfo.getSSID();
    }

    @Override
    public void reloadData() {


    }


    /**
     * A login success stores the password from the last doLogin, the parsed user and the logged-in
     * flag, then broadcasts user_logon before leaving. A resend success (100089) starts a new
     * 120-second countdown.
     */
    @Override
    protected void reqeustSuccess(int requestId, SimpleJsonData data) {
        switch (requestId) {
            case 100007:
                userInfo = JSON.parseObject(data.getData(), UserInfo.class);
                SharePreUtil.getInstance().setPassword(password);
                SharePreUtil.getInstance().setUserInfo(userInfo);
                SharePreUtil.getInstance().setHasLogin(true);
                sendBroadcast(new Intent("user_logon"));
                // Dismissing runs the listener that shortens any running countdown. The dialog is
                // then dropped so a later need builds a fresh one.
                if (checkDialog != null) {
                    checkDialog.dismiss();
                    checkDialog = null;
                }
                gotoWorkspace(data);
                break;
            case 100089:
                Toast.makeText(mContext, "验证码已经发送至该帐号上一次登录的手机中，请在更多-发现-消息中心查看", Toast.LENGTH_LONG).show();
                startTimer();
                break;
        }
    }

    @Override
    protected void reqeustFailure(int requestId, SimpleJsonData data) {
        switch (requestId) {
            case 100007:
                // Only result 400001 is acted on: it opens the check dialog and starts the
                // countdown. Other login failures and any 100089 failure do nothing here.
                if (data.getResult() == 400001) {
                    showLoginCheckDialog();
                    // The picture is drawn here too because a newly built dialog has none yet; for
                    // a reused dialog this replaces the one just drawn. picCode is read after
                    // getBitmap, the same order used everywhere in this class.
                    ivPicCode.setImageBitmap(PicRandomCode.getInstance().getBitmap());
                    picCode = PicRandomCode.getInstance().getCode();
                    Toast.makeText(mContext, "验证码已经发送至该帐号上一次登录的手机中，请在更多-发现-消息中心查看", Toast.LENGTH_LONG).show();
                    startTimer();
                }
                break;
        }
    }


    /**
     * Resets the count to 120 and starts a new Times thread under the activity lock. Times checks
     * under the same lock, so an older thread sees the new timerThread and quits on its next tick
     * instead of also counting.
     */
    private void startTimer() {
        synchronized (this) {
            recLen = 120;
            timerThread = new Thread(new LoginActivity.Times());
            timerThread.start();
        }
    }

    /**
     * Ticks once a second: it sleeps first, then under the lock posts recLen and decrements it. A
     * fresh start therefore shows 120 after one second and 1 after 120 seconds, then ends. An
     * interrupt during sleep is printed and the loop keeps going.
     */
    class Times implements Runnable {

        @Override
        public void run() {

            while (true) {
                try {
                    Thread.sleep(1000);
                    synchronized (LoginActivity.this) {
                        if (Thread.currentThread() != timerThread) {
                            return;
                        }
                        Message message = new Message();
                        message.arg2 = 0;
                        message.arg1 = recLen;
                        handler.sendMessage(message);
                        // The tick that posts 1 ends the loop without decrementing, which matches
                        // the handler's check for 1.
                        if (recLen > 1) {
                            recLen -= 1;
                        } else {
                            return;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
