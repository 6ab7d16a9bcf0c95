/*
 * Collects the data for an application to become a member (youfen): a factory chosen in
 * CheckFactoryActivity, a real name, a mobile number and a birthday from a wheel dialog. The
 * fields are checked in a fixed order before UserBusiness.toBeYoufen is called with request code
 * 100026. When that request succeeds, AskForYoufenActivity opens. If a child screen returns result
 * code 1202, this screen passes 1200 to its own caller and closes.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.FactoryInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.StringUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.WheelView.ChangeBirthDialog;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 申请成为有粉
 */
public class YoufenApplyActivity extends BaseActivityNew implements View.OnClickListener {
	private TextView tvYouaRule;
	private TextView tvToBeYoufen;
	private CheckBox cbYoufenRuleCheck;
	/**
	 * Stays null until the picker returns result 1201 with a factory whose oid is non-empty. Only
	 * then does the name label change.
	 */
	private FactoryInfo factory = null;
	private TextView tvFactoryName;
	private EditText etUserPhone;
	private EditText etUserAlipayName;
	private TextView tv_youfen_birthdate;
	private UserBusiness mUserBusiness;
	private String youfen_birthday;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youfen_apply_activity);
		setTitleText("有粉社群公约");
		mUserBusiness=new UserBusiness(mContext);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initViews();
	}

	private void initViews() {
		tv_youfen_birthdate = (TextView) findViewById(R.id.tv_youfen_birthdate);
		tvYouaRule = (TextView) findViewById(R.id.tvYouaRule);
		tvYouaRule.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvToBeYoufen = (TextView) findViewById(R.id.tvToBeYoufen);
		cbYoufenRuleCheck = (CheckBox) findViewById(R.id.cbYoufenRuleCheck);
		tvFactoryName = (TextView) findViewById(R.id.tvFactoryName);
		etUserPhone = (EditText) findViewById(R.id.etUserPhone);
		etUserAlipayName = (EditText) findViewById(R.id.etUserAlipayName);
		tvToBeYoufen.setOnClickListener(this);
		tvFactoryName.setOnClickListener(this);
		tv_youfen_birthdate.setOnClickListener(this);
		// The phone field is prefilled with the stored username, but only when that username
		// passes the mobile number check.
		if(StringUtil.isMobileNO(SharePreUtil.getInstance().getUserName())){
			etUserPhone.setText(SharePreUtil.getInstance().getUserName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvToBeYoufen:
			toBeYoufen();
			break;
		case R.id.tvFactoryName://工厂名称点击事件
			startActivityForResult(new Intent(this, CheckFactoryActivity.class), 1101);
			break;
		case R.id.tv_youfen_birthdate://点击生日 选择出生年月
			ChangeBirthDialog cbd=new ChangeBirthDialog(this);
			// The dialog opens at 1994-3-29 until the user picks a date.
			cbd.setDate(1994, 3, 29);
			cbd.show();
			cbd.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
				
				@Override
				public void onClick(String year, String month, String day) {
					// Single-digit parts are zero-padded for the request but not for the label.
					// For example, year "1994", month "3" and day "9" give "1994-03-09", while the
					// label shows 1994年3月9日.
					youfen_birthday=year+"-"+(month.length()==1?"0"+month:month)+"-"+(day.length()==1?"0"+day:day);
					tv_youfen_birthdate.setText(year+"年"+month+"月"+day+"日");
				}
			});
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch uses only the result code and ignores the request code. So a 1202 from any
		// child screen, including AskForYoufenActivity, closes this one with 1200.
		if (resultCode == 1201) {
			FactoryInfo picked = (FactoryInfo) data.getSerializableExtra("factory");
			if (picked != null && !TextUtils.isEmpty(picked.getOid())) {
				factory = picked;
				tvFactoryName.setText(factory.getOname());
			}
		} else if (resultCode == 1202) {
			setResult(1200);
			finish();
		}
	}

	/** 申请成为有粉 */
	private void toBeYoufen() {
		// The checks run in order: rule checkbox, real name, factory label, phone format,
		// birthday, network. The first one that fails shows its toast and stops, and nothing is
		// sent.
		if (!cbYoufenRuleCheck.isChecked()) {
			ToastUtil.showToast("请先阅读有粉公约并勾选");
			return;
		}
		if (TextUtils.isEmpty(etUserAlipayName.getText().toString())) {
			ToastUtil.showToast("请输入您的真实姓名");
			return;
		}
		if (TextUtils.isEmpty(tvFactoryName.getText().toString())) {
			ToastUtil.showToast("工厂名称不能为空");
			return;
		}
		if (!StringUtil.isMobileNO(etUserPhone.getText().toString())) {
			ToastUtil.showToast("请输入正确的电话号码");
			return;
		}
		// The birthday is only set through the dialog, so this check fails until a date has been
		// picked.
		if(StringUtil.isEmpty(youfen_birthday)){
			ToastUtil.showToast("请输入选择出生年月");
			return;
		}
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> parames = new ArrayList<NameValuePair>();
		// The factory id comes from the picked FactoryInfo, while the check above only looked at
		// the label text.
		parames.add(new BasicNameValuePair("factoryid", factory.getOid()));
		parames.add(new BasicNameValuePair("mobile", etUserPhone.getText().toString()));
		parames.add(new BasicNameValuePair("truename", etUserAlipayName.getText().toString()));
		parames.add(new BasicNameValuePair("birthday",youfen_birthday));
		mUserBusiness.toBeYoufen(100026, parames, baseHandler);
	}

	@Override
	public void reloadData() {}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData resultData) {
		switch (requestCode) {
		case 100026:
			// After a successful application, the follow-up screen opens with request 1102. Its
			// 1202 result, handled in onActivityResult, closes this screen as well.
			startActivityForResult(new Intent(mContext, AskForYoufenActivity.class), 1102);
			break;

		default:
			break;
		}
	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData resultData) {
	}

}
