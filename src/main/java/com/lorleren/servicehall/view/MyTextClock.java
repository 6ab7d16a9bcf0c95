/*
 * Shows a running hour, minute and second readout built from five TextViews in a row, with
 * coloured separators between the three values. setTime stores a timestamp string and builds the
 * views. A Handler then recomputes the parts through DateUtil.getTimeBetween and reposts itself
 * every second. The attach and detach callbacks start and stop that loop, so it runs only after
 * setTime has been called and while the view is attached.
 */
package com.lorleren.servicehall.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleren.servicehall.tool.DateUtil;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;

public class MyTextClock extends LinearLayout {

    private Context context;
    private TextView tvHour;
    private TextView tvMin;
    private TextView tvSec;
    private String time;

    public MyTextClock(Context context) {
        super(context);
        this.context = context;
    }
    public MyTextClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    public MyTextClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    /**
     * time must be a string that Long.parseLong accepts, or the first tick throws
     * NumberFormatException. Each call appends five more children, so call it once per instance.
     */
    public void setTime(String time){
        this.time = time;
        tvHour = new TextView(context);
        tvMin = new TextView(context);
        tvSec = new TextView(context);

        tvHour.setBackgroundResource(R.drawable.shape_time_bg);
        tvMin.setBackgroundResource(R.drawable.shape_time_bg);
        tvSec.setBackgroundResource(R.drawable.shape_time_bg);

        tvHour.setTextColor(getResources().getColor(R.color.white));
        tvMin.setTextColor(getResources().getColor(R.color.white));
        tvSec.setTextColor(getResources().getColor(R.color.white));

        addView(tvHour);
        TextView modoul = new TextView(context);
        modoul.setText(" : ");
        modoul.setTextColor(getResources().getColor(R.color.red_8d0001));
        addView(modoul);
        addView(tvMin);
        TextView sec = new TextView(context);
        sec.setText(" : ");
        sec.setTextColor(getResources().getColor(R.color.red_8d0001));
        addView(sec);
        addView(tvSec);

        handler.sendEmptyMessage(0);
    }


    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The result is split on commas, and elements 1, 2 and 3 go to the hour, minute and
            // second views, so it must have at least four parts.
            String timeBetween = DateUtil.getTimeBetween(Long.parseLong(time));
            String[] split = timeBetween.split(",");
            tvHour.setText(split[1]);
            tvMin.setText(split[2]);
            tvSec.setText(split[3]);
            // Reschedules itself every 1000 ms while the view is attached to a window.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts ticking only if setTime has already built the views; removing first leaves a
        // single pending message.
        if (time != null && tvHour != null) {
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so no tick runs while the view is detached.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

}
