/*
 * Shows the user's name and account balance above a horizontal strip of the last twelve months and
 * a list of payments. Tapping a month marks it selected in HListViewAdapter and requests that
 * month's history through getGoldHistory. The list reply arrives in requestListSuccess, which
 * replaces the contents of HistoryListAdapter. The current month is selected and loaded on start.
 */
package com.lorleren.servicehall.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorleren.servicehall.adapter.BaseAdapter;
import com.lorleren.servicehall.base.BaseActivity;
import com.lorleren.servicehall.net.InfoSession;
import com.lorleren.servicehall.net.request.PaymentHistoryReq;
import com.lorleren.servicehall.net.response.PaymentHistoryResp;
import com.lorleren.servicehall.tool.DateUtil;
import com.lorleren.servicehall.tool.StringUtil;
import com.lorleren.servicehall.view.HorizontalListView;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RechargeHistory extends BaseActivity {

    private HListViewAdapter horTimeAdapter;

    private HistoryListAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_activity);
        showBackButton();

        TextView personName = (TextView) findViewById(R.id.recharge_history_tv_welcome_custom);
        TextView accoutFree = (TextView) findViewById(R.id.recharge_history_tv_gold_count);

        // 设置用户名
        if (!StringUtil.isEmpty(InfoSession.getName())) {
            personName.setText(String.format(getString(R.string.lable_hallo),
                    InfoSession.getName()));
        }

        // 设置账户余额
        accoutFree.setText(InfoSession.getAccountFee());

        HorizontalListView horTimeListView = (HorizontalListView) findViewById(R.id.recharge_history_hor_ListView);
        horTimeAdapter = new HListViewAdapter(this, creatList());
        horTimeListView.setAdapter(horTimeAdapter);
        // Position 0 is the current month, which matches the first request for today's date below.
        horTimeAdapter.setSelectedItem(0);
        horTimeListView.setOnItemClickListener(new ItemOnClickListner());

        ListView historyListView = (ListView) findViewById(R.id.recharge_history_listview_history);
        historyAdapter = new HistoryListAdapter(this, new ArrayList<PaymentHistoryResp>());
        historyListView.setAdapter(historyAdapter);

        getGoldHistory(new Date());
    }

    /** 获取指定时间所在月份的话费账单 **/
    private void getGoldHistory(Date date) {
        // Covers the first day of the date's month through its last day, e.g. 2024-05-01 to
        // 2024-05-31.
        PaymentHistoryReq request = new PaymentHistoryReq();
        // The end bound comes from initDay of the date moved one month forward and then one day
        // back, formatted as yyyy-MM-dd, and the start bound comes from getMonthStart. The task id
        // is not kept, so any list reply is shown as this history.
        request.setEnd(DateUtil.formatDate(DateUtil.getAnyTimeAgo(DateUtil.getAnyTimeAgo(
                DateUtil.initDay(date), Calendar.MONTH, 1), Calendar.DAY_OF_MONTH, -1), "yyyy-MM-dd"));
        request.setStart(DateUtil.getMonthStart(DateUtil.FORMAT_DATE, date));
        doRequestNetWork(request, PaymentHistoryResp.class);
    }

    @Override
    public void requestListSuccess(String taskid, List<Object> responseObj) {
        super.requestListSuccess(taskid, responseObj);
        // Every list reply replaces the whole list; an empty one also clears the old rows and
        // shows a no-records toast. Each item must be a PaymentHistoryResp, or the cast throws.
        if (responseObj.size() > 0) {
            List<PaymentHistoryResp> list = new ArrayList<PaymentHistoryResp>();
            for (Object obj : responseObj) {
                list.add((PaymentHistoryResp) obj);
            }
            historyAdapter.setList(list);
        } else {
            historyAdapter.setList(new ArrayList<PaymentHistoryResp>());
            Toast.makeText(this, R.string.lable_gold_history_tip_nolist, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /** 获取当前时间开始的12个月 **/
    private List<DateModel> creatList() {
        List<DateModel> list = new ArrayList<DateModel>();

        // Index 0 keeps the current moment as is, while later entries go through initDay before
        // stepping back i months. Entry 11 therefore lies eleven months before now.
        for (int i = 0; i < 12; i++) {
            Date time = new Date();
            if (i > 0) {
                time = DateUtil.initDay(time);
            }
            time = DateUtil.getAnyTimeAgo(time, Calendar.MONTH, -i);
            DateModel model = new DateModel();
            model.time = time;
            Log.i("janu", "time : " + time.toString());
            model.month = DateUtil.getMonthString(time);
            model.year = DateUtil.getYearString(time);

            list.add(model);
        }

        return list;
    }

    /** 时间轮播的adapter **/
    class HListViewAdapter extends BaseAdapter<RechargeHistory.DateModel> {
        /**
         * Defaults to 0. notifyDataSetChanged must follow any change for the highlight to move.
         */
        private int selectedPosition;

        public HListViewAdapter(Context context, List<DateModel> list) {
            super(context, list);
        }

        public void setSelectedItem(int position) {
            selectedPosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored, so the selected
            // state set below never carries over between rows.
            View view = inflate(R.layout.time_hor_listview_item);
            TextView tvMonth = (TextView) view.findViewById(R.id.recharge_item_month);
            TextView tvYear = (TextView) view.findViewById(R.id.recharge_item_year);

            tvMonth.setText(new StringBuilder(String.valueOf(((DateModel) getItem(position)).month))
                    .append("月").toString());

            tvYear.setText(((DateModel) getItem(position)).year);

            // 判断是否被选
            if (position == selectedPosition) {
                // Selected state is set on the row and on both labels so that any selected-state
                // styling on them applies.
                view.setSelected(true);
                tvMonth.setSelected(true);
                tvYear.setSelected(true);
            } else {
                view.setSelected(false);
                tvMonth.setSelected(false);
                tvYear.setSelected(false);
            }

            return view;
        }
    }

    /** 话费支出model **/
    class HistoryModel {
        String content;

        String time;

        String count;
    }

    /** 话费支出的列表 **/
    class HistoryListAdapter extends BaseAdapter<PaymentHistoryResp> {

        public HistoryListAdapter(Context context, List<PaymentHistoryResp> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh, so the red color set for negative amounts never carries
            // over to positive ones.
            View view = inflate(R.layout.charge_history_item);
            TextView tvContent = (TextView) view
                    .findViewById(R.id.charge_history_tv_content);
            TextView tvTime = (TextView) view.findViewById(R.id.charge_history_tv_time);
            TextView tvCount = (TextView) view.findViewById(R.id.charge_history_tv_count);

            tvContent.setText(((PaymentHistoryResp) getItem(position)).getDescription());
            tvTime.setText(((PaymentHistoryResp) getItem(position)).getCreated());
            // Any amount containing a minus sign, such as "-20.00", is colored red; a null amount
            // keeps the default color.
            if (((PaymentHistoryResp) getItem(position)).getAmount() != null
                    && ((PaymentHistoryResp) getItem(position)).getAmount().contains("-")) {
                tvCount.setTextColor(RechargeHistory.this.getResources().getColor(R.color.red));
            }
            tvCount.setText(((PaymentHistoryResp) getItem(position)).getAmount());
            return view;
        }
    }

    class DateModel {
        String month;

        String year;

        Date time;
    }

    class ItemOnClickListner implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Only clicks from the month strip are handled.
            if (parent.getId() == R.id.recharge_history_hor_ListView) {
                horTimeAdapter.setSelectedItem(position);
                horTimeAdapter.notifyDataSetChanged();
                // The DateModel's time, not the position, decides which month is requested.
                DateModel model = (DateModel) ((Adapter) parent.getAdapter()).getItem(position);
                getGoldHistory(model.time);
            }
        }
    }
}
