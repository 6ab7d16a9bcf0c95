/*
 * Builds a six-week sign-in calendar from a date string. The constructor, setMonth and setSignList
 * each run initView, which clears all children and rebuilds a weekday header followed by six rows
 * of seven day cells. Each cell's date is formatted with the same pattern and matched as text
 * against the shown month's prefix, today's string and the entries in signList. Signed days get
 * one background, an unsigned today gets another with white text, and days outside the shown month
 * get the second text color.
 */
package com.lorleren.servicehall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleren.servicehall.tool.DateUtil;
import com.youxin.servicehall.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month grid for daily sign-in: a weekday title row, then 42 day cells in six rows of seven,
 * starting on a Sunday.
 */
public class DailySignCalenderView extends LinearLayout {

  /**
   * Shared by the header, every row and every day cell; weight 1 splits the available space
   * equally among siblings.
   */
  LinearLayout.LayoutParams lpMatch =
      new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);

  LinearLayout.LayoutParams lpWrap =
      new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  /**
   * Sunday-first labels, matching the Sunday start that getFirstDayDate computes for the grid.
   */
  String[] weekLable = new String[] {"日", "一", "二", "三", "四", "五", "六"};

  /**
   * Day of month has no leading zero, so the ninth formats as 9 rather than 09; strings given to
   * setMonth and setSignList must use this exact form to be parsed or matched.
   */
  SimpleDateFormat sdf =
      new SimpleDateFormat("yyyy-MM-d", new Locale(Locale.getDefault().getLanguage()));
  /**
   * Gives the month prefix that creatDayView looks for inside each cell's date string.
   */
  SimpleDateFormat sdfMonth =
      new SimpleDateFormat("yyyy-MM", new Locale(Locale.getDefault().getLanguage()));
  // set time to show calendar
  String setTime = sdf.format(Calendar.getInstance().getTime());
  /**
   * Fixed when the view is created; rebuilding through setMonth or setSignList reuses this value.
   */
  String currentTime = sdf.format(Calendar.getInstance().getTime());

  int colorBlack87 = getResources().getColor(R.color.black_87);
  /**
   * Text color for cells that fall in the previous or next month.
   */
  int colorBlack54 = getResources().getColor(R.color.black_26);

  String monthStr;

  List<String> signList = new ArrayList<String>();

  public DailySignCalenderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  /**
   * set init time for calendar
   * 
   * @param month
   */
  public void setMonth(String month) {
    // Parsed with sdf, so it must be a full date in yyyy-MM-d form; any day of the target month
    // selects that month.
    setTime = month;
    initView();
  }

  /**
   * set sign days list
   * 
   * @param signList
   */
  public void setSignList(List<String> signList) {
    // Kept by reference and searched with contains against sdf-formatted cell dates, so entries
    // must be yyyy-MM-d strings.
    this.signList = signList;
    initView();
  }

  private void initView() {
    Calendar instance = Calendar.getInstance();
    try {
      instance.setTime(sdf.parse(setTime));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // If parsing failed, instance still holds the current time, so monthStr falls back to this
    // month.
    monthStr = sdfMonth.format(instance.getTime());
    // Without clearing, each rebuild would append another header and six more rows below the old
    // ones.
    removeAllViews();
    creatCalendarTitle();
    creatCalendarDay();
  }

  private void creatCalendarTitle() {
    LinearLayout layout = new LinearLayout(getContext());
    layout.setLayoutParams(lpMatch);
    layout.setBackgroundResource(R.drawable.img_dailysign_calender_title);
    layout.setGravity(Gravity.CENTER_VERTICAL);
    addView(layout);
    for (int i = 0; i < weekLable.length; i++) {
      TextView tv = new TextView(getContext());
      tv.setGravity(Gravity.CENTER);
      tv.setLayoutParams(lpMatch);
      tv.setText(weekLable[i]);
      tv.setTextColor(getResources().getColor(R.color.white));

      ImageView slideImageView = new ImageView(getContext());
      slideImageView.setImageResource(R.drawable.calender_divider);
      // A divider goes before each label except the first, giving seven labels separated by six
      // dividers.
      if (i != 0) {
        layout.addView(slideImageView);
      }
      layout.addView(tv);
    }
  }

  private void creatCalendarDay() {
    // get the calendar date
    Date firstDayDate = getFirstDayDate(setTime);
    LinearLayout layout = null;
    // 42 cells cover six weeks from the Sunday returned by getFirstDayDate.
    for (int i = 0; i < 42; i++) {
      // Starts a new row at cells 0, 7, 14 and so on, so each row holds seven consecutive days.
      if (i % 7 == 0) {
        layout = new LinearLayout(getContext());
        layout.setLayoutParams(lpMatch);
        addView(layout);
      }
      layout.addView(creatDayView(firstDayDate), lpMatch);
      // calc the next day's date
      firstDayDate = DateUtil.getAnyTimeAgo(firstDayDate, Calendar.DAY_OF_MONTH, 1);
    }
  }

  private View creatDayView(Date time) {
    int day = getDayString(time);
    String timeStr = sdf.format(time);
    RelativeLayout tv = new RelativeLayout(getContext());
    tv.setGravity(Gravity.CENTER);
    TextView dv = new TextView(getContext());
    dv.setGravity(Gravity.CENTER);
    dv.setLayoutParams(lpWrap);
    dv.setText(String.valueOf(day));
    // Substring test against the yyyy-MM prefix; a cell from the month before or after formats
    // with a different month and gets colorBlack54.
    if (timeStr.contains(monthStr)) {
      dv.setTextColor(colorBlack87);
    } else {
      dv.setTextColor(colorBlack54);
    }
    // Signed-in styling is checked first, so a signed-in today gets the signed background and
    // keeps its month-based text color instead of white.
    if (signList.contains(timeStr)) {
      dv.setBackgroundResource(R.drawable.img_dailysign_been);
    } else if (currentTime.equals(timeStr)) {
      dv.setBackgroundResource(R.drawable.img_dailysign_now);
      dv.setTextColor(getResources().getColor(R.color.white));
    }
    tv.addView(dv, lpWrap);
    return tv;
  }

  private Date getFirstDayDate(String date) {
    Calendar instance = Calendar.getInstance();
    try {
      instance.setTime(sdf.parse(date));
      // set the calendar to the first day of this month
      instance.set(Calendar.DAY_OF_MONTH, 1);
      // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; if the first falls on a Wednesday
      // (4) days is -3, and on a Sunday it is 0, so the grid starts on the first itself.
      int week = instance.get(Calendar.DAY_OF_WEEK);
      // go back to the sunday on or before the first day, which may be in
      // the last month
      int days = -(week - 1);
      return DateUtil.getAnyTimeAgo(instance.getTime(), Calendar.DAY_OF_MONTH, days);
    } catch (ParseException e) {
      e.printStackTrace();
      return null;
    }
  }

  // get the day info from date
  private int getDayString(Date date) {
    Calendar instance = Calendar.getInstance();
    instance.setTime(date);
    return instance.get(Calendar.DAY_OF_MONTH);
  }
}
