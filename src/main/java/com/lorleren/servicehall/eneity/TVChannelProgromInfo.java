/*
 * Holds one program schedule entry as a serializable bean. Every id, channel, time and title value
 * passes through its own getter and setter unchanged.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class TVChannelProgromInfo implements Serializable {
	/**
	 * The same number appears in TVPlayingInfo and YoufenInfo. Serialization checks it per class,
	 * so the shared value ties nothing together.
	 */
	private static final long serialVersionUID = 4455921102803887693L;

	private int tv_program_oid;
	private String tv_program_channel;
	private String tv_program_channelname;
	/**
	 * Times and the date are plain strings that are never parsed here. Comparing or sorting them
	 * works only as text order and depends on the format the caller supplies.
	 */
	private String tv_program_startdatetime;
	private String tv_program_enddatetime;
	private String tv_program_title;
	private String tv_program_nexttile;
	private String tv_program_date;

	public int getTv_program_oid() {
		return tv_program_oid;
	}

	public void setTv_program_oid(int tv_program_oid) {
		this.tv_program_oid = tv_program_oid;
	}

	public String getTv_program_channel() {
		return tv_program_channel;
	}

	public void setTv_program_channel(String tv_program_channel) {
		this.tv_program_channel = tv_program_channel;
	}

	public String getTv_program_channelname() {
		return tv_program_channelname;
	}

	public void setTv_program_channelname(String tv_program_channelname) {
		this.tv_program_channelname = tv_program_channelname;
	}

	public String getTv_program_startdatetime() {
		return tv_program_startdatetime;
	}

	public void setTv_program_startdatetime(String tv_program_startdatetime) {
		this.tv_program_startdatetime = tv_program_startdatetime;
	}

	public String getTv_program_enddatetime() {
		return tv_program_enddatetime;
	}

	public void setTv_program_enddatetime(String tv_program_enddatetime) {
		this.tv_program_enddatetime = tv_program_enddatetime;
	}

	public String getTv_program_title() {
		return tv_program_title;
	}

	public void setTv_program_title(String tv_program_title) {
		this.tv_program_title = tv_program_title;
	}

	public String getTv_program_nexttile() {
		return tv_program_nexttile;
	}

	public void setTv_program_nexttile(String tv_program_nexttile) {
		this.tv_program_nexttile = tv_program_nexttile;
	}

	public String getTv_program_date() {
		return tv_program_date;
	}

	public void setTv_program_date(String tv_program_date) {
		this.tv_program_date = tv_program_date;
	}

}
