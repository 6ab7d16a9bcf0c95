/*
 * Shows a dialog for picking a year and a month, with up and down buttons that wrap around,
 * starting on the current year and month. The views are looked up and the starting values set in
 * onCreate, so they exist only once the dialog is shown. The picked year and the zero-padded month
 * go to the right-button listener as the text of the two labels.
 */
package com.lorleren.servicehall.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择年月对话框
 */
public class ChoiseYearMonthDialog extends Dialog implements View.OnClickListener {
    private TextView tvYearAdd, tvYear, tvYearReduce, tvMonthAdd, tvMonth, tvMonthReduce;
    private TextView tvDialogLeftBtn, tvDialogRightBtn;
    /**
     * Index into years; its default of 0 matches the current year shown at start.
     */
    private int yearPosition;
    /**
     * Index into months, so it is the month value minus one.
     */
    private int monthPosition;

    private int nowMonth, nowYear;// 记录当前的年月
    private List<Integer> years;
    private static final int[] months = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    public ChoiseYearMonthDialog(Context context) {
        super(context, R.style.CustomProgress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.view_choice_year_month_dialog);
        initViews();
    }

    private void initViews() {
        tvYearAdd = (TextView) findViewById(R.id.tvYearAdd);
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvYearReduce = (TextView) findViewById(R.id.tvYearReduce);
        tvMonthAdd = (TextView) findViewById(R.id.tvMonthAdd);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvMonthReduce = (TextView) findViewById(R.id.tvMonthReduce);
        tvDialogLeftBtn = (TextView) findViewById(R.id.tvDialogLeftBtn);
        tvDialogRightBtn = (TextView) findViewById(R.id.tvDialogRightBtn);

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the plus one.
        nowMonth = cal.get(Calendar.MONTH) + 1;
        nowYear = cal.get(Calendar.YEAR);
        initYears();
        monthPosition = nowMonth - 1;
        tvYear.setText(nowYear + "");
        tvMonth.setText(getStringMonth(nowMonth));
        tvDialogLeftBtn.setOnClickListener(this);
        tvDialogRightBtn.setOnClickListener(this);
        tvYearAdd.setOnClickListener(this);
        tvYearReduce.setOnClickListener(this);
        tvMonthAdd.setOnClickListener(this);
        tvMonthReduce.setOnClickListener(this);
    }

    /**
     * 根据一位数月份就在前面加上“0”，返回两位的月份
     */
    private String getStringMonth(int month) {
        // For example, 3 gives "03" and 11 gives "11".
        if (month < 10) {
            return "0" + month;
        } else {
            return month + "";
        }
    }

    /**
     * Fills years newest first: index 0 is the current year and index 19 is nineteen years
     * earlier, 20 entries in all.
     */
    private void initYears() {
        years = new ArrayList<Integer>();
        for (int i = 0; i < 20; i++) {
            years.add(nowYear - i);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDialogLeftBtn:
                this.dismiss();
                break;
            case R.id.tvDialogRightBtn:
                // The dialog closes before the listener runs, and the listener gets the label
                // texts, not the positions.
                this.dismiss();
                if (rightListener != null) {
                    rightListener.clickRight(tvYear.getText().toString(), tvMonth.getText().toString());
                }
                break;
            case R.id.tvYearAdd:
                // Add moves to a later year by lowering the index; from the current year at index
                // 0 it wraps to the oldest year at index 19.
                if (yearPosition <= 0) {
                    yearPosition = years.size() - 1;
                } else {
                    yearPosition--;
                }
                tvYear.setText("" + years.get(yearPosition));
                break;
            case R.id.tvYearReduce:
                // Reduce moves to an earlier year; past the oldest year it wraps back to the
                // current year.
                if (yearPosition >= (years.size() - 1)) {
                    yearPosition = 0;
                } else {
                    yearPosition++;
                }
                tvYear.setText("" + years.get(yearPosition));
                break;
            case R.id.tvMonthAdd:
                // Month 12 steps forward to month 1; other months go up by one.
                if (monthPosition == (months.length - 1)) {
                    monthPosition = 0;
                } else {
                    monthPosition++;
                }
                tvMonth.setText(getStringMonth(months[monthPosition]));
                break;
            case R.id.tvMonthReduce:
                // Month 1 steps back to month 12.
                if (monthPosition == 0) {
                    monthPosition = months.length - 1;
                } else {
                    monthPosition--;
                }
                tvMonth.setText(getStringMonth(months[monthPosition]));
                break;
        }
    }

    /**
     * Null until set; until then the right button only dismisses.
     */
    private OnRightBtnClickListener rightListener;

    public void setOnRightBtnClickListener(OnRightBtnClickListener listener) {
        this.rightListener = listener;
    }

    public interface OnRightBtnClickListener {
        public void clickRight(String year, String month);
    }

}
