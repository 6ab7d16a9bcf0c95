/*
 * Describes one channel together with its current and next programs as a serializable bean. It
 * holds channel id, name and logo, then a start time, end time and title for each of the two
 * programs, all moved through plain getters and setters.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class TVPlayingInfo implements Serializable {
	private static final long serialVersionUID = 4455921102803887693L;

	/**
	 * An unset id reads 0, which cannot be told apart from a real id of 0 within this class.
	 */
	private int tv_channel_id;
	private String tv_channel_name;
	private String tv_channel_logo;
	/**
	 * The now and next time values are strings with no parsing or checks, so nothing here ensures
	 * the next program starts after the current one ends. Callers comparing them get text order,
	 * which matches time order only for fixed-width values: 09:30 sorts before 10:00, but 9:30
	 * sorts after it.
	 */
	private String next_tv_program_enddatetime;
	private String next_tv_program_startdatetime;
	private String next_tv_program_title;
	private String now_tv_program_enddatetime;
	private String now_tv_program_startdatetime;
	private String now_tv_program_title;

	public String getNext_tv_program_enddatetime() {
		return next_tv_program_enddatetime;
	}

	public void setNext_tv_program_enddatetime(String next_tv_program_enddatetime) {
		this.next_tv_program_enddatetime = next_tv_program_enddatetime;
	}

	public String getNext_tv_program_startdatetime() {
		return next_tv_program_startdatetime;
	}

	public void setNext_tv_program_startdatetime(String next_tv_program_startdatetime) {
		this.next_tv_program_startdatetime = next_tv_program_startdatetime;
	}

	public String getNext_tv_program_title() {
		return next_tv_program_title;
	}

	public void setNext_tv_program_title(String next_tv_program_title) {
		this.next_tv_program_title = next_tv_program_title;
	}

	public String getNow_tv_program_enddatetime() {
		return now_tv_program_enddatetime;
	}

	public void setNow_tv_program_enddatetime(String now_tv_program_enddatetime) {
		this.now_tv_program_enddatetime = now_tv_program_enddatetime;
	}

	public String getNow_tv_program_startdatetime() {
		return now_tv_program_startdatetime;
	}

	public void setNow_tv_program_startdatetime(String now_tv_program_startdatetime) {
		this.now_tv_program_startdatetime = now_tv_program_startdatetime;
	}

	public String getNow_tv_program_title() {
		return now_tv_program_title;
	}

	public void setNow_tv_program_title(String now_tv_program_title) {
		this.now_tv_program_title = now_tv_program_title;
	}

	public int getTv_channel_id() {
		return tv_channel_id;
	}

	public void setTv_channel_id(int tv_channel_id) {
		this.tv_channel_id = tv_channel_id;
	}

	public String getTv_channel_logo() {
		return tv_channel_logo;
	}

	public void setTv_channel_logo(String tv_channel_logo) {
		this.tv_channel_logo = tv_channel_logo;
	}

	public String getTv_channel_name() {
		return tv_channel_name;
	}

	public void setTv_channel_name(String tv_channel_name) {
		this.tv_channel_name = tv_channel_name;
	}

}
