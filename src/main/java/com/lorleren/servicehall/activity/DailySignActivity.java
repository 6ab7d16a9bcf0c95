/*
 * Shows the user's sign-in days on a month calendar, with the consecutive-day count and the gold
 * total, and lets the user sign in for today. History is fetched as action 100008 for a range from
 * the 15th of the month before the shown month to the 15th of the month after. initData builds
 * that range for the current month, and the year-month picker rebuilds it for a chosen month. Each
 * history response goes through showData, which refills signDaysList, updates the texts and marks
 * the calendar. Signing in is action 100009, whose response updates points and fetches the history
 * again.
 */
package com.lorleren.servicehall.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.DaySignData;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.DateUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.DailySignCalenderView;
import com.lorleren.servicehall.view.YearMonthDatePicker;
import com.youxin.servicehall.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DailySignActivity extends BaseActivityNew implements View.OnClickListener {

    private DailySignCalenderView calendarView;
    private Button btn_to_sign;
    /**
     * 签到月份
     */
    private TextView daysign_sign_month;
    /**
     * 签到天数
     */
    private TextView daysign_count_tv;
    /**
     * 签金提示
     */
    private TextView dailysign_gold_tip;
    /**
     * 购买礼包
     */
    private Button btn_goldgift;
    /**
     * 当前月份
     */
    private String currentMonth;
    /**
     * 查询起始日期（上个月15日）
     */
    private String lastMonth;
    /**
     * 查询结束日期（下个月15日）
     */
    private String nextMonth;

    /**
     * Sign-in days as strings from the server; today's date is looked up here in the "yyyy-MM-d"
     * form.
     */
    private List<String> signDaysList = new ArrayList<String>();

    private UserBusiness mUserBusiness;

    /**
     * Gold total, set from each history response and from the sign-in response.
     */
    private int points = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_sign_activity);
        setTitleText("每日签到");
        // Stored as "yyyy-MM" so initData can parse it back and step one month either way.
        currentMonth = new SimpleDateFormat("yyyy-MM", new Locale(Locale.getDefault().getLanguage())).format(Calendar.getInstance().getTime());
        mUserBusiness = new UserBusiness(mContext);
        initView();
        initData();
    }

    private void initView() {
        calendarView = (DailySignCalenderView) findViewById(R.id.daily_sign_calenderview);
        btn_to_sign = (Button) findViewById(R.id.btn_to_sign);
        daysign_sign_month = (TextView) findViewById(R.id.daysign_sign_month);
        daysign_count_tv = (TextView) findViewById(R.id.daysign_count_tv);
        dailysign_gold_tip = (TextView) findViewById(R.id.dailysign_gold_tip);
        btn_to_sign = (Button) findViewById(R.id.btn_to_sign);
        btn_goldgift = (Button) findViewById(R.id.btn_goldgift);

        daysign_sign_month.setOnClickListener(this);
        btn_to_sign.setOnClickListener(this);
        btn_goldgift.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        SimpleDateFormat sdf_type = new SimpleDateFormat("yyyy年MM月");
        daysign_sign_month.setText(sdf_type.format(Calendar
                .getInstance().getTime()));

        // Runs before any response, so the list is still empty here and the calendar starts with
        // no marks; the button check only matters once showData refills the list.
        if (null != signDaysList) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-d", new Locale(Locale.getDefault().getLanguage()));
            String today = sdf.format(Calendar.getInstance().getTime());

            calendarView.setSignList(signDaysList);
            if (signDaysList.contains(today)) {
                btn_to_sign.setEnabled(false);
                btn_to_sign.setText("今天您已签到");
            }

        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        Date date;
        try {
            // A parse failure falls back to the current time, so the range still centres on a
            // month.
            date = formatter.parse(currentMonth);
        } catch (ParseException e) {
            date = new Date();
        }
        Date ymonth = DateUtil.getAnyTimeAgo(date, Calendar.MONTH, -1);
        Date nmonth = DateUtil.getAnyTimeAgo(date, Calendar.MONTH, 1);
        // For March this gives "yyyy-02-15" and "yyyy-04-15".
        lastMonth = formatter.format(ymonth) + "-15";
        nextMonth = formatter.format(nmonth) + "-15";
        // Uses the init request, which shows a reload page when offline instead of a toast.
        getHistorySignDayInit();
    }


    /**
     * 显示签到数据
     *
     * @param daySignData 签到数据
     */
    private void showData(DaySignData daySignData) {
        // An empty day string returns before anything is updated, so the count, gold tip and
        // calendar keep their previous values.
        if (TextUtils.isEmpty(daySignData.getSignDays())) {
            return;
        }
        points = daySignData.getTotalPoints();
        // Cleared before refilling so days from a previously shown range do not stay marked.
        signDaysList.clear();
        daysign_count_tv.setText(daySignData.getContinueDays() + "天");
        // A total of zero or less hides the gift button; any positive total shows it.
        if (points <= 0) {
            dailysign_gold_tip.setText("您还没有获得金币，赶紧去赚金币吧");
            btn_goldgift.setVisibility(View.GONE);
        } else {
            dailysign_gold_tip.setText("您已获得" + points + "枚金币，可兑换奖品");
            btn_goldgift.setVisibility(View.VISIBLE);
        }

        String[] days = daySignData.getSignDays().split(",");
        for (int i = 0; i < days.length; i++) {
            signDaysList.add(days[i]);
        }

        if (null != signDaysList) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-d", new Locale(Locale.getDefault().getLanguage()));
            // The day is not zero-padded, so the fifth of March formats as "yyyy-03-5"; a server
            // entry must match this exactly for the button to be disabled.
            String today = sdf.format(Calendar.getInstance().getTime());
            calendarView.setSignList(signDaysList);
            if (signDaysList.contains(today)) {
                btn_to_sign.setEnabled(false);
                btn_to_sign.setText("今天您已签到");
            }
        }
    }

    /**
     * 获取历史签到天
     */
    private void getHistorySignDay() {
        // Offline, only a toast is shown and the screen stays as it is.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("start", lastMonth));
        params.add(new BasicNameValuePair("end", nextMonth));
        mUserBusiness.getHistoryDaySign(100008, params, baseHandler);
    }

    /**
     * 首次获取历史签到天，无网络时显示重新加载页面
     */
    private void getHistorySignDayInit() {
        if (!hasNetBeforeCall()) {
            showReloadView(R.drawable.exception_no_net_page);
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("start", lastMonth));
        params.add(new BasicNameValuePair("end", nextMonth));
        // Same range and action as getHistorySignDay, sent through the business method used for
        // the first load.
        mUserBusiness.getHistoryDaySignInit(100008, params, baseHandler);
    }

    /**
     * 签到
     */
    private void doSign() {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("加载中...");
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends no parameters.
        mUserBusiness.daySign(100009, params, baseHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_sign:
                // The button's state is read from its text, which initData and showData set once
                // today is found in the list.
                if (btn_to_sign.getText().toString().equals("今天您已签到")) {
                    ToastUtil.showToast("今天您已签到");
                } else {
                    doSign();
                }
                break;
            case R.id.daysign_sign_month:
                showTimePickDialog();
                break;
            case R.id.btn_goldgift:
                // The gift screen replaces this one instead of stacking on it.
                startActivity(new Intent(this, BuyPkgActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void reqeustSuccess(int action, SimpleJsonData data) {
        switch (action) {
            case 100008:
                // A null parse result leaves the screen unchanged.
                DaySignData daySignData = JSON.parseObject(data.getData(), DaySignData.class);
                if (null != daySignData) {
                    showData(daySignData);
                }
                break;
            case 100009:
                // 返回数据格式：本次增加金币,总金币
                String gold = data.getData();
                // For data "5,120" the toast reports 5 gold and points becomes 120.
                ToastUtil.showToast("签到成功，增加" + gold.substring(0, gold.indexOf(",")) + "金币");
                points = Integer.parseInt(gold.substring(gold.indexOf(",") + 1, gold.length()));
                // The history is fetched again so today gets marked and the button is disabled
                // once the server lists it.
                getHistorySignDay();
                break;

            default:
                break;
        }
    }

    /**
     * Failures of either request change nothing on this screen.
     */
    @Override
    protected void reqeustFailure(int action, SimpleJsonData data) {
    }

    @Override
    public void reloadData() {
        // Called from the reload page; if still offline, a toast is shown and that page stays.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        getHistorySignDayInit();
    }

    /**
     * 显示选择月的日历
     */
    private void showTimePickDialog() {
        final Calendar localCalendar = Calendar.getInstance();
        // The picker opens on the month shown in the label; an unreadable label falls back to
        // today through strToDate.
        localCalendar.setTime(strToDate("yyyy年MM月", daysign_sign_month
                .getText().toString()));
        YearMonthDatePicker timePickDialog = new YearMonthDatePicker(
                this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker arg0, int year, int month,
                                  int day) {
                // Only the year and month are set; the day stays as parsed from the label.
                localCalendar.set(Calendar.YEAR, year);
                localCalendar.set(Calendar.MONTH, month);
                daysign_sign_month.setText(clanderTodatetime(
                        localCalendar, "yyyy年MM月"));

                // DatePicker months are 0-based; the range runs from the 15th of the month before
                // to the 15th of the month after. Picking March yields "-2-15" and "-4-15".
                SimpleDateFormat sdf_range = new SimpleDateFormat("yyyy-M-d", Locale.US);
                Calendar range = Calendar.getInstance();
                range.clear();
                range.set(year, month - 1, 15);
                lastMonth = sdf_range.format(range.getTime());
                range.add(Calendar.MONTH, 2);
                nextMonth = sdf_range.format(range.getTime());
                try {
                    SimpleDateFormat sdf_month = new SimpleDateFormat(
                            "yyyy-MM");
                    SimpleDateFormat sdf_day = new SimpleDateFormat(
                            "yyyy-MM-d");
                    // The month is made 1-based for parsing; the calendar gets the first day of
                    // that month, so March gives "yyyy-03-1".
                    Date date = sdf_month.parse(year + "-" + (month + 1));
                    calendarView.setMonth(sdf_day.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Offline, the label and calendar month have already changed but no history is
                // fetched.
                getHistorySignDay();

            }

        }, localCalendar.get(Calendar.YEAR), localCalendar
                .get(Calendar.MONTH), localCalendar
                .get(Calendar.DAY_OF_MONTH));
        timePickDialog.show();
    }

    /**
     * 将字符串转为日期类型，解析失败时返回当前时间
     *
     * @param type  日期格式
     * @param sdate 日期字符串
     * @return 日期
     */
    public static Date strToDate(String type, String sdate) {

        // Parses with the default locale; any ParseException yields the current time, so the
        // result is never null.
        SimpleDateFormat dateFormat = new SimpleDateFormat(type);
        try {
            return dateFormat.parse(sdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * 将Calender类型转为String 类型
     *
     * @param month 日历
     * @param type  日期格式
     * @return 格式化后的字符串
     */
    public static String clanderTodatetime(Calendar month, String type) {

        // Formats with the default locale; the output holds only the fields named in the pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(type);

        return simpleDateFormat.format(month.getTime());
    }

}
