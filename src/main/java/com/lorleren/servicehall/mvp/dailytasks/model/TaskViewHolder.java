/*
 * Caches the five child views of one task list row, so a recycled row is rebound without repeating
 * findViewById lookups.
 */
package com.lorleren.servicehall.mvp.dailytasks.model;

import android.widget.ImageView;
import android.widget.TextView;

public class TaskViewHolder {
    public ImageView iv_task_icon;
    public TextView tv_task_name;
    public TextView tv_task_description;
    public TextView tv_task_reward;
    public TextView tv_btn_task_item;
}
