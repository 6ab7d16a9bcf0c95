/*
 * Shows the user's gold-coin records for one month, together with that month's income and expense
 * totals. initViews labels and requests the current month, and the date dialog requests any other
 * month through the same getGoldHistory call. reqeustSuccess handles id 100011: it fills the
 * totals from the comma-separated extra data and refills the goldRecords list that
 * HistoryListAdapter renders, or shows the no-record text instead. The header's right text opens
 * BuyPkgActivity.
 */
package com.lorleren.servicehall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.adapter.BaseAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.GoldRecord;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.StringUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.ChoiseYearMonthDialog;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyGoldsActivity extends BaseActivityNew implements View.OnClickListener {

    private TextView tvYear, tvMonth;
    private TextView tvOutPoints, tvInPoints;
    private ListView lvGoldHistory;
    private LinearLayout llSelectDate;
    /**
     * The adapter holds this same list instance, so results are copied into it with clear and
     * addAll followed by notifyDataSetChanged instead of assigning a new list.
     */
    private List<GoldRecord> goldRecords = new ArrayList<GoldRecord>();
    private HistoryListAdapter historyAdapter;

    private UserBusiness mUserBusiness;
    private TextView tv_gold_noRecord;//用户无金币记录时显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_golds_activity);
        setTitleText("我的金币");
        showHeadRightText("购买时长");
        mUserBusiness = new UserBusiness(mContext);
        initViews();
    }

    private void initViews() {
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvOutPoints = (TextView) findViewById(R.id.tvOutPoints);
        tvInPoints = (TextView) findViewById(R.id.tvInPoints);
        tv_gold_noRecord = (TextView) findViewById(R.id.tv_gold_noRecord);
        lvGoldHistory = (ListView) findViewById(R.id.lvGoldHistory);
        llSelectDate = (LinearLayout) findViewById(R.id.llSelectDate);
        llSelectDate.setOnClickListener(this);

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March (2) is shown and requested as 3.
        tvMonth.setText(StringUtil.getStringMonth(cal.get(Calendar.MONTH) + 1));
        tvYear.setText(cal.get(Calendar.YEAR) + "年");
        historyAdapter = new HistoryListAdapter(mContext, goldRecords);
        lvGoldHistory.setAdapter(historyAdapter);
        // Year and month go to the server as plain numeric strings, for example month 3 as "3".
        getGoldHistory(cal.get(Calendar.YEAR) + "", cal.get(Calendar.MONTH) + 1 + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSelectDate:
                final ChoiseYearMonthDialog dialog = new ChoiseYearMonthDialog(mContext);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // The listener is attached after show; it updates both labels and requests the
                // chosen month.
                dialog.setOnRightBtnClickListener(new ChoiseYearMonthDialog.OnRightBtnClickListener() {
                    @Override
                    public void clickRight(String year, String month) {
                        // The dialog's month string is displayed as it arrives, not passed through
                        // StringUtil.getStringMonth as in initViews.
                        tvMonth.setText(month);
                        tvYear.setText(year + "年");
                        getGoldHistory(year, month);
                    }
                });
                break;
        }
    }

    @Override
    public void clickHeadRightText() {
        super.clickHeadRightText();
        Intent intent = new Intent(this, BuyPkgActivity.class);
        startActivity(intent);
    }

    @Override
    protected void reqeustSuccess(int actionId, SimpleJsonData data) {
        if (actionId == 100011) {
            if (!TextUtils.isEmpty(data.getExtraData())) {
                // Extra data is read as "income,expense": for "120,30", tvInPoints shows 120 and
                // tvOutPoints shows 30. At least two comma-separated parts are needed.
                String points[] = data.getExtraData().split(",");
                tvOutPoints.setText(points[1]);
                tvInPoints.setText(points[0]);
            }
            if (!TextUtils.isEmpty(data.getRows())) {
                // Rows are copied into a new list before replacing goldRecords.
                List<GoldRecord> list = new ArrayList<>(JSONArray.parseArray(data.getRows(), GoldRecord.class));
                if (list.size() > 0) {
                    goldRecords.clear();
                    goldRecords.addAll(list);
                    historyAdapter.notifyDataSetChanged();
                    lvGoldHistory.setVisibility(View.VISIBLE);
                    tv_gold_noRecord.setVisibility(View.GONE);
                } else {
                    lvGoldHistory.setVisibility(View.GONE);
                    tv_gold_noRecord.setVisibility(View.VISIBLE);
                }
            } else {
                lvGoldHistory.setVisibility(View.GONE);
                tv_gold_noRecord.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void reqeustFailure(int actionId, SimpleJsonData data) {

    }

    @Override
    public void reloadData() {

    }

    private void getGoldHistory(String year, String month) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("year", year));
        params.add(new BasicNameValuePair("month", month));
        // Only the first page of up to 100 records is requested, so a month is shown as a single
        // page.
        params.add(new BasicNameValuePair("page", "1"));
        params.add(new BasicNameValuePair("limit", "100"));
        mUserBusiness.getGoldRecord(100011, params, baseHandler);
    }

    /**
     * Renders one GoldRecord per row, marking it as expense or income from the sign in its amount
     * text.
     */
    class HistoryListAdapter extends BaseAdapter<GoldRecord> {

        /**
         * One formatter per adapter, reused for every row's timestamp.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public HistoryListAdapter(Context mContext, List<GoldRecord> list) {
            super(mContext, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = inflate(R.layout.item_bill_record);

            TextView tv_desc = (TextView) view.findViewById(R.id.tv_bill_desc);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_bill_time);
            TextView tv_money = (TextView) view.findViewById(R.id.tv_bill_money);
            ImageView ivBillType = (ImageView) view.findViewById(R.id.iv_bill_type);

            // created_datetime is parsed as a millisecond count, which SimpleDateFormat.format
            // accepts as a Number.
            tv_time.setText(sdf.format(Long.valueOf(list.get(position).getCreated_datetime())));
            // An amount containing "-" is an expense and shown unchanged, so "-20" gets the
            // expense icon. Any other amount is prefixed with "+", so "50" shows as "+50" with the
            // income icon.
            if (getItem(position).getAmount() != null && getItem(position).getAmount().contains("-")) {
                tv_money.setText(getItem(position).getAmount());
                ivBillType.setBackgroundResource(R.drawable.bg_zhichu);
            } else {
                tv_money.setText("+" + getItem(position).getAmount());
                ivBillType.setBackgroundResource(R.drawable.bg_shouru);
            }
            tv_desc.setText(getItem(position).getDescription());
            return view;
        }
    }

}
