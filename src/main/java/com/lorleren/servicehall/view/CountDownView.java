/*
 * Shows a remaining time as two-digit day, hour, minute and second pairs, with each digit in its
 * own TextView from the inflated layout. reflashData works out the seconds left between an end
 * time and a stored server time. It splits them into units and hands each unit to a setter that
 * pads or caps it. When the time has run out it shows zeros and notifies the listener.
 */
package com.lorleren.servicehall.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleren.servicehall.tool.SharePreUtil;
import com.youxin.servicehall.R;

/**
 * 倒计时时间
 */

public class CountDownView extends RelativeLayout {
    private TextView tvDayShi, tvDayGe;
    private TextView tvHourShi, tvHourGe;
    private TextView tvMinuteShi, tvMinuteGe;
    private TextView tvSecondShi, tvSecondGe;

    /**
     * Server time in milliseconds, reloaded only when reflashData is called with flag true; until
     * then it is 0.
     */
    private long serverTime;

    public CountDownView(Context context) {
        super(context);
        initView(context);
    }


    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_count_down, this, true);
        tvDayShi = (TextView) view.findViewById(R.id.tvDayShi);
        tvDayGe = (TextView) view.findViewById(R.id.tvDayGe);
        tvHourShi = (TextView) view.findViewById(R.id.tvHourShi);
        tvHourGe = (TextView) view.findViewById(R.id.tvHourGe);
        tvMinuteShi = (TextView) view.findViewById(R.id.tvMinuteShi);
        tvMinuteGe = (TextView) view.findViewById(R.id.tvMinuteGe);
        tvSecondShi = (TextView) view.findViewById(R.id.tvSecondShi);
        tvSecondGe = (TextView) view.findViewById(R.id.tvSecondGe);
    }

    /**
     * 刷新数据
     *
     * @param endTime
     */
    public void reflashData(long endTime, boolean flag) {
        // Long.parseLong throws NumberFormatException if the stored value is not a number.
        if (flag) {
            // 刷新时，重新获取服务器时间
            serverTime = Long.parseLong(SharePreUtil.getInstance().getServerTime());
        }
        // An end time of 0 shows zeros without calling the listener.
        if(endTime == 0){
            setZeroView();
            return;
        }
        // Integer division truncates: 1999 ms left gives 1 second, while 999 ms gives 0 and counts
        // as finished.
        long remainSecond = (endTime - serverTime) / 1000;
        if (remainSecond <= 0) {
            setZeroView();
            // Fires on every call that finds the time up, not just once, so repeated refreshes
            // call it again.
            if (onCountDownOutListener != null) {
                onCountDownOutListener.doSomething();
            }
            return;
        }
        // For 93784 seconds: day 1, hour 7384/3600 = 2, minute 184/60 = 3 and second 4, shown as
        // 01 02 03 04.
        String day = String.valueOf(remainSecond / (24 * 60 * 60));// 天
        String hour = String.valueOf((remainSecond % (24 * 60 * 60)) / (60 * 60));// 时
        String minute = String.valueOf((remainSecond % (60 * 60)) / (60));// 分
        String second = String.valueOf((remainSecond % (60)));//秒
        setCountDownView(day, hour, minute, second);
    }

    /**
     * Used both for an end time of 0 and for a countdown that has run out.
     */
    private void setZeroView() {
        tvDayShi.setText("0");
        tvDayGe.setText("0");
        tvHourShi.setText("0");
        tvHourGe.setText("0");
        tvMinuteShi.setText("0");
        tvMinuteGe.setText("0");
        tvSecondShi.setText("0");
        tvSecondGe.setText("0");
    }

    private void setCountDownView(String day, String hour, String minute, String second) {
        setDay(day);
        setHour(hour);
        setMinute(minute);
        setSecond(second);
    }


    private void setSecond(String second) {
        if (TextUtils.isEmpty(second)) {
            tvSecondShi.setText("0");
            tvSecondGe.setText("0");
            return;
        }
        // Seconds from reflashData are 0 to 59, so they have one or two digits; 7 shows as 07.
        if (second.length() == 1) {
            tvSecondShi.setText("0");
            tvSecondGe.setText(second);
        } else if (second.length() == 2) {
            tvSecondShi.setText(second.substring(0, 1));
            tvSecondGe.setText(second.substring(1, 2));
        } else {
            // Any longer string is shown as 59.
            tvSecondShi.setText("5");
            tvSecondGe.setText("9");
        }
    }

    private void setMinute(String minute) {
        if (TextUtils.isEmpty(minute)) {
            tvMinuteShi.setText("0");
            tvMinuteGe.setText("0");
            return;
        }
        // Minutes from reflashData are 0 to 59; 5 shows as 05.
        if (minute.length() == 1) {
            tvMinuteShi.setText("0");
            tvMinuteGe.setText(minute);
        } else if (minute.length() == 2) {
            tvMinuteShi.setText(minute.substring(0, 1));
            tvMinuteGe.setText(minute.substring(1, 2));
        } else {// 超过两位时显示59
            tvMinuteShi.setText("5");
            tvMinuteGe.setText("9");
        }
    }

    private void setHour(String hour) {
        if (TextUtils.isEmpty(hour)) {
            tvHourShi.setText("0");
            tvHourGe.setText("0");
            return;
        }
        // Hours from reflashData are 0 to 23, so they take the two-digit or one-digit branch.
        if (hour.length() > 2) {
            tvHourShi.setText("9");
            tvHourGe.setText("9");
        } else if (hour.length() == 2) {
            tvHourShi.setText(hour.substring(0, 1));
            tvHourGe.setText(hour.substring(1, 2));
        } else if (hour.length() == 1) {
            tvHourShi.setText("0");
            tvHourGe.setText(hour);
        } else {
            tvHourShi.setText("0");
            tvHourGe.setText("0");
        }
    }

    private void setDay(String day) {
        if (TextUtils.isEmpty(day)) {
            tvDayShi.setText("0");
            tvDayGe.setText("0");
            return;
        }
        // Days are not bounded, so 100 days or more show as 99.
        if (day.length() > 2) {
            tvDayShi.setText("9");
            tvDayGe.setText("9");
        } else if (day.length() == 2) {
            tvDayShi.setText(day.substring(0, 1));
            tvDayGe.setText(day.substring(1, 2));
        } else if (day.length() == 1) {
            tvDayShi.setText("0");
            tvDayGe.setText(day);
        } else {
            tvDayShi.setText("0");
            tvDayGe.setText("0");
        }
    }


    /**
     * 倒计时计时结束 监听
     */
    public interface OnCountDownOutListener {
        public void doSomething();
    }

    /**
     * Null until set; until then a finished countdown only shows zeros.
     */
    private OnCountDownOutListener onCountDownOutListener;

    public void setOnCountDownOutListener(OnCountDownOutListener onCountDownOutListener) {
        this.onCountDownOutListener = onCountDownOutListener;
    }
}
