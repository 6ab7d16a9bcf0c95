/*
 * Holds one row of the daily task list, which the presenter parses with fastjson from the
 * task-list response. task_name chooses the row's icon and click handler. task_type holds the
 * status text ("已领取", "未完成" or "未领取") that sets the row's button.
 */
package com.lorleren.servicehall.mvp.dailytasks.model;

public class DailyTaskLO {
	private long odate;
	private String task_content;
	private String task_name;
	/**
	 * The presenter compares this value by exact string equality, and any value other than the
	 * three statuses gets no button text or background from the adapter.
	 */
	private String task_type;
	private String task_vitality;
	private String username;

	public long getOdate() {
		return odate;
	}

	public void setOdate(long odate) {
		this.odate = odate;
	}

	public String getTask_content() {
		return task_content;
	}

	public void setTask_content(String task_content) {
		this.task_content = task_content;
	}

	public String getTask_name() {
		return task_name;
	}

	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}

	public String getTask_type() {
		return task_type;
	}

	public void setTask_type(String task_type) {
		this.task_type = task_type;
	}

	public String getTask_vitality() {
		return task_vitality;
	}

	public void setTask_vitality(String task_vitality) {
		this.task_vitality = task_vitality;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
