/*
 * Tops up an account with a prepaid card number and password, sent as request 100006. The confirm
 * button runs local checks before the request. A successful reply clears the shared activity list
 * and closes this screen.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.StringUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChargeByCardActivity extends BaseActivityNew implements
		View.OnClickListener {
	protected String TAG = this.getClass().getSimpleName();
	private TextView btnSureToCharge;
	private EditText etCardPassword;
	private EditText etCardNumber;
	private TextView tvChargeTo;

	private NetBusinessNew mNetBusinessNew;

	private String helpUserName;

	private String helpUserTrueName;

	/**
	 * Chooses the recipient: when true, the request and the label use helpUserName; otherwise they
	 * use the signed-in user's saved name.
	 */
	private boolean helpCharge = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_by_card_activity);
		setTitleText(R.string.lable_charge_by_card);
		initUI();
		mNetBusinessNew = new NetBusinessNew(mContext);
	
	}

	private void initUI() {
		etCardNumber = (EditText) findViewById(R.id.etCardNumber);
		etCardPassword = (EditText) findViewById(R.id.etCardPassword);
		btnSureToCharge = (TextView) findViewById(R.id.btnSureToCharge);
		tvChargeTo = (TextView) findViewById(R.id.tvChargeTo);
		btnSureToCharge.setOnClickListener(this);

		// Shows who will be credited before the user confirms.
		if (!helpCharge) {
			tvChargeTo.setText(SharePreUtil.getInstance().getUserName());
		} else {
			if (!TextUtils.isEmpty(helpUserTrueName)) {
				tvChargeTo.setText(helpUserName);
			} else {
				tvChargeTo.setText(helpUserTrueName);
			}
		}

	}

	@Override
	public void reloadData() {

	}

	private void chargeByCard() {

		String cardNum = etCardNumber.getText().toString();
		String cardPwd = etCardPassword.getText().toString();
		// Checks stop at the first failure, each with a toast. Both fields must be non-empty, the
		// card password must be at least 8 characters (7 fails, 8 passes), and the recipient name
		// must be non-empty. The card number has no length rule.
		if (StringUtil.isEmpty(cardNum) || StringUtil.isEmpty(cardPwd)) {
			ToastUtil.showToast(getString(R.string.card_num_or_pwd_cannot_null));
			return;
		}
		if (cardPwd.length() < 8) {
			ToastUtil.showToast(getString(R.string.card_password_wrong));
			return;
		}

		if (helpCharge) {
			if (TextUtils.isEmpty(helpUserName)) {
				ToastUtil.showToast("好友用户名错误，请退出账户重新登录");
				return;
			}
		} else {
			if (TextUtils.isEmpty(SharePreUtil.getInstance().getUserName())) {
				ToastUtil.showToast("用户名错误，请退出账户重新登录");
				return;
			}
		}

		// The loading indicator is shown only after every check has passed.
		showLoading("加载中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (helpCharge) {
			params.add(new BasicNameValuePair("username", helpUserName));
		} else {
			params.add(new BasicNameValuePair("username", SharePreUtil
					.getInstance().getUserName()));
		}
		params.add(new BasicNameValuePair("cardNo", cardNum));
		params.add(new BasicNameValuePair("cardPassword", cardPwd));
		mNetBusinessNew.chargeByCard(100006, params, baseHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSureToCharge:
			chargeByCard();
			break;

		default:
			break;
		}
	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
		switch (requestCode) {
		case 100006:
			// Clears the list that screens such as BuyPkgYouhuiListActivity add themselves to,
			// before this screen finishes.
			ActivityManagers.clearList();
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) {

	}

}
