/*
 * Date picker dialog whose title shows only the year and month, kept up to date as the selection
 * changes, with the day column hidden when it can be found.
 */
package com.lorleren.servicehall.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

public class YearMonthDatePicker extends DatePickerDialog {

    public YearMonthDatePicker(Context context, OnDateSetListener callBack,
                               int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        // Months arrive zero-based, so a monthOfYear of 0 is shown as 1月.
        setTitle(year + "年" + (monthOfYear + 1) + "月");
        // Looks up the day column by its platform id; absent when the picker is not in spinner mode.
        DatePicker datePicker = getDatePicker();
        // 隐藏日的选择列，只保留年和月
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        // An id of 0 means the platform has no resource by that name, so the view lookup is
        // skipped.
        View daySpinner = dayId != 0 ? datePicker.findViewById(dayId) : null;
        if (daySpinner != null) daySpinner.setVisibility(View.GONE);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month,
                                      int day) {
        super.onDateChanged(view, year, month, day);
        // Rebuilds the title from the new selection, using the same zero-based month adjustment as
        // the constructor.
        setTitle(year + "年" + (month + 1) + "月");
    }

    @Override
    protected void onStop() {

    }
}
