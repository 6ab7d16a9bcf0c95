/*
 * Lets the signed-in user pick a friend by username and start buying time for that friend. On
 * creation it loads the user's past help purchases into a list, and tapping an entry fills both
 * name fields. The typed name is checked locally in doFindUserReq, then looked up through
 * NetBusinessNew with baseHandler, and the reply comes back to reqeustSuccess or reqeustFailure,
 * routed by request code. A lookup that passes opens BuyPkgActivity in help mode, carrying the
 * optional PackageInfo this screen was given, and closes this screen.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.adapter.HelpHistoryAdapter;
import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.eneity.HelpHistory;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.StringUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HelpChargeActivity extends BaseActivityNew implements
		View.OnClickListener {
	private EditText etHelpUserName;
	private EditText etHelpUserNameSure;
	private LinearLayout llUserNameError;
	private TextView btnNext;
	private TextView btnToCharge;
	private TextView btnContinue;
	private ListView lvHelpChargeList;
	
	private String userName;

	private NetBusinessNew mNetBusinessNew;
	/**
	 * The adapter is built on this same list object, so it is cleared and refilled in place and
	 * never replaced; otherwise notifyDataSetChanged would not show new rows.
	 */
	private List<HelpHistory> helpHistory= new ArrayList<HelpHistory>();
	private HelpHistoryAdapter adapter;
	/**
	 * Optional extra; whether it is null decides if btnToCharge opens BuyPkgActivity or
	 * BuyPkgListActivity.
	 */
	private PackageInfo packageInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpcharge_activity);
		setTitleText("帮好友购买时长");
		packageInfo = (PackageInfo) getIntent().getSerializableExtra("PackageInfo");
		mNetBusinessNew = new NetBusinessNew(mContext);
		initView();
		// Runs after initView because its reply writes into the adapter that initView creates.
		getHelpHistory();
	}

	private void initView() {
		etHelpUserNameSure = (EditText)findViewById(R.id.etHelpUserNameSure);
		etHelpUserName = (EditText)findViewById(R.id.etHelpUserName);
		btnNext = (TextView)findViewById(R.id.btnNext);
		btnContinue = (TextView)findViewById(R.id.btnContinue);
		btnToCharge = (TextView)findViewById(R.id.btnToCharge);
		llUserNameError = (LinearLayout)findViewById(R.id.llUserNameError);
		lvHelpChargeList = (ListView)findViewById(R.id.lvHelpChargeList);
		btnNext.setOnClickListener(this);
		btnToCharge.setOnClickListener(this);
		btnContinue.setOnClickListener(this);
		adapter = new HelpHistoryAdapter(this,helpHistory);
		lvHelpChargeList.setAdapter(adapter);
		lvHelpChargeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
			// Both fields get the same name, so a tapped history entry always passes the match
			// check in doFindUserReq.
			etHelpUserName.setText(((HelpHistory) adapter.getItem(position)).getFriend_username());
			etHelpUserNameSure.setText(((HelpHistory) adapter.getItem(position)).getFriend_username());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers with ActivityManagers on every resume, not only at creation.
		ActivityManagers.addActivityToList(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnContinue:
			etHelpUserNameSure.setText("");
			etHelpUserName.setText("");
			etHelpUserName.setFocusable(true);
			etHelpUserName.setFocusableInTouchMode(true);
			etHelpUserName.requestFocus();
			llUserNameError.setVisibility(View.GONE);
			btnNext.setVisibility(View.VISIBLE);
			break;
		case R.id.btnNext:
			doFindUserReq();
			break;
		// userName holds the last name that passed every check in doFindUserReq, or null if no
		// name has passed yet.
		case R.id.btnToCharge:
			Intent intent;
			if (packageInfo != null) {
				 intent = new Intent(mContext,
						BuyPkgActivity.class);
			} else {
				 intent = new Intent(mContext,
						BuyPkgListActivity.class);
			} 
			intent.putExtra("help", false);
			intent.putExtra("userName", userName);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * The checks run in order, and each failure shows a toast and returns before any request is
	 * sent: first field empty, second field empty, fields unequal, then the name equals the stored
	 * own username. The comparison is exact and does not trim, so "abc" and "abc " count as a
	 * mismatch.
	 */
	private void doFindUserReq() {
		if (StringUtil.isEmpty(etHelpUserName.getText().toString())) {
			ToastUtil.showToast(getString(R.string.lable_helpcharge_inputname));
			return;
		}
		if (StringUtil.isEmpty(etHelpUserNameSure.getText().toString())) {
			ToastUtil
					.showToast(getString(R.string.lable_helpcharge_inputname_again));
			return;
		}
		if (!etHelpUserName.getText().toString()
				.equals(etHelpUserNameSure.getText().toString())) {
			ToastUtil
					.showToast(getString(R.string.lable_helpcharge_inputname_error));
			return;
		}
		if (etHelpUserName.getText().toString()
				.equals(SharePreUtil.getInstance().getUserName())) {
			ToastUtil.showToast("为自己购买请到购买时长模块");
			return;
		}
		// Stored before the network check, so the name is kept for btnToCharge even when the
		// device is offline.
		userName = etHelpUserName.getText().toString();
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		// 弹出加载框
		showLoading("加载中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sent under request code 100020, which reqeustSuccess uses to pick the lookup branch.
		params.add(new BasicNameValuePair("username", userName));
		mNetBusinessNew.getUserTrueName(100020, params, baseHandler);
	}

	@Override
	public void reloadData() {
	}

	/**
	 * 获取帮好友购买记录
	 */
	private void getHelpHistory() {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		// 弹出加载框
		showLoading("加载中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A single request for page 1 with at most 99 records; older records beyond that are not
		// fetched.
		params.add(new BasicNameValuePair("page", "1"));
		params.add(new BasicNameValuePair("limit", "99"));
		mNetBusinessNew.getHelpHistory(100032, params, baseHandler);
	}
	
	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
		switch (requestCode) {
		case 100020:
			// Empty data skips the branch, so no message appears. Otherwise a reply passes only
			// when result is 6 or 1 and the message matches the expected text exactly; result 1
			// with another message still gives the "not found" toast.
			if (!TextUtils.isEmpty(data.getData())) {
				if (data.getResult() == 6 || data.getResult() == 1) {
					if (data.getMessage()!=null && "该用户有工厂信息".equals(data.getMessage())) {
						// 验证成功。
						Intent intent = new Intent(mContext,BuyPkgActivity.class);
						intent.putExtra("help", true);
						intent.putExtra("PackageInfo", packageInfo);
						intent.putExtra("userName", userName);
						// The phone number extra is the trimmed field text, while userName keeps
						// the untrimmed text.
						intent.putExtra("phoneNumber", etHelpUserName.getText()
								.toString().trim());
						startActivity(intent);
						// Closing this screen means going back from BuyPkgActivity skips the name
						// entry form.
						finish();
					} else {
						ToastUtil.showToast("该账号不存在或没有归属信息");
					}
				} else {
					if (data != null && data.getMessage() != null
							&& !"".equals(data.getMessage().trim())) {
						ToastUtil.showToast(data.getMessage());// 返回失败的原因。
					} else {
						ToastUtil.showToast("未获取到该用户信息");
					}
				}
			}
			break;
		case 100032:
			// Empty rows leave the list as it was; a non-empty reply replaces the whole list.
			if(!TextUtils.isEmpty(data.getRows())){
				List<HelpHistory> helpHistoryList = new ArrayList<HelpHistory>(JSONArray.parseArray(data.getRows(), HelpHistory.class));
				helpHistory.clear();
				helpHistory.addAll(helpHistoryList);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	};
	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) {
		// Only lookup failures are reported; a failed history load stays silent.
		if (requestCode == 100020) {// 根据手机号查询姓名失败
			ToastUtil.showToast("未获取到该用户信息");
		}
	}
}
