/*
 * Callbacks a daily-task screen implements: opening another activity, showing the task list
 * adapter, a vitality progress and a dialog.
 */
package com.lorleren.servicehall.mvp.dailytasks.view;

import android.widget.BaseAdapter;

import com.lorleren.servicehall.mvp.dailytasks.model.VitalityInfo;

public interface DailyTaskView {
    void jumpActivity(Class<?> cls);

    void setDailyTaskListAdapter(BaseAdapter adapter);

    void initVitalityProgress(VitalityInfo info);

    void showDialog(String title, String content,String btn);
}
