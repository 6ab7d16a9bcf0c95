/*
 * Shows a year/month/day wheel picker in a dialog and reports the chosen date as unpadded strings.
 * The constructor seeds year, month and day with today. setDate may replace them before or after
 * the dialog is shown, and showDate copies them onto the wheels once onCreate has looked the
 * wheels up. Changing the year or month calls updateDays, which narrows the day wheel to that
 * month's length. Confirm dismisses and then calls the listener; cancel only dismisses.
 */
package com.lorleren.servicehall.view.WheelView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.youxin.servicehall.R;

import java.util.Calendar;

/**
 * 选择出生日期对话框：年、月、日三个滚轮，日的范围随年月变化(如 2 月 28 或 29 天)，点确定回调所选日期
 */
public class ChangeBirthDialog extends Dialog implements View.OnClickListener {

    /** 可选的年份从今年往前 100 年 */
    private static final int YEAR_RANGE = 100;

    private NumberPicker npYear, npMonth, npDay;
    /**
     * Pending date to put on the wheels; month is 1-12, unlike Calendar's 0-11.
     */
    private int year, month, day;
    private OnBirthListener birthListener;

    public interface OnBirthListener {
        /** 年月日均不补零，如 "1994"、"3"、"9" */
        void onClick(String year, String month, String day);
    }

    public ChangeBirthDialog(Context context) {
        super(context, R.style.CustomProgress);
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so +1 matches the 1-12 month wheel.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_change_birth);
        npYear = (NumberPicker) findViewById(R.id.npBirthYear);
        npMonth = (NumberPicker) findViewById(R.id.npBirthMonth);
        npDay = (NumberPicker) findViewById(R.id.npBirthDay);
        findViewById(R.id.tvBirthCancel).setOnClickListener(this);
        findViewById(R.id.tvBirthSure).setOnClickListener(this);

        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        npYear.setMinValue(nowYear - YEAR_RANGE);
        npYear.setMaxValue(nowYear);
        // With wrapping off, the year wheel stops at both ends instead of running from the oldest
        // year back round to the current one.
        npYear.setWrapSelectorWheel(false);
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        // Only the minimum is set here; the maximum comes from updateDays, reached through
        // showDate at the end of onCreate.
        npDay.setMinValue(1);
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        // The day wheel gets no listener, since changing the day never alters any range.
        npYear.setOnValueChangedListener(changeListener);
        npMonth.setOnValueChangedListener(changeListener);
        showDate();
    }

    /** 设定打开时选中的日期，month 为 1-12 */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // Before onCreate the wheels are still null, so the values are only stored and onCreate's
        // showDate applies them.
        if (npYear != null) {
            showDate();
        }
    }

    public void setBirthdayListener(OnBirthListener listener) {
        this.birthListener = listener;
    }

    private void showDate() {
        npYear.setValue(year);
        npMonth.setValue(month);
        // The day's maximum must match the new year and month before the day is placed; setDate(y,
        // 2, 31) in a leap year sets the maximum to 29, and Math.min puts the day at 29.
        updateDays();
        npDay.setValue(Math.min(day, npDay.getMaxValue()));
    }

    /** 日的上限取所选年月的天数，已选的日超出时落到月末 */
    private void updateDays() {
        Calendar cal = Calendar.getInstance();
        // clear() drops the time fields, and day 1 keeps set() from rolling over into the next
        // month.
        cal.clear();
        cal.set(npYear.getValue(), npMonth.getValue() - 1, 1);
        npDay.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBirthSure:
                // The wheels keep their values after dismiss, so the listener still receives the
                // selected date.
                dismiss();
                if (birthListener != null) {
                    birthListener.onClick(String.valueOf(npYear.getValue()), String.valueOf(npMonth.getValue()),
                            String.valueOf(npDay.getValue()));
                }
                break;
            case R.id.tvBirthCancel:
                dismiss();
                break;
        }
    }
}
