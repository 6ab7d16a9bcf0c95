/*
 * Runs the login and registration screen: one activity holds two panels that the switch tabs
 * toggle, and each request goes through UserBusiness with a numeric request code that comes back
 * to reqeustSuccess or reqeustFailure to choose the follow-up. A login that fails with code 100007
 * and result 400001 opens a check dialog. That dialog asks for a six-character message code and a
 * four-character picture code, checks the picture code locally, then resends the login with the
 * message code. Registration first fetches an SMS code and keeps the returned session id for the
 * submit call. Two countdown threads post one message per second to two Handlers, which rewrite
 * the resend and obtain-code buttons on the UI thread.
 */
package com.lorleren.servicehall.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.PicRandomCode;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Tools;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录注册界面
 */
public class LoginAndRegisterActivity extends BaseActivityNew implements View.OnClickListener {
    /**
     * Tab headers: the text colour and arrow visibility of each header show which panel is active.
     */
    private LinearLayout ll_switch_login;
    private LinearLayout ll_switch_register;
    private TextView     tv_switch_login;
    private TextView     tv_switch_register;
    private ImageView    iv_login_arrow;
    private ImageView    iv_register_arrow;

    private LinearLayout ll_login;
    private EditText     et_login_account;
    private EditText     et_login_password;
    private TextView     tv_forget_pwd;
    private TextView     tv_service_help;
    private TextView     btn_login;

    private ScrollView    sv_register;
    private LinearLayout  ll_register;
    private TextView      tv_obtain_code;
    private TextView      tv_service_agreement;
    private TextView      tv_not_receive_code;
    private TextView      btn_register;
    private CheckBox      cb_agree_agreement;
    private EditText      et_register_account;
    private EditText      et_register_pwd;
    private EditText      et_register_again_pwd;
    private EditText      et_register_code;
    private EditText      et_register_inviter_account;
    /**
     * True while the login panel is visible; the tab handlers use it to skip a switch to the panel
     * already shown.
     */
    private boolean       isLogin         = true;
    /**
     * Filled by doLogin or doLoginWithCodes, and read later by reSendPushCode and by the
     * login-success branch, which saves the password.
     */
    private String        username;
    private String        password;
    /**
     * Session id returned when the SMS code is sent, and passed back on register submit; it stays
     * null if the user submits before a code was ever sent.
     */
    private String        session;
    /**
     * Holds the registered mobile number so the success dialog's callback can fill it into the
     * login account field.
     */
    private String        userPhoneName;
    private UserBusiness  mUserBusiness;
    private UserInfo      userInfo;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_login_and_register);
        mUserBusiness = new UserBusiness(mContext);
        initView();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        ll_switch_login = (LinearLayout) findViewById(R.id.ll_switch_login);
        ll_switch_register = (LinearLayout) findViewById(R.id.ll_switch_register);
        tv_switch_login = (TextView) findViewById(R.id.tv_switch_login);
        tv_switch_register = (TextView) findViewById(R.id.tv_switch_register);
        iv_login_arrow = (ImageView) findViewById(R.id.iv_login_arrow);
        iv_register_arrow = (ImageView) findViewById(R.id.iv_register_arrow);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        et_login_account = (EditText) findViewById(R.id.et_login_account);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        tv_service_help = (TextView) findViewById(R.id.tv_service_help);
        btn_login = (TextView) findViewById(R.id.btn_login);

        sv_register = (ScrollView) findViewById(R.id.sv_register);
        ll_register = (LinearLayout) findViewById(R.id.ll_register);
        tv_obtain_code = (TextView) findViewById(R.id.tv_obtain_code);
        tv_service_agreement = (TextView) findViewById(R.id.tv_service_agreement);
        tv_not_receive_code = (TextView) findViewById(R.id.tv_not_receive_code);
        btn_register = (TextView) findViewById(R.id.btn_register);
        cb_agree_agreement = (CheckBox) findViewById(R.id.cb_agree_agreement);
        et_register_account = (EditText) findViewById(R.id.et_register_account);
        et_register_pwd = (EditText) findViewById(R.id.et_register_pwd);
        et_register_again_pwd = (EditText) findViewById(R.id.et_register_again_pwd);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        et_register_inviter_account = (EditText) findViewById(R.id.et_register_inviter_account);

        tv_obtain_code.setOnClickListener(this);
        tv_service_agreement.setOnClickListener(this);
        tv_not_receive_code.setOnClickListener(this);

        // Only the inviter field is watched, so typing into the account field after the inviter
        // field never clears the inviter.
        et_register_inviter_account.addTextChangedListener(watcher);

        ll_switch_login.setOnClickListener(this);
        ll_switch_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        tv_service_help.setOnClickListener(this);
        tv_obtain_code.setOnClickListener(this);
        tv_service_agreement.setOnClickListener(this);
        tv_not_receive_code.setOnClickListener(this);

        // Prefills the login fields from saved preferences. After a registration this is the new
        // mobile number with an empty password.
        et_login_account.setText(SharePreUtil.getInstance().getUserName());
        et_login_password.setText(SharePreUtil.getInstance().getPassword());

        // Lets the ScrollView itself take focus when touched, which pulls focus away from the edit
        // texts inside it.
        sv_register.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        sv_register.setFocusable(true);
        sv_register.setFocusableInTouchMode(true);
        sv_register.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                // Returning false leaves the touch unconsumed, so scrolling still works after
                // focus moves.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_login: // 点击登录按钮
            // Each guarded action runs only when CommonUtils.isFastClick() returns false, so rapid
            // repeat taps are ignored.
            if (!CommonUtils.isFastClick()) {
                doLogin();
            }
            break;
        case R.id.btn_register: // 点击注册按钮
            if (!CommonUtils.isFastClick()) {
                doRegion();
            }
            break;
        case R.id.ll_switch_login: // 切换到登录模块
            // Switching only when the other panel is showing makes repeated taps on the active tab
            // do nothing.
            if (!isLogin) {
                isLogin = true;
                ll_login.setVisibility(View.VISIBLE);
                ll_register.setVisibility(View.GONE);
                iv_login_arrow.setVisibility(View.VISIBLE);
                iv_register_arrow.setVisibility(View.INVISIBLE);
                tv_switch_login.setTextColor(getResources().getColor(R.color.white_ffffff));
                tv_switch_register.setTextColor(getResources().getColor(R.color.dark_868686));
            }
            break;
        case R.id.ll_switch_register: // 切换到注册模块
            if (isLogin) {
                isLogin = false;
                ll_login.setVisibility(View.GONE);
                ll_register.setVisibility(View.VISIBLE);
                iv_login_arrow.setVisibility(View.INVISIBLE);
                iv_register_arrow.setVisibility(View.VISIBLE);
                tv_switch_login.setTextColor(getResources().getColor(R.color.dark_868686));
                tv_switch_register.setTextColor(getResources().getColor(R.color.white_ffffff));
            }
            break;
        case R.id.tv_forget_pwd: // 忘记密码
            if (!CommonUtils.isFastClick()) {
                Intent i = new Intent(this, ForgetPwdActivity.class);
                // Request code 1. onActivityResult ignores the request code and reacts only to
                // result code 10.
                startActivityForResult(i, 1);
            }
            break;
        case R.id.tv_not_receive_code:
            if(!CommonUtils.isFastClick()) {
                Intent i = new Intent(this, NotCodeRemindActivity.class);
                startActivity(i);
            }
            break;
        case R.id.tv_obtain_code:
            if (!CommonUtils.isFastClick()) {
                getCheckCode();
            }
            break;
        case R.id.tv_service_agreement: // 服务协议
            if (!CommonUtils.isFastClick()) {
                Intent intent = new Intent(mContext, PublicWebViewActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "http://portal.example:8080/template/emptyhtml?ocode=register");
                startActivity(intent);
            }
            break;
        case R.id.tv_service_help: //客服
            selectServiceMode();
            break;
        default:
            break;
        }
    }

    /**
     * 选择客服
     */
    private void selectServiceMode() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_select_kefu, null);
        // The dialog is shown before setContentView because AlertDialog installs its own layout
        // when first shown, and that layout would replace any content set earlier.
        final AlertDialog dialog = new AlertDialog.Builder(this).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        LinearLayout phoneKefuLayout = (LinearLayout) contentView.findViewById(R.id.tv_dlg_phone_kefu);
        LinearLayout qqKefuLayout = (LinearLayout) contentView.findViewById(R.id.tv_dlg_qq_kefu);
        ImageView iv_dlg_close = (ImageView) contentView.findViewById(R.id.iv_dlg_close);

        qqKefuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    CommonUtils.copyServerQQAndOpenQQ(getResources().getString(R.string.youxin_kefu_qq));
                    dialog.dismiss();
                }
            }
        });

        phoneKefuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    Tools.dialNumber(LoginAndRegisterActivity.this, LoginAndRegisterActivity.this.getResources().getString(R.string.youxin_kefu_number));
                    dialog.dismiss();
                }
            }
        });

        iv_dlg_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 clears the stored password text so the user must type it again.
        if(resultCode == 10) {
            et_login_password.setText("");
        }
    }

    /**
     * 登录验证码
     */
    private Dialog checkDialog;
    /**
     * The check dialog's views are kept in fields because the dialog is built once and reused
     * until a successful login nulls it.
     */
    private EditText etMsgCode;
    private EditText etPicCode;
    private ImageView ivPicCode;
    private TextView tvResendBtn;
    private TextView tvDialogCommit;
    private ImageView ivDialogClose;

    private void showLoginCheckDialog() {
        // Reuse path: the existing dialog gets a fresh picture and the matching picCode before it
        // is shown again.
        if (checkDialog != null) {
            ivPicCode.setImageBitmap(PicRandomCode.getInstance().getBitmap());
            picCode = PicRandomCode.getInstance().getCode();
            checkDialog.show();
            return;
        }

        checkDialog = new Dialog(mContext, R.style.CustomProgress);
        // The transparent window background lets the inflated layout draw its own frame.
        checkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        checkDialog.setCanceledOnTouchOutside(false);
        checkDialog.show();
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_login_check_dialog, null);
        checkDialog.setContentView(v);

        etMsgCode = (EditText) v.findViewById(R.id.etMsgCode);
        etPicCode = (EditText) v.findViewById(R.id.etPicCode);
        tvResendBtn = (TextView) v.findViewById(R.id.tvResendBtn);
        tvDialogCommit = (TextView) v.findViewById(R.id.tvDialogCommit);
        ivDialogClose = (ImageView) v.findViewById(R.id.ivDialogClose);
        ivPicCode = (ImageView) v.findViewById(R.id.ivPicCode);

        checkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Setting recLen to 2 ends the running Times countdown early. The next tick posts
                // 2 and decrements, the tick after posts 1 and stops, and the handler then
                // restores "重新发送". The input fields are cleared as well.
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
                // Tapping the picture draws a new code, and picCode is updated in the same step so
                // the local comparison always uses the code currently shown.
                ivPicCode.setImageBitmap(PicRandomCode.getInstance().getBitmap());
                picCode = PicRandomCode.getInstance().getCode();
            }
        });
    }

    /**
     * Plain login: checks for empty fields and network, then sends pushtype "1" with request code
     * 100007, which lands in the 100007 branch of reqeustSuccess or reqeustFailure.
     */
    public void doLogin() {
        username = et_login_account.getText().toString();
        password = et_login_password.getText().toString();

        // getText().toString() never returns null here, so in practice only the length checks can
        // fail.
        if (username == null || username.length() == 0) {
            ToastUtil.showToast(R.string.lable_acount_connot_empty);
        } else if (password == null || password.length() == 0) {
            ToastUtil.showToast(R.string.lable_password_connot_empty);
        } else {
            if (!hasNetBeforeCall()) {
                ToastUtil.showToast(R.string.has_no_net);
                return;
            }
            showLoading("登陆中...");
            List<NameValuePair> request = new ArrayList<NameValuePair>();
            request.add(new BasicNameValuePair("username", username));
            request.add(new BasicNameValuePair("password", password));
            request.add(new BasicNameValuePair("pushtype", "1"));
            mUserBusiness.doLogin(100007, request, baseHandler);
        }
    }

    /**
     * 带判断验证码的登录
     */
    public void doLoginWithCodes() {
        // Login through the check dialog: same account checks as doLogin, plus both codes, and it
        // sends pushtype "2" together with msg_code.
        username = et_login_account.getText().toString();
        password = et_login_password.getText().toString();

        if (username == null || username.length() == 0) {
            ToastUtil.showToast(R.string.lable_acount_connot_empty);
        } else if (password == null || password.length() == 0) {
            ToastUtil.showToast(R.string.lable_password_connot_empty);
        } else {
            String msgCode = etMsgCode.getText().toString();
            // The message code must be exactly six characters; its content is left for the server
            // to check.
            if (TextUtils.isEmpty(msgCode) || msgCode.length() != 6) {
                ToastUtil.showToast("消息中心验证码错误");
                return;
            }

            String tmpCode = etPicCode.getText().toString();
            // The picture code is compared locally and case-sensitively. For example, with picCode
            // "aB3x", typing "ab3x" fails, and so does an empty picCode.
            if (TextUtils.isEmpty(picCode) || picCode.length() != 4 || !picCode.equals(tmpCode)) {
                ToastUtil.showToast("图形验证码错误");
                return;
            }

            if (!hasNetBeforeCall()) {
                ToastUtil.showToast(R.string.has_no_net);
                return;
            }
            showLoading("登陆中...");
            List<NameValuePair> request = new ArrayList<NameValuePair>();
            request.add(new BasicNameValuePair("username", username));
            request.add(new BasicNameValuePair("password", password));
            request.add(new BasicNameValuePair("pushtype", "2"));
            request.add(new BasicNameValuePair("msg_code", msgCode));
            mUserBusiness.doLogin(100007, request, baseHandler);
        }
    }

    /**
     * Reuses the username field saved by the last login attempt, which always ran before the check
     * dialog could open.
     */
    public void reSendPushCode() {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> request = new ArrayList<NameValuePair>();
        request.add(new BasicNameValuePair("username", username));
        mUserBusiness.reSendPushCode(100089, request, baseHandler);
    }

    /**
     * Navigates only when the response carries data. With empty data the activity stays open and
     * nothing happens.
     */
    private void gotoWorkspace(SimpleJsonData jsonData) {
        if (!TextUtils.isEmpty(jsonData.getData())) {
            UserInfo info = JSON.parseObject(jsonData.getData(), UserInfo.class);
            SharePreUtil.getInstance().setUserInfo(info);

            // The guide screen opens only on the first launch, and the flag is cleared right after
            // so later logins go straight to MainActivity.
            if (SharePreUtil.getInstance().getIsFirstOpen()) {
                Intent intent = new Intent(this, GuidePagerActivity.class);
                intent.putExtra("userInfo", info);
                startActivity(intent);
                SharePreUtil.getInstance().setFirstOpen(false);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("userInfo", info);
                startActivity(intent);
            }

            // finish() removes this screen so Back from the next screen does not return to login.
            finish();
        }
    }

    /**
     * 执行注册操作
     */
    public void doRegion() {
        // Network and the agreement checkbox are checked before any field, so their toasts come
        // first even when fields are empty.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }

        if (!cb_agree_agreement.isChecked()) {
            ToastUtil.showToast("请同意服务协议");
            return;
        }

        String mobile = et_register_account.getText().toString();
        String pwd = et_register_pwd.getText().toString();
        String confirmPwd = et_register_again_pwd.getText().toString();
        String checkCode = et_register_code.getText().toString();

        // Fields are checked in a fixed order and only the first failing one is reported. An empty
        // confirm password gets the same message as an empty password.
        if (mobile == null || mobile.length() == 0) {
            ToastUtil.showToast(R.string.lable_phonenumber_connot_empty);
        } else if (pwd == null || pwd.length() == 0) {
            ToastUtil.showToast(R.string.lable_password_connot_empty);
        } else if (confirmPwd == null || confirmPwd.length() == 0) {
            ToastUtil.showToast(R.string.lable_password_connot_empty);
        } else if (!pwd.equals(confirmPwd)) {
            ToastUtil.showToast(R.string.lable_password_not_equest);
        } else if (checkCode == null || checkCode.length() == 0) {
            ToastUtil.showToast(R.string.lable_checkcode_connot_empty);
        } else {
            showLoading("正在注册...");
            List<NameValuePair> request = new ArrayList<NameValuePair>();
            request.add(new BasicNameValuePair("password", pwd));
            request.add(new BasicNameValuePair("mobile", mobile));
            request.add(new BasicNameValuePair("vcode", checkCode));
            // The inviter account is optional and is sent even when empty. The watcher has already
            // rejected one equal to the mobile number.
            request.add(new BasicNameValuePair("yqr", et_register_inviter_account.getText().toString()));
            request.add(new BasicNameValuePair("regapmac", NetUtil.getMacForDevice()));
            request.add(new BasicNameValuePair("regip", NetUtil.getWifiIP()));
            // session is null here unless a code was sent successfully during this activity's
            // lifetime.
            mUserBusiness.registSubmit(100002, request, baseHandler, session);
        }
    }

    /**
     * 获取注册验证码信息
     */
    public void getCheckCode() {
        String mobile = et_register_account.getText().toString();
        // A number of any length other than 11, for example 10 digits, is rejected with the same
        // "cannot be empty" message as an empty field.
        if (mobile == null || mobile.length() == 0 || mobile.length() != 11) {
            ToastUtil.showToast(R.string.lable_phonenumber_connot_empty);
        } else {
            if (!hasNetBeforeCall()) {
                ToastUtil.showToast(R.string.has_no_net);
                return;
            }
            showLoading("正在发送验证码");
            List<NameValuePair> request = new ArrayList<NameValuePair>();
            request.add(new BasicNameValuePair("mobile", mobile));
            // Request code 100001. On success the session id and the 60-second countdown are set
            // in reqeustSuccess.
            mUserBusiness.registSendPhone(100001, request, baseHandler, session);
        }
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData jsonData) {
        // Each case matches a request code passed to UserBusiness elsewhere in this class.
        switch (requestCode) {
        case 100001: // 注册发送手机号成功
            ToastUtil.showToast("验证码发送成功");
            session = jsonData.getJsessionid();
            // Any earlier countdown is interrupted before a new one starts, so only one thread
            // posts ticks to mHandler.
            if (registerThread != null) {
                registerThread.interrupt();
            }
            // The button is disabled right away because the first tick arrives only after one
            // second.
            tv_obtain_code.setEnabled(false);
            registerThread = new Thread(new registerTimes());
            registerThread.start();
            break;
        case 100002: // 注册成功
            Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
            // The new account becomes the saved username and the saved password is emptied, so the
            // login fields prefill without a password next time.
            SharePreUtil.getInstance().setUserName(et_register_account.getText().toString());
            SharePreUtil.getInstance().setPassword("");
            userPhoneName = et_register_account.getText().toString();
            OnlySureBtnDialog dialog = new OnlySureBtnDialog(this, "注册成功", "恭喜您获得了两个小时的上网时长，优信君送您一个新用户礼包，" +
                    "继续做任务可以获取更多时长哟~", "去登陆", false);
            dialog.show();
            dialog.setOnSureBtnClickListener(new OnlySureBtnDialog.OnSureBtnClickListener() {
                @Override
                public void clickSure() { // 注册成功后进入登录界面
                    // Same panel switch as the login tab in onClick, plus the new number copied
                    // into the account field.
                    isLogin = true;
                    ll_login.setVisibility(View.VISIBLE);
                    ll_register.setVisibility(View.GONE);
                    iv_login_arrow.setVisibility(View.VISIBLE);
                    iv_register_arrow.setVisibility(View.INVISIBLE);
                    tv_switch_login.setTextColor(getResources().getColor(R.color.white_ffffff));
                    tv_switch_register.setTextColor(getResources().getColor(R.color.dark_868686));
                    et_login_account.setText(userPhoneName);
                }
            });
            break;
        case 100007: // 登录成功
            userInfo = JSON.parseObject(jsonData.getData(), UserInfo.class);
            // The password typed in the login field is saved, together with the parsed user info
            // and the logged-in flag, before the "user_logon" broadcast.
            SharePreUtil.getInstance().setPassword(password);
            SharePreUtil.getInstance().setUserInfo(userInfo);
            SharePreUtil.getInstance().setHasLogin(true);
            sendBroadcast(new Intent("user_logon"));

            if (checkDialog != null) {
                checkDialog.dismiss();
                // Nulling the dialog makes the next showLoginCheckDialog build it again from
                // scratch. Its dismiss listener has already ended any running countdown.
                checkDialog = null;
            }
            gotoWorkspace(jsonData);
            break;
        case 100089:
            Toast.makeText(mContext, "验证码已经发送至该帐号上一次登录的手机中，请在更多-发现-消息中心查看", Toast.LENGTH_LONG).show();
            // A new Times thread replaces timesThread, and the older thread exits at its next
            // wake-up when it sees it is no longer current.
            recLen = 120;
            timesThread = new Thread(new Times());
            timesThread.start();
            break;
        default:
            break;
        }
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData jsonData) {
        // Only a login failure with result 400001 is handled here. Every other failure gets no
        // extra handling in this method.
        if (requestCode == 100007 && jsonData.getResult() == 400001) {
            showLoginCheckDialog();
            // On the first call the freshly built dialog has no picture yet, so one is drawn here
            // and picCode is set to match it.
            ivPicCode.setImageBitmap(PicRandomCode.getInstance().getBitmap());
            picCode = PicRandomCode.getInstance().getCode();
            Toast.makeText(mContext, "验证码已经发送至该帐号上一次登录的手机中，请在更多-发现-消息中心查看", Toast.LENGTH_LONG).show();
            recLen = 120;
            timesThread = new Thread(new Times());
            timesThread.start();
        }
    }

    /**
     * The 60-second registration countdown thread. It is interrupted before each restart and in
     * onDestroy.
     */
    private Thread registerThread;

    @Override
    protected void onDestroy() {
        if (registerThread != null) {
            registerThread.interrupt();
        }
        // Removing pending messages stops queued ticks from touching tv_obtain_code after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 60秒验证码发送倒计时线程
     */
    class registerTimes implements Runnable {
        @Override
        public void run() {
            // Posts 60, 59, … 1, one per second. After posting 1 the loop breaks, and the handler
            // then re-enables the button.
            int i = 60;
            while (true) {
                try {
                    Thread.sleep(1000);
                    Message message = new Message();
                    // New Message objects have what = 0, which is the value both handlers check;
                    // arg2 is not read by either handler.
                    message.arg2 = 0;
                    message.arg1 = i;
                    mHandler.sendMessage(message);
                } catch (InterruptedException e) {
                    // An interrupt during sleep ends the thread at once without posting the
                    // remaining ticks.
                    return;
                }
                if (i == 1)
                    break;
                i--;
            }
        }
    }

    /**
     * 邀请人帐号不能与注册帐号相同
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: with account "13800000000", typing that same number as inviter clears the
            // field and shows the toast. The clear fires the watcher again, but an empty inviter
            // no longer equals the account, so it does not repeat.
            String inviter = et_register_inviter_account.getText().toString();
            String regisetr = et_register_account.getText().toString();
            if (!TextUtils.isEmpty(et_register_account.getText()) && regisetr.length() == regisetr.length()
                    && regisetr.equals(inviter)) {
                et_register_inviter_account.setText("");
                ToastUtil.showToast("邀请人帐号不能填写自己的帐号噢！");
            }
        }
    };

    /**
     * Receives Times ticks and shows the remaining seconds on the check dialog's resend button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                // tvResendBtn stays null until the check dialog has been built once, so ticks
                // arriving earlier are dropped.
                if ( tvResendBtn != null ) {
                    tvResendBtn.setClickable(false);
                    tvResendBtn.setText(msg.arg1 + "秒");
                    // The final tick, 1, makes the button clickable again and restores its label.
                    if (msg.arg1 == 1) {
                        tvResendBtn.setClickable(true);
                        tvResendBtn.setText("重新发送");
                    }
                }
            }
        }
    };

    /**
     * The code behind the picture currently shown, refreshed each time a new bitmap is drawn.
     */
    String picCode = "";
    /**
     * Remaining seconds of the check-dialog countdown. It is written by the UI thread (reset to
     * 120 or 2) and read and decremented by the Times thread, hence volatile.
     */
    private volatile int recLen = 120;
    /**
     * Identifies the current Times thread. Each Times instance compares itself against it to
     * decide whether to keep running.
     */
    private volatile Thread timesThread;

    /**
     * 120秒验证码发送倒计时线程
     */
    class Times implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000);
                    // The current-thread check runs after each sleep, so a replaced countdown
                    // stops without posting another tick.
                    if (timesThread != Thread.currentThread())
                        break;
                    Message message = new Message();
                    message.arg2 = 0;
                    message.arg1 = recLen;
                    handler.sendMessage(message);
                    // Stops after posting 1, so the handler receives exactly one final tick that
                    // re-enables the button.
                    if (recLen <= 1)
                        break;
                    recLen--;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void reloadData() {
    }

    /**
     * Receives registerTimes ticks. It disables tv_obtain_code and shows the remaining seconds,
     * restoring "获取验证码" at 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                tv_obtain_code.setEnabled(false);
                tv_obtain_code.setText(msg.arg1 + "秒");
                if (msg.arg1 == 1) {
                    tv_obtain_code.setEnabled(true);
                    tv_obtain_code.setText("获取验证码");
                }
            }
        }
    };

}
