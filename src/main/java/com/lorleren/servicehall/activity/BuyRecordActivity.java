/*
 * Fills one detail screen from a single record passed in the intent. The from extra selects
 * between a purchase record (buy_record) and a top-up record (charge_record). Both branches set
 * the same status, amount, account and date views, and only purchases show the gold count.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.eneity.BuyRecord;
import com.lorleren.servicehall.eneity.ChargeRecord;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;

public class BuyRecordActivity extends BaseActivityNew {

	private String from = "";

	private TextView tvDealStatus;
	private TextView tvDealMoney;
	private TextView tvDealGoldNum;
	private TextView userName;
	private TextView tvUserName;
	private TextView tvDealDes;
	private TextView tvDealDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_record_activity);
		// A missing from extra makes the equals check in initData throw. A value matching neither
		// type sets no title and leaves the views as laid out.
		from = getIntent().getStringExtra("from");
		initViews();
		initData(from);
	}

	private void initViews() {
		tvDealStatus = (TextView) findViewById(R.id.tvDealStatus);
		tvDealMoney = (TextView) findViewById(R.id.tvDealMoney);
		tvDealGoldNum = (TextView) findViewById(R.id.tvDealGoldNum);
		userName = (TextView) findViewById(R.id.userName);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvDealDes = (TextView) findViewById(R.id.tvDealDes);
		tvDealDate = (TextView) findViewById(R.id.tvDealDate);
	}

	private void initData(String type) {
		if (type.equals("buy_record")) {
			setTitleText("消费详情");
			BuyRecord record = (BuyRecord) getIntent().getSerializableExtra(
					"record");
			// The literal status SUCCESS is shown as a fixed success text, and any other status
			// string is shown as sent. A null status throws here.
			if (record.getOrderstatus().equals("SUCCESS")) {
				tvDealStatus.setText("交易成功");
			}else {
				tvDealStatus.setText(record.getOrderstatus());
			}
			tvDealMoney.setText(record.getPaymoney() + "元");
			tvDealGoldNum.setVisibility(View.VISIBLE);
			tvDealGoldNum.setText("金币    " + record.getPoints() + "个");
			userName.setText("账户");
			tvUserName.setText(record.getUsername());
			tvDealDes.setText(record.getDescription());
			// The created-date string is parsed as epoch milliseconds and formatted in the
			// device's default time zone. A non-numeric string throws.
			tvDealDate.setText(new SimpleDateFormat("yyyy年M月d日 HH:mm:ss")
					.format(Long.parseLong(record.getCreateddate())));
		} else if (type.equals("charge_record")) {
			setTitleText("充值详情");
			ChargeRecord record = (ChargeRecord) getIntent()
					.getSerializableExtra("record");
			if (record.getOstatus().equals("SUCCESS")) {
				tvDealStatus.setText("交易成功");
			}else {
				tvDealStatus.setText(record.getOstatus());
			}
			tvDealMoney.setText(record.getAmount() + "元");
			// Top-ups have no gold figure, so the row is hidden rather than left blank.
			tvDealGoldNum.setVisibility(View.GONE);
			userName.setText("对方账户");
			tvUserName.setText(record.getTousername());
			tvDealDes.setText("充值");
			tvDealDate.setText(new SimpleDateFormat("yyyy年M月d日 HH:mm:ss")
					.format(Long.parseLong(record.getCreatedate())));
		}

	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {

	}

	@Override
	public void reloadData() {

	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) {
		
	}

}
