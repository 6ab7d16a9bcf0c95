/*
 * Resets a forgotten password in two requests. getCheckCode asks UserBusiness to text a
 * verification code to an 11-character phone number, and modefyPassword sends the new password,
 * phone and code. The session id from the code reply is stored and passed to the reset request, so
 * the code should be requested first; before that, session is null. After a code is sent, a Times
 * thread counts down and posts the seconds to handler, which keeps the get-code button disabled
 * until the count reaches 1. A successful reset saves the password in SharePreUtil, sets result
 * code 10 and closes the screen.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @description 忘记密码
 * 
 */
public class ForgetPwdActivity extends BaseActivityNew implements
		View.OnClickListener {

    private EditText etForgetPhone, etForgetCode, etForgetPwd,
            etForgetGetPwdCheck;

    private TextView btnForgetGetCode, btnForgetCommit;

    private UserBusiness mUserBusiness;

    /**
     * Null until request 100004 succeeds; then it holds the JSESSIONID from that reply for the
     * calls that follow.
     */
    private String session;
    /**
     * Kept as a field so reqeustSuccess can save the same value that was sent once the reset
     * succeeds.
     */
    private String password;
    /**
     * At most one countdown runs: a new code reply interrupts the old thread before starting
     * another, and onDestroy interrupts the current one.
     */
    private Thread timesThread;

    /**
     * Runs on the main thread, so Times changes the button only through it. A new Message has what
     * 0, the only value handled here. arg1 is the seconds left, and at 1 the button becomes
     * clickable again with its get label.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                btnForgetGetCode.setClickable(false);
                btnForgetGetCode.setText((msg.arg1) + "秒");
                if (msg.arg1 == 1) {
                    btnForgetGetCode.setClickable(true);
                    btnForgetGetCode.setText("获取");
                }
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_activity);
        setTitleText("忘记密码");

        this.mUserBusiness = new UserBusiness(mContext);
        initUI();
    }

    private void initUI() {
        etForgetPhone = (EditText) this.findViewById(R.id.etForgetPhone);
        etForgetCode = (EditText) this.findViewById(R.id.etForgetCode);
        etForgetPwd = (EditText) this.findViewById(R.id.etForgetPwd);
        etForgetGetPwdCheck = (EditText) this
                .findViewById(R.id.etForgetGetPwdCheck);
        btnForgetCommit = (TextView) this.findViewById(R.id.btnForgetCommit);
        btnForgetGetCode = (TextView) this.findViewById(R.id.btnForgetGetCode);

        btnForgetGetCode.setOnClickListener(this);
        btnForgetCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnForgetGetCode: // 获取验证码
                getCheckCode();
                break;
            case R.id.btnForgetCommit: // 提交
                modefyPassword();
                break;

        }
    }

    public void getCheckCode() {

        String phone = etForgetPhone.getText().toString();
        // Only exactly 11 characters pass; 10 or 12 characters, or empty input, show the same
        // prompt, and the characters are not checked for digits.
        if (null == phone || phone.length() == 0 || phone.length() != 11) {
            ToastUtil.showToast(R.string.lable_phonenumber_connot_empty);
            return;
        }

        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }

        showLoading("发送验证码...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", phone));
        // session is null on the first request and the id from the last code reply on later ones.
        mUserBusiness.forgetSendPhone(100004, params,
                baseHandler, session);
    }

    /**
     * 修改密码
     */
    public void modefyPassword() {
        // Here the network check comes before input validation. Fields are then checked in order:
        // phone, password, confirmation, match, code. The first failing check shows its toast and
        // stops.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        String phone = etForgetPhone.getText().toString();
        String code = etForgetCode.getText().toString();
        password = etForgetPwd.getText().toString();
        String rePassword = etForgetGetPwdCheck.getText().toString();

        if (null == phone || phone.length() == 0) {
            ToastUtil.showToast(R.string.lable_phonenumber_connot_empty);
            return;
        }

        if (null == password || password.length() == 0) {
            ToastUtil.showToast(R.string.lable_password_connot_empty);
            return;
        }

        if (null == rePassword || rePassword.length() == 0) {
            ToastUtil.showToast(R.string.lable_password_connot_empty);
            return;
        }

        // Matching is checked before the code, so a mismatch is reported even when the code is
        // empty.
        if (!password.equals(rePassword)) {
            ToastUtil.showToast(R.string.lable_password_not_equest);
            return;
        }

        if (null == code || code.length() == 0) {
            ToastUtil.showToast(R.string.lable_checkcode_connot_empty);
            return;
        }

        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("mobile", phone));
        params.add(new BasicNameValuePair("vcode", code));
        // Passes the session from request 100004's reply along with the form values.
        mUserBusiness.modefyPassword(100005, params,
                baseHandler, session);
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData data) {

        switch (requestCode) {
            case 100004:
                ToastUtil.showToast("验证码发送成功");
                session = data.getJsessionid();
                // Interrupting the previous thread before starting a new one keeps two countdowns
                // from posting to the same button.
                if (timesThread != null) {
                    timesThread.interrupt();
                }
                btnForgetGetCode.setClickable(false);
                timesThread = new Thread(new Times());
                timesThread.start();
                break;

            case 100005:
                ToastUtil.showToast("密码重置成功");
                SharePreUtil.getInstance().setPassword(password);
                // The caller receives result code 10 for a successful reset.
                setResult(10);
                finish();
                break;
        }
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData data) {

    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void onDestroy() {
        if (timesThread != null) {
            timesThread.interrupt();
        }
        // Drops countdown messages already queued, so none reaches the button after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Runs off the main thread and only posts messages, leaving all view changes to handler.
     */
    class Times implements Runnable {

        @Override
        public void run() {
            // Posts 60 down to 1, one per second: 60 messages over about 60 s. what stays 0, which
            // the handler expects. An interrupt ends the countdown.
            int time = 60;
            while (true) {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.arg2 = 0;
                    msg.arg1 = time;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    return;
                }

                // Checked after the message is sent, so the value 1 is still posted before the
                // loop ends.
                if (time == 1) {
                    return;
                } else {
                    time--;
                }
            }
        }

    }

}
