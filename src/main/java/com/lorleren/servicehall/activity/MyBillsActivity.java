/*
 * Shows one month of charge records with that month's totals for spending and income. It opens on
 * the current month and fetches again whenever a year and month are picked in
 * ChoiseYearMonthDialog. The reply refills chargeList, which the adapter shares, sums amounts by
 * record type into the two totals and switches between the list and the no-record text.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.adapter.ChargeRecordAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.ChargeRecord;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.StringUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.ChoiseYearMonthDialog;
import com.youxin.servicehall.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的账单
 *
 */
public class MyBillsActivity extends BaseActivityNew implements View.OnClickListener {
	private TextView tvOutMoney,tvInMoney;
	private TextView tvYear,tvMonth;
	private ListView lv_history_bill;
	private TextView tv_bills_noRecord;
	private ChargeRecordAdapter chargeAdapter;
	private UserBusiness mUserBusiness;
	private LinearLayout llSelectDate;
	/**
	 * Backing list shared with ChargeRecordAdapter; it is refilled in place so the adapter sees
	 * the new rows.
	 */
	private List<ChargeRecord> chargeList = new ArrayList<ChargeRecord>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_bills_activity);
		setTitleText("我的账单");
		mUserBusiness = new UserBusiness(mContext);
		initViews();
	}

	private void initViews() {
		tvYear = (TextView) findViewById(R.id.tvYear);
		tvMonth = (TextView) findViewById(R.id.tvMonth);
		tvOutMoney = (TextView) findViewById(R.id.tvOutMoney);
		tvInMoney = (TextView) findViewById(R.id.tvInMoney);
		tv_bills_noRecord = (TextView) findViewById(R.id.tv_bills_noRecord);
		lv_history_bill = (ListView) findViewById(R.id.lv_history_bill);
		llSelectDate = (LinearLayout) findViewById(R.id.llSelectDate);
		llSelectDate.setOnClickListener(this);
		
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so adding 1 gives the calendar month: March is 2 and is
		// sent as "3".
		tvMonth.setText(StringUtil.getStringMonth(calendar.get(Calendar.MONTH)+1));
		tvYear.setText(calendar.get(Calendar.YEAR)+"年");
		
		getBillRecord(calendar.get(Calendar.YEAR)+"", (calendar.get(Calendar.MONTH)+1)+"");
		chargeAdapter = new ChargeRecordAdapter(mContext, chargeList);
		lv_history_bill.setAdapter(chargeAdapter);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llSelectDate://选择时间
			ChoiseYearMonthDialog dialog = new ChoiseYearMonthDialog(mContext);
			dialog.setCanceledOnTouchOutside(false);
	        dialog.show();
	        dialog.setOnRightBtnClickListener(new ChoiseYearMonthDialog.OnRightBtnClickListener() {
				
				@Override
				public void clickRight(String year, String month) {
					// The dialog's month string is shown as given and sent unchanged as the
					// "month" parameter; the header changes before the request's network check.
					MyBillsActivity.this.tvMonth.setText(month);
					MyBillsActivity.this.tvYear.setText(year+"年");
					getBillRecord(year, month);
				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
		switch (requestCode) {
		case 100171:
			// Both totals start at zero, so a reply without rows falls through to the empty-state
			// branch below.
			double outM = 0,inM=0;
			if(!TextUtils.isEmpty(data.getRows())){
				List<ChargeRecord> datas =  new ArrayList<ChargeRecord>(JSONArray.parseArray(data.getRows(), ChargeRecord.class));
				if(datas.size()>0){
					chargeList.clear();
					chargeList.addAll(datas);
					chargeAdapter.notifyDataSetChanged();
					lv_history_bill.setVisibility(View.VISIBLE);
					tv_bills_noRecord.setVisibility(View.GONE);
					
					for(int i = 0;i < chargeList.size();i++){
						ChargeRecord recode = chargeList.get(i);
						// Only "OUT" and "IN" records count, and records of any other type are
						// listed but added to neither total. For example, OUT 12.5 and OUT 3 make
						// tvOutMoney show "15.50".
						if("OUT".equals(recode.getOtype())){ //支出
							outM = outM + recode.getAmount();
						}else if("IN".equals(recode.getOtype())){ //收入
							inM = inM + recode.getAmount();
						}
					}
					tvOutMoney.setText(new DecimalFormat("0.00").format(outM)+"");
					tvInMoney.setText(new DecimalFormat("0.00").format(inM)+"");
				}
			}
			
			// Runs when no rows came back or when both totals sum to zero. The list is hidden
			// rather than cleared, and both totals show "0.00".
			if(outM == 0 && inM ==0){
				lv_history_bill.setVisibility(View.GONE);
				tv_bills_noRecord.setVisibility(View.VISIBLE);
				tvOutMoney.setText("0.00");
				tvInMoney.setText("0.00");
			}
			
			break;
		}
	}

	//获取账单列表
	private void getBillRecord(String year,String month){
		// Without a network no request is sent, so the previously loaded records and totals stay
		// on screen.
		if(!hasNetBeforeCall()){
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		showLoading("加载中");
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("year",year));
		pairs.add(new BasicNameValuePair("month",month));
		mUserBusiness.getBillRecord(100171, pairs, baseHandler);
	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) {}

	@Override
	public void reloadData() {}
}
