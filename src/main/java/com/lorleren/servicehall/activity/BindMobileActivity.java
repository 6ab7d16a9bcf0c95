/*
 * Binds a phone number to the account in two steps. getCheckCode asks the server to send a
 * verification code to the typed number. doBindMobile then sends the number, password and code
 * together. Both send through doRequestNetWork and keep the returned task id, so the callbacks can
 * tell which request answered.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorleren.servicehall.base.BaseActivity;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.request.BindMobileReq;
import com.lorleren.servicehall.net.request.CheckCodeReq;
import com.lorleren.servicehall.net.response.BindMobileResp;
import com.lorleren.servicehall.net.response.CheckCodeResp;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

public class BindMobileActivity extends BaseActivity{

	private EditText etPhoneNumber;
	private EditText etPassword;
	private EditText etCheckCode;
	/**
	 * Cleared in both callbacks.
	 */
	boolean loading;
	/**
	 * Compared against the taskid passed to each callback. Only the id from the latest request of
	 * each kind is kept.
	 */
	private String taskidBindMobile;
	private String taskidCheckCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_mobile_activity);
		setTitle("绑定账号");
		showBackButton();
		initUI();
	}

	private void initUI() {
		etPhoneNumber =(EditText) findViewById(R.id.bindmobile_phonenumber_et);
		etPassword = (EditText) findViewById(R.id.bindmobile_et_password);
		etCheckCode =(EditText) findViewById(R.id.bindmobile_et_checksms);
	}

	/**
	 * Sends the code request only for a non-empty number. Otherwise it shows a toast and sends
	 * nothing.
	 */
	public void getCheckCode(View v){
		String phoneNumber = etPhoneNumber.getText().toString();
		
		if (phoneNumber != null && phoneNumber.length() != 0) {
			CheckCodeReq request = new CheckCodeReq();
			request.setMobile(phoneNumber);
			taskidCheckCode = doRequestNetWork(request, CheckCodeResp.class);
		} else {
			ToastUtil.show(R.string.lable_phonenumber_connot_empty);
		}
	}
	
	public void doBindMobile(View v){
		String phoneNumber = etPhoneNumber.getText().toString();
		String pw = etPassword.getText().toString();
		String cc =etCheckCode.getText().toString();
		
		// The fields are checked in order: phone, then password, then code. Only the first empty
		// field gets a toast, and no request is sent.
		if (phoneNumber != null && phoneNumber.length() != 0) {
			if (pw != null && pw.length() != 0) {
				if (cc != null && cc.length() != 0) {
					BindMobileReq request = new BindMobileReq();
					request.setMobile(phoneNumber);
					request.setPassword(pw);
					request.setCheckCode(cc);
					taskidBindMobile = doRequestNetWork(request, BindMobileResp.class);
				} else {
					ToastUtil.show(R.string.lable_checkcode_connot_empty);
				}
			} else {
				ToastUtil.show(R.string.lable_password_connot_empty);
			}
		} else {
			ToastUtil.show(R.string.lable_phonenumber_connot_empty);
		}
	}
	@Override
	public void requestSuccess(String taskid, Object responseObj) {
		super.requestSuccess(taskid, responseObj);
		loading = false;
		// A successful bind shows a toast and closes the page. A successful code request only
		// confirms that the code was sent.
		if (taskid.equals(taskidBindMobile)) {
			ToastUtil.show("绑定成功");
			this.finish();

		} else if (taskid.equals(taskidCheckCode)) {
			ToastUtil.show("验证码已发送");
		}
	}

	@Override
	public void requestError(String taskid, NetError error) {
		loading = false;
		// A bind failure shows the server's message, and a code failure shows a fixed text. Only
		// ids that match neither request reach the base handler.
		if (taskid.equals(taskidBindMobile)) {
			ToastUtil.show(error.getMessage());
		} else if (taskid.equals(taskidCheckCode)) {
			ToastUtil.show("获取验证码失败");
		} else {
			super.requestError(taskid, error);
		}
	}
}
