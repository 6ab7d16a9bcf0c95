/*
 * Holds one record with an int id, a string user name, a duobaoid and a prizenumber, a long time
 * and an isprize flag, all through plain accessors.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/***
 * 我发起的夺宝
 */
public class DuobaoFaqi implements Serializable {

	/** serialVersionUID
	 */
	private static final long serialVersionUID = -9019299027130316718L;

	 private int id;
    private String username;
    private String duobaoid ;
    private String prizenumber;
    private long time;
	private boolean isprize;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getDuobaoid() {
		return duobaoid;
	}
	public void setDuobaoid(String duobaoid) {
		this.duobaoid = duobaoid;
	}
	public String getPrizenumber() {
		return prizenumber;
	}
	public void setPrizenumber(String prizenumber) {
		this.prizenumber = prizenumber;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	/**
	 * The getter is named isIsprize because the field already starts with "is", so tools that map
	 * by getter name see a property called isprize.
	 */
	public boolean isIsprize() {
		return isprize;
	}
	public void setIsprize(boolean isprize) {
		this.isprize = isprize;
	}
	
}
