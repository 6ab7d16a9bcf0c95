/*
 * Collects a delivery address for the prize whose id arrives in the "arg1" extra, pre-fills it
 * from the user's default saved address, and submits it. onCreate registers the area receiver,
 * checks the id and requests the address list (100110). reqeustSuccess copies the default entry
 * into the fields. Tapping the area row loads provinces (100067) and opens the province picker.
 * The chosen area comes back through the "user_check_receive_area" broadcast, not as an activity
 * result. Commit validates the fields and sends the claim (100128), and on success this screen is
 * replaced by the result screen.
 */
package com.lorleren.servicehall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.ProvinceInfo;
import com.lorleren.servicehall.eneity.UserAddress;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 夺宝填写领取地址
 * 
 */
public class DuobaoLingAddressActivity extends BaseActivityNew implements
		View.OnClickListener {

	private String duobaoId = "";
	private CircleBusinessNew mCircleBusinessNew;
	private LinearLayout llShouAera;
	private EditText etShouName, etShouNumber, etShouAddress;
	private TextView tvShouArea, tvCommit;
	/**
	 * The saved default address shown in the fields, kept so commitAddress can tell whether the
	 * user edited it; it stays null when no default exists.
	 */
	private UserAddress mUserAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duobao_lingqu_address_activity);
		setTitleText("填写收货地址");

		// The receiver is registered before the id check, so it is registered even on the early
		// return below, and onDestroy unregisters it.
		initBroadcast();
		duobaoId = getIntent().getStringExtra("arg1");
		// A missing or empty id shows a dialog and returns before the business object, views and
		// first request are set up.
		if (TextUtils.isEmpty(duobaoId)) {
			OnlySureBtnDialog dialog = new OnlySureBtnDialog(mContext,
					"数据异常，请退出重试", true);
			dialog.show();
			return;
		}

		mCircleBusinessNew = new CircleBusinessNew(mContext);
		initViews();
		getAddressList();
	}

	private void initViews() {
		etShouName = (EditText) findViewById(R.id.etShouName);
		etShouNumber = (EditText) findViewById(R.id.etShouNumber);
		etShouAddress = (EditText) findViewById(R.id.etShouAddress);
		tvShouArea = (TextView) findViewById(R.id.tvShouArea);
		tvCommit = (TextView) findViewById(R.id.tvCommit);
		llShouAera = (LinearLayout) findViewById(R.id.llShouAera);
		tvCommit.setOnClickListener(this);
		llShouAera.setOnClickListener(this);
	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
		switch (requestCode) {
		case 100067: // 查询所有省级信息。

			// Empty rows and an empty parsed list both end in the same "no data" toast, and the
			// picker is not opened.
			if (!TextUtils.isEmpty(data.getRows())) {
				ArrayList<ProvinceInfo> arrProvince = new ArrayList<ProvinceInfo>(
						JSONArray.parseArray(data.getRows(), ProvinceInfo.class));
				if (arrProvince.size() <= 0) {
					ToastUtil.showToast("暂无数据");
				} else {
					// The province list travels as the "arg1" extra together with a flag. The
					// picked area reaches this screen later through mReceiver.
					startActivity(new Intent(mContext, PyqCheckProvinceActivity.class).putExtra("arg1", arrProvince).putExtra("isFromEditReceiveAddress", true));
				}
			} else {
				ToastUtil.showToast("暂无数据");
			}

			break;
		case 100110:
			// 查看收货地址列表。
			if (!TextUtils.isEmpty(data.getRows())) {
				ArrayList<UserAddress> arrAddressList = new ArrayList<UserAddress>(
						JSONArray.parseArray(data.getRows(), UserAddress.class));
				if (arrAddressList.size() > 0) {
					// Only the first entry flagged as default is used. If none is flagged, the
					// fields stay blank and mUserAddress stays null.
					for (UserAddress receiver : arrAddressList) {
						if (receiver.isIsdefault()) {
							mUserAddress = receiver;
							setUserAddress(receiver);
							break;
						}
					}
				}
			}
			break;
		case 100128:
			// 夺宝确认领取信息。
			startActivity(new Intent(this, DuobaoLingResultActivity.class)
					.putExtra("arg1", 1));
			// finish removes this screen, so back from the result screen does not return to the
			// filled form.
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) {
		
	}

	/**
	 * Each of the four views is filled from the matching saved-address property, passed through
	 * CommonUtils.IsNullOrNot.
	 */
	private void setUserAddress(UserAddress userAddress) {

		etShouName
				.setText(CommonUtils.IsNullOrNot(userAddress.getReceiveuser()));

		etShouNumber.setText(CommonUtils.IsNullOrNot(userAddress
				.getReceivephone()));

		etShouAddress.setText(CommonUtils.IsNullOrNot(userAddress
				.getReceiveaddress()));

		tvShouArea.setText(CommonUtils.IsNullOrNot(userAddress
				.getReceivelocality()));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCommit:
			commitAddress();
			break;
		case R.id.llShouAera:
			queryAllProvince();
			break;
		}
	}

	/**
	 * The checks run in order: name, phone, area, then detail address. The first empty one shows
	 * its toast and stops. The network check comes only after all four pass.
	 */
	private void commitAddress() {

		String strShouName = etShouName.getText().toString();
		if (TextUtils.isEmpty(strShouName)) {
			ToastUtil.showToast("请输入收件人姓名");
			return;
		}

		String strShouNumber = etShouNumber.getText().toString();
		if (TextUtils.isEmpty(strShouNumber)) {
			ToastUtil.showToast("请输入收件人手机号码");
			return;
		}

		String strShouArea = tvShouArea.getText().toString();
		if (TextUtils.isEmpty(strShouArea)) {
			ToastUtil.showToast("请选择收件人地区");
			return;
		}

		String strShouAddress = etShouAddress.getText().toString();
		if (TextUtils.isEmpty(strShouAddress)) {
			ToastUtil.showToast("请输入收件详细地址");
			return;
		}

		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}

		showLoading("加载中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("duobaoid", duobaoId));
		// All four typed values must equal the saved default exactly for the saved id alone to be
		// sent. For example, changing only the phone number sends all four fields instead,
		// including the unchanged ones.
		if (mUserAddress != null
				&& strShouName.equals(mUserAddress.getReceiveuser())
				&& strShouArea.equals(mUserAddress.getReceivelocality())
				&& strShouAddress.equals(mUserAddress.getReceiveaddress())
				&& strShouNumber.equals(mUserAddress.getReceivephone())) {
			params.add(new BasicNameValuePair("id", mUserAddress.getId() + ""));
		} else {
			params.add(new BasicNameValuePair("receiveuser", strShouName));
			params.add(new BasicNameValuePair("receivephone", strShouNumber));
			params.add(new BasicNameValuePair("receiveaddress", strShouAddress));
			params.add(new BasicNameValuePair("receivelocality", strShouArea));
		}
		// The response comes back through baseHandler to reqeustSuccess under the same code
		// 100128.
		mCircleBusinessNew.duobaoLingqu(100128, params, baseHandler);

	}

	/**
	 * Without a network, the reload view is shown; it leads back here through reloadData.
	 */
	private void getAddressList() {
		if (!hasNetBeforeCall()) {
			showReloadView(R.drawable.exception_no_net_page);
			return;
		}
		showLoading("加载中...");

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// Only page 1 with a limit of 50 is requested, so the default address is looked for only
		// among the entries returned.
		params.add(new BasicNameValuePair("page", "1"));
		params.add(new BasicNameValuePair("limit", "50"));
		mCircleBusinessNew.getAddressList(100110, params, baseHandler);
	}

	private void queryAllProvince() {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		mCircleBusinessNew.queryAllProvince(100067, params, baseHandler);
	}

	@Override
	public void reloadData() {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		getAddressList();
	}

	/**
	 * Listens for the area picked on the province screen and joins province and city with no
	 * separator. For example, province "A" and city "B" give "AB".
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("user_check_receive_area")) { // 选择地区
				Map<String, String> map = (Map<String, String>) intent
						.getSerializableExtra("arg1");
				tvShouArea.setText(map.get("province")
						+ map.get("city"));

			}
		}
	};

	private void initBroadcast() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("user_check_receive_area");
		registerReceiver(mReceiver, mFilter);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}
}
