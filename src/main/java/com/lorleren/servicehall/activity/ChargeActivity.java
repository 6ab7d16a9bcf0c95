/*
 * Lets the user choose or type a top-up amount, shows what will be paid, and starts payment
 * through Alipay, UnionPay or, when topping up a friend, gold points. Each pay click goes through
 * getChargeInfo, which checks the amount and fills orderInfo, then sends a create-order request.
 * requestSuccess matches the returned task id and hands the order number to AlipayUtil or the
 * UnionPay plugin. Results arrive in alipayHandler or onActivityResult, which reload the account
 * through getPersonInfo and show a dialog whose button finishes the screen. inputValue,
 * payWithGold and orderInfo are the state shared by setValueText and getChargeInfo.
 */
package com.lorleren.servicehall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorleren.servicehall.alipay.AlipayUtil;
import com.lorleren.servicehall.base.BaseActivity;
import com.lorleren.servicehall.net.InfoSession;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.request.AlipayTranscationReq;
import com.lorleren.servicehall.net.request.CreateAlipayOrderReq;
import com.lorleren.servicehall.net.request.CreateUnionpayOrderReq;
import com.lorleren.servicehall.net.request.HelpRechargeReq;
import com.lorleren.servicehall.net.request.UserReq;
import com.lorleren.servicehall.net.response.AlipayTranscationResp;
import com.lorleren.servicehall.net.response.CreateAlipayOrderResp;
import com.lorleren.servicehall.net.response.CreateUnionpayOrderResp;
import com.lorleren.servicehall.net.response.FindUserResp;
import com.lorleren.servicehall.net.response.HelpRechargeResp;
import com.lorleren.servicehall.net.response.UserResp;
import com.lorleren.servicehall.tool.DialogUtil;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.youxin.servicehall.R;

import java.text.DecimalFormat;

public class ChargeActivity extends BaseActivity {

	private RadioGroup radioGroup, radioGroup2;
	private TextView tvTotalValue;
	private EditText etChargeInput;
	/**
	 * Read from the "helpcharge" extra; only when true is the gold row shown and are the pay
	 * buttons switched in setValueText.
	 */
	private boolean helpCharge = false;
	/**
	 * Blocks a second help-recharge request while one is pending; cleared when that task succeeds
	 * or fails.
	 */
	private boolean goldPayClick = false;
	private FindUserResp userInfo;
	/**
	 * Either a radio button's label, which may carry the unit text, or the typed digits; starts at
	 * "10" so a total shows before any choice.
	 */
	private String inputValue = "10";
	/**
	 * Mirrors the gold checkbox; when set and the amount exceeds the points' value, the points
	 * cover part and only the rest is charged.
	 */
	private boolean payWithGold = false;
	private Dialog loadingDialog;
	private OrderInfo orderInfo;
	/**
	 * Ids returned by doRequestNetWork; requestSuccess compares incoming ids with these to route
	 * each response.
	 */
	private String taskIdAcountInfo, taskIdCreateAlipayOrder,
			taskIdCreateUnionpayOrder, taskIdHelpRecharge;
	private DialogUtil dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_activity);
		showBackButton();
		radioGroup = (RadioGroup) findViewById(R.id.charge_activity_radiogroup);
		radioGroup2 = (RadioGroup) findViewById(R.id.charge_activity_radiogroup2);
		tvTotalValue = (TextView) findViewById(R.id.charge_activity_tv_totalvalue);
		etChargeInput = (EditText) findViewById(R.id.charge_activity_et_input);
		etChargeInput.addTextChangedListener(new ChargeTextWatcher());

		Intent intent = getIntent();
		if (getIntent() != null) {
			userInfo = (FindUserResp) getIntent().getSerializableExtra(
					"userInfo");
			helpCharge = intent.getBooleanExtra("helpcharge", false);
		}
		TextView tvName = (TextView) findViewById(R.id.charge_activity_tv_chargename);

		// The friend's name is shown only in help mode with a known name; otherwise the logged-in
		// user's name from InfoSession.
		if (helpCharge && (userInfo != null && userInfo.getName() != null)) {
			tvName.setText(userInfo.getName());
		} else {
			tvName.setText(InfoSession.getName());
		}

		// 积分使用
		TextView tvTotalGold = (TextView) findViewById(R.id.tv_charge_with_gold);
		String points = InfoSession.getPoints();
		// 100 points make one currency unit, so 250 points read as 2.5; getPoints must return a
		// numeric string or Float.valueOf throws.
		float pointsValue = Float.valueOf(points) / 100;
		tvTotalGold
				.setText(String.format(
						getString(R.string.lable_charge_with_gold), points,
						String.valueOf(pointsValue)));
		CheckBox checkBoxGold = (CheckBox) findViewById(R.id.checkbox_charge_gold);
		if (helpCharge) {
			findViewById(R.id.rl_charge_with_gold).setVisibility(View.VISIBLE);
			checkBoxGold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					payWithGold = isChecked;
					setValueText();
				}
			});
		} else {
			findViewById(R.id.rl_charge_with_gold).setVisibility(View.GONE);
		}

		// Draws the total for the default amount before the user picks anything.
		setValueText();

	}

	public void radioChooseValue(View v) {
		// Clearing the text fires ChargeTextWatcher, whose beforeTextChanged unchecks both groups,
		// so the tapped button is re-checked below; the empty text is skipped by afterTextChanged
		// and does not overwrite inputValue.
		etChargeInput.setText("");
		etChargeInput.clearFocus();
		findViewById(R.id.charge_activity_tv_less_value_limit).setVisibility(
				View.GONE);
		etChargeInput.requestFocus();
		RadioButton radioButton = (RadioButton) v;
		radioButton.setChecked(true);
		inputValue = radioButton.getText().toString();
		setValueText();
	}

	/**
	 * Every branch, including the name row that opens HelpChargeActivity and closes this screen,
	 * runs only if getChargeInfo accepts the amount.
	 */
	public void ChargeOnClick(View v) {
		if (getChargeInfo()) { // 如果这个值合法，则根据类型具体处理
			switch (v.getId()) {
			case R.id.charge_activity_ll_chargename:
				startActivity(new Intent(ChargeActivity.this,
						HelpChargeActivity.class));
				finish();
				break;
			case R.id.btn_charge_zfb:
				doCreateAlipayOrder();
				break;
			case R.id.btn_charge_union:
				doCreateUnionpayOrder();
				break;
			case R.id.btn_charge_gold:
				payByGold();
				break;
			}
		}
	}

	/**
	 * Strips the unit, and in help mode switches buttons: an amount above the points' value hides
	 * gold-pay and shows the checkbox row, otherwise gold-pay shows and the row hides. With
	 * payWithGold, an amount of 10 and 300 points (3.00) shows 7.00.
	 */
	private void setValueText() {
		if (!TextUtils.isEmpty(inputValue)) {
			String value = inputValue.replace(
					getString(R.string.lable_acountinfo_unit), "");
			// The watcher filters out empty text and a lone "." before this parse.
			float chargeValue = Float.valueOf(value);
			float currentPointsValue = Float.valueOf(InfoSession.getPoints()) / 100;
			if (helpCharge && userInfo != null) {
				if (chargeValue > currentPointsValue) {
					findViewById(R.id.btn_charge_gold)
							.setVisibility(View.GONE);
					findViewById(R.id.rl_charge_with_gold).setVisibility(
							View.VISIBLE);
					findViewById(R.id.btn_charge_zfb).setVisibility(
							View.VISIBLE);
					findViewById(R.id.btn_charge_union).setVisibility(
							View.VISIBLE);
					if (payWithGold) {
						value = String.valueOf(chargeValue - currentPointsValue);
					}

				} else {
					findViewById(R.id.btn_charge_gold)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.rl_charge_with_gold).setVisibility(
							View.GONE);
					findViewById(R.id.btn_charge_zfb).setVisibility(
							View.VISIBLE);
					findViewById(R.id.btn_charge_union).setVisibility(
							View.VISIBLE);
				}
			}

			// Two decimals before the unit format string, so 7 shows as 7.00.
			value = new DecimalFormat("0.00").format(Float
					.parseFloat(value));
			value = String.format(
					getString(R.string.lable_acountinfo_unit_format), value);
			tvTotalValue.setText(value);
		}

	}

	/**
	 * Returns false for an empty amount or one below 1 (with a toast); otherwise rebuilds
	 * orderInfo and returns true.
	 */
	private boolean getChargeInfo() {
		boolean success = false;
		if (TextUtils.isEmpty(inputValue)) {
		} else {
			String value = inputValue.replace(
					getString(R.string.lable_acountinfo_unit), "");
			float chargetValue = Float.parseFloat(value);
			if (chargetValue < 1) {
				ToastUtil.show(R.string.lable_value_less_then_limit_warming);
			} else {
				String dec = String.format(
						getString(R.string.lable_charge_alipay_dec), value);

				orderInfo = new OrderInfo();
				// Gold cost in points, truncated toward zero: 12.5 gives "1250".
				orderInfo.goldPay = String.valueOf((int) (chargetValue * 100));

				String price;
				// Mixed payment: amount 10 with 300 points gives price 7 and sends all 300 points;
				// otherwise points are "0" and the full amount is charged.
				if (payWithGold && chargetValue > Float.parseFloat(InfoSession
						.getPoints()) / 100) {
					float currentPoints = Float.parseFloat(InfoSession
							.getPoints()) / 100;
					price = String.valueOf(chargetValue - currentPoints);
					orderInfo.points = InfoSession.getPoints();
				} else {
					orderInfo.points = "0";
					price = value;
				}

				orderInfo.price = NumberFormatUtil.amountFormat()
						.format(Float.parseFloat(price));

				orderInfo.objname = getString(R.string.lable_charge_alipay_name);
				orderInfo.dec = dec;

				success = true;
			}
		}
		return success;
	}

	/**
	 * 充值成功之后更新用户的基本信息
	 */
	private void getPersonInfo() {
		// Reloads the account after a payment so InfoSession, and with it the points balance, is
		// current; the reply is saved in requestSuccess.
		UserReq request = new UserReq();
		taskIdAcountInfo = doRequestNetWork(request, UserResp.class);
	}

	/**
	 * 首先去创建一个支付宝的订单号
	 */
	private void doCreateAlipayOrder() {
		// A non-null userInfo means paying for a friend: type HELP_PAY with the friend's username;
		// otherwise INTERNET with an empty friend name.
		CreateAlipayOrderReq request = new CreateAlipayOrderReq();
		request.setId(orderInfo.id);
		request.setPoints(orderInfo.points);
		request.setAmount(orderInfo.price);
		if (userInfo != null) {
			request.setAlipayBuyType("HELP_PAY");
			request.setFriendUsername(userInfo.getUsername());
		} else {
			request.setAlipayBuyType("INTERNET");
			request.setFriendUsername("");
		}
		taskIdCreateAlipayOrder = doRequestNetWork(request,
				CreateAlipayOrderResp.class);

		// The loading dialog stays up through the Alipay flow until alipayHandler or requestError
		// dismisses it.
		showLoadig();
	}

	/***
	 * 首先去创建一个银联的订单号
	 */
	private void doCreateUnionpayOrder() {
		// Same as the Alipay order, with the UnionPay type field.
		CreateUnionpayOrderReq request = new CreateUnionpayOrderReq();
		request.setId(orderInfo.id);
		request.setPoints(orderInfo.points);
		request.setAmount(orderInfo.price);
		if (userInfo != null) {
			request.setUnionpayBuyType("HELP_PAY");
			request.setFriendUsername(userInfo.getUsername());
		} else {
			request.setUnionpayBuyType("INTERNET");
			request.setFriendUsername("");
		}
		taskIdCreateUnionpayOrder = doRequestNetWork(request,
				CreateUnionpayOrderResp.class);
		showLoadig();
	}

	/**
	 * 金币支付
	 */
	private void payByGold() {
		// Needs a friend and no pending request; sends the gold cost from orderInfo.goldPay, and
		// the flag is set before sending so repeat taps are ignored.
		if (!goldPayClick && userInfo != null) {
			HelpRechargeReq request = new HelpRechargeReq();
			request.setFriendUsername(userInfo.getUsername());
			request.setPoints(orderInfo.goldPay);
			goldPayClick = true;
			taskIdHelpRecharge = doRequestNetWork(request,
					HelpRechargeResp.class);
		}

	}

	/**
	 * 检查支付宝是否支付成功
	 * 
	 * @param outTradeNo
	 * @param price
	 */
	private void checkAlipay(String outTradeNo, String price) {
		AlipayTranscationReq request = new AlipayTranscationReq();
		request.setOutTradeNo(outTradeNo);
		request.setAmount(price);
		if (userInfo == null) {
			request.setAlipayBuyType("INTERNET");
		} else {
			request.setAlipayBuyType("HELP_PAY");
			request.setFriendUsername(userInfo.getUsername());
		}

		doRequestNetWork(request, AlipayTranscationResp.class);

		showLoadig();
	}

	/**
	 * Each call builds a new dialog and overwrites loadingDialog; outside touches do not close it.
	 */
	private void showLoadig() {
		loadingDialog = new Dialog(this, R.style.Theme_Dialog_Transparent);
		View view = inflate(R.layout.layout_loading);
		TextView tvMsg = (TextView) view.findViewById(R.id.loading_msg);
		tvMsg.setText(getString(R.string.lable_charge_zfb_check));
		loadingDialog.setContentView(view);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	/**
	 * 支付的信息，包括金额描述等等
	 * 
	 */
	class OrderInfo {
		/**
		 * All values are strings, filled by getChargeInfo from the checked amount.
		 */
		String objname, price, dec, id, points, goldPay, alipayBuyType,
				friendUsername;
	}

	class ChargeTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Any edit unchecks both groups, so a typed amount and a radio choice are never
			// selected together.
			radioGroup2.clearCheck();
			radioGroup.clearCheck();

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text and a lone "." are skipped because parseFloat would throw; inputValue
			// then keeps its last value.
			if (!TextUtils.isEmpty(s.toString()) && !".".equals(s.toString())) {
				if (Float.parseFloat(s.toString()) < 1)
					findViewById(R.id.charge_activity_tv_less_value_limit)
							.setVisibility(View.VISIBLE);
				else
					findViewById(R.id.charge_activity_tv_less_value_limit)
							.setVisibility(View.GONE);

				String temp = s.toString();
				// A dot at index 0 or none is left alone; otherwise a third decimal is removed:
				// "1.234" has dot 1, 5-1-1=3 > 2, delete(4,5) gives "1.23". The delete fires this
				// watcher again on the shorter text.
				int posDot = temp.indexOf(".");
				if (posDot <= 0)
					;
				else if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);
				}
				inputValue = s.toString();
				setValueText();
			}

		}

	}

	@Override
	public void requestSuccess(String taskid, Object responseObj) {
		super.requestSuccess(taskid, responseObj);
		// Each branch matches one stored task id; ids from other requests fall through after the
		// base class handles them.
		if (taskid.equals(taskIdAcountInfo)) { // 如果是获取用户信息，则更新全局信息
			UserResp response = (UserResp) responseObj;
			InfoSession.saveInfo(response);
		} else if (taskid.equals(taskIdCreateAlipayOrder)) {
			CreateAlipayOrderResp resp = (CreateAlipayOrderResp) responseObj;
			String orderNo = resp.getAlipayOutTradeNo();

			// 支付宝
			AlipayUtil util = new AlipayUtil(ChargeActivity.this);
			// Order name, description and price come from orderInfo built at click time; the
			// Alipay result is posted to alipayHandler.
			util.pay(orderInfo.objname, orderInfo.dec, orderInfo.price, orderNo,
					alipayHandler);
		} else if (taskid.equals(taskIdCreateUnionpayOrder)) {
			CreateUnionpayOrderResp resp = (CreateUnionpayOrderResp) responseObj;
			String orderNo = resp.getUnionpayOutTradeNo();
			// A missing trade number ends the flow with the failure toast; otherwise the UnionPay
			// plugin starts and its result comes back in onActivityResult.
			if (orderNo == null || TextUtils.isEmpty(orderNo)) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtil.show(R.string.lable_charge_zfb_false);
			} else {
				// 银联
				UPPayAssistEx.startPayByJAR(ChargeActivity.this,
						PayActivity.class, null, null, orderNo, "00");
			}
		} else if (taskid.equals(taskIdHelpRecharge)) {
			// Re-enables gold pay, reloads the account and shows a non-cancelable success dialog
			// whose button finishes the screen.
			goldPayClick = false;
			getPersonInfo();
			dialog = new DialogUtil(this);
			dialog.setCancelable(false);
			dialog.setCancelButtonEnable(false);
			dialog.setSureButtonListner(new FinishClickListener());
			dialog.setMessage(R.string.lable_charge_zfb_success);
			dialog.show();
		}
	}

	@Override
	public void requestError(String taskid, NetError error) {
		// Any failed request, the account reload included, dismisses the loader and shows the
		// failure toast.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (taskid.equals(taskIdHelpRecharge)) {
			goldPayClick = false;
		}
		ToastUtil.show(R.string.lable_charge_zfb_false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Null data only dismisses the loader; "success" shows the finishing dialog, "fail" a
		// toast, and any other value shows nothing.
		if (data != null) {
			String str = data.getExtras().getString("pay_result");
			
			if (str.equalsIgnoreCase("success")) {
				String msg = getString(R.string.lable_charge_success);

				getPersonInfo();
				dialog = new DialogUtil(this);
				dialog.setCancelable(false);
				dialog.setCancelButtonEnable(false);
				dialog.setSureButtonListner(new FinishClickListener());
				dialog.setMessage(msg);
				dialog.show();

			} else if (str.equalsIgnoreCase("fail")) {
				ToastUtil.show(getString(R.string.lable_charge_false));
			}
		}
	}

	Handler alipayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 is success and shows the finishing dialog; any other value shows the failure
			// toast.
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				String outTradeNo = bundle.getString("outTradeNo");
				String price = bundle.getString("price");
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				getPersonInfo();
				dialog = new DialogUtil(ChargeActivity.this);
				dialog.setCancelable(false);
				dialog.setCancelButtonEnable(false);
				dialog.setSureButtonListner(new FinishClickListener());
				dialog.setMessage(R.string.lable_charge_zfb_success);
				dialog.show();
				break;

			default:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtil.show(getString(R.string.lable_charge_zfb_faile));
				break;
			}
		}
	};

	/**
	 * Shared by all success dialogs: closes the current dialog, then ends this activity.
	 */
	class FinishClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			finish();
		}

	}
}
