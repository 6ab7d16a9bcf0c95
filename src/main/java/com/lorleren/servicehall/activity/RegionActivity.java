/*
 * Registration screen that collects a phone number, a password entered twice, an SMS check code
 * and a name, checks them locally and sends a registration request through the base activity's
 * doRequestNetWork. Each request stores its returned task id in a field, so the shared callbacks
 * requestSuccess and requestError can tell which request answered by comparing ids. A loading flag
 * stops a second registration from being sent while one is pending, and every callback clears it.
 * A location list read from InfoSession feeds a popup picker that stores the chosen code in
 * locationId.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorleren.servicehall.adapter.LocationsAdapter;
import com.lorleren.servicehall.base.BaseActivity;
import com.lorleren.servicehall.net.InfoSession;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.request.CheckCodeReq;
import com.lorleren.servicehall.net.request.LocationsReq;
import com.lorleren.servicehall.net.request.RegisterReq;
import com.lorleren.servicehall.net.response.CheckCodeResp;
import com.lorleren.servicehall.net.response.LocationsResp;
import com.lorleren.servicehall.net.response.RegisterResp;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.List;

/**
 * 注册页面
 */
public class RegionActivity extends BaseActivity {
	private EditText etPhoneNumber;
	private EditText etPassword;
	private EditText etCheckCode;
	private EditText etAccount;
	private EditText etPasswordAgain;
	private PopupWindow accountPopup;
	private TextView tvLocation;
	/**
	 * Location entries read from InfoSession at creation; the popup's adapter is given this list.
	 */
	private List<LocationsResp> mList;
	private String taskidLocations;
	/**
	 * Counts resends of the locations request; the test compares the value before the increment
	 * with 10, so at most ten resends are made.
	 */
	private int errorReRequestCount=0;
	private String taskidCheckCode;
	private String taskidRegion;
	/**
	 * True from sending a registration until any network callback arrives, including a callback
	 * for a check-code request.
	 */
	private boolean loading;
	/**
	 * Code of the entry confirmed in the location popup; doRegion sends a fixed location code
	 * instead.
	 */
	private String locationId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region_activity);
		setTitle(R.string.lable_region);
		showBackButton();
		mList = InfoSession.getLocationsList();
		initUI();
	}

	

	private void initUI() {
		etPhoneNumber = (EditText) findViewById(R.id.region_phonenumber_et);
		etPassword = (EditText) findViewById(R.id.region_et_password);
		etPasswordAgain = (EditText) findViewById(R.id.region_et_password_again);
		etCheckCode = (EditText) findViewById(R.id.region_et_checksms);
		etAccount = (EditText) findViewById(R.id.region_et_account);
	}

	/**
	 * Records the task id so requestError can recognise this request's failure and resend it.
	 */
	private void doLocationsReq() {
		LocationsReq request = new LocationsReq();
		taskidLocations = doRequestNetWork(request, LocationsResp.class);
	}

	/**
	 * 获取验证码
	 * 
	 * @param v
	 */
	public void getCheckCode(View v) {
		String phoneNumber = etPhoneNumber.getText().toString();
		// Empty input shows a toast and returns before any request is built.
		if (phoneNumber == null || phoneNumber.length() == 0) {
			ToastUtil.show(R.string.lable_phonenumber_connot_empty);
			return;
		}
		CheckCodeReq request = new CheckCodeReq();
		request.setMobile(phoneNumber);
		// The stored id lets requestSuccess show the "code sent" toast only for this request.
		taskidCheckCode = doRequestNetWork(request, CheckCodeResp.class);
	}

	/**
	 * 注册 <br>
	 * 手机号码 <br>
	 * 验证码:手机验证码 <br>
	 * 登陆密码 <br>
	 * 确认密码<br>
	 * 用户姓名 <br>
	 * 地域码： <br>
	 * username<br>
	 * checkCode<br>
	 * pasoword<br>
	 * pasowordAgain<br>
	 * userName 姓名<br>
	 * locationCode 地域码<br>
	 * 
	 * @param v
	 */
	public void doRegion(View v) {
		String phoneNumber = etPhoneNumber.getText().toString();
		String pw = etPassword.getText().toString();
		String pwAgain = etPasswordAgain.getText().toString();
		String cc = etCheckCode.getText().toString();
		String account = etAccount.getText().toString();

		// Checks run in order: phone, password, confirmation, match, check code. The first failure
		// shows its toast and returns. The name field is not checked, so an empty name is sent as
		// an empty string.
		if (phoneNumber == null || phoneNumber.length() == 0) {
			ToastUtil.show(R.string.lable_phonenumber_connot_empty);
			return;
		}
		if (pw == null || pw.length() == 0) {
			ToastUtil.show(R.string.lable_password_connot_empty);
			return;
		}
		if (pwAgain == null || pwAgain.length() == 0) {
			ToastUtil.show(R.string.lable_password_connot_empty);
			return;
		}
		// Runs only after both passwords are non-empty; for example "abc" and "abd" give the
		// mismatch toast.
		if (!pw.equals(pwAgain)) {
			ToastUtil.show(R.string.lable_password_not_equest);
			return;
		}
		if (cc == null || cc.length() == 0) {
			ToastUtil.show(R.string.lable_checkcode_connot_empty);
			return;
		}
		RegisterReq request = new RegisterReq();
		request.setUsername(phoneNumber);
		request.setName(account);
		request.setPassword(pw);
		request.setCheckCode(cc);
		request.setLocationCode("YXTX");
		// While a registration is pending, further taps build the request but do not send it.
		if(!loading){
			loading=true;
			taskidRegion = doRequestNetWork(request, RegisterResp.class);
		}
	}

	@Override
	public void requestListSuccess(String taskid, List<Object> responseObj) {
		super.requestListSuccess(taskid, responseObj);
		// List responses also end the pending state.
		loading=false;
	}

	@Override
	public void requestSuccess(String taskid, Object responseObj) {
		super.requestSuccess(taskid, responseObj);
		loading=false;
		// A registration success closes the screen; a check-code success only shows a toast.
		if (taskid.equals(taskidRegion)) {
			ToastUtil.show("注册成功，请登录");
			finish();
		}else if (taskid.equals(taskidCheckCode)) {// 获取验证码
			ToastUtil.show("验证码已发送");
		} 
	}

	@Override
	public void requestError(String taskid, NetError error) {
		// The flag is cleared for any failed request, so the register button works again.
		loading=false;
		// Registration errors show the server's message and check-code errors show a fixed text.
		// Location errors with code "999" are resent within the retry limit. Every other case goes
		// to the base handler.
		if(taskid.equals(taskidRegion)){
			ToastUtil.show(error.getMessage());
		}else 
			if (taskid.equals(taskidCheckCode)) {
				ToastUtil.show("获取验证码失败");
		}
		// doLocationsReq重试
		else if (taskid.equals(taskidLocations))
			if(error.getCode()=="999"&&errorReRequestCount++<10)
				doLocationsReq();
			else
				super.requestError(taskid, error);
		else
			super.requestError(taskid, error);
	}

	/** 选择所在地 **/
	private void showListViewPopup() {
		// The popup is built only on the first call; later calls just show the existing one.
		if (accountPopup == null) {
			View view = inflate(R.layout.ba_choose_scroolview);
			// -1 is MATCH_PARENT, so the popup fills the window in both directions.
			accountPopup = new PopupWindow(view, -1, -1);
			accountPopup.setFocusable(true);
			accountPopup.setTouchable(true);
			accountPopup.setOutsideTouchable(false);

			ListView listView = (ListView) view.findViewById(R.id.listview_ba);
			final LocationsAdapter baAdapter = new LocationsAdapter(this);
			baAdapter.setList(mList);
			listView.setAdapter(baAdapter);
			baAdapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A tap only marks the row; nothing is stored until the confirm button.
					baAdapter.setSelectPosition(position);
					baAdapter.notifyDataSetChanged();

				}
			});
			TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
			tvCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (accountPopup.isShowing()) {
						accountPopup.dismiss();
					}
				}
			});
			TextView tvSure = (TextView) view.findViewById(R.id.tv_submit);
			tvSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (accountPopup.isShowing()) {
						// With no selection the popup stays open and a toast asks for a location.
						// With a selection it closes, saves the code and shows the name.
						if (baAdapter.getSelectItem() != null) {
							accountPopup.dismiss();
							String name = baAdapter.getSelectItem().getName();
							locationId = baAdapter.getSelectItem().getCode();
							tvLocation.setText(name);
						} else {
							ToastUtil.show(R.string.please_input_location);
						}
					}
				}
			});
		}
		// The phone field is used only to get a window token for positioning.
		accountPopup.showAtLocation((View) findViewById(R.id.region_phonenumber_et),
				Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Only delegates to the base implementation.
	 */
	@Override
	public void finish() {
		super.finish();
	}

}
