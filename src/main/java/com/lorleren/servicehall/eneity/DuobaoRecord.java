/*
 * Holds one list entry: a duobaoid, a prize number string, an int count, status and receive status
 * strings, an isPrize flag, a picture string, a name and a long time. All of them are read and
 * written through plain accessors.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/***
 * 我的夺宝列表
 * 
 * 
 */
public class DuobaoRecord implements Serializable {

	/** serialVersionUID
	 */
	private static final long serialVersionUID = -3165810737642175219L;

	private String duobaoid;
	private String prizeNum;
	private int count;
	private String status;
	private boolean isPrize;
	private String pic;
	private String name;
	private long time;
	private String receivestatus;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDuobaoid() {
		return duobaoid;
	}
	public void setDuobaoid(String duobaoid) {
		this.duobaoid = duobaoid;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getPrizeNum() {
		return prizeNum;
	}
	public void setPrizeNum(String prizeNum) {
		this.prizeNum = prizeNum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * The accessors isPrize and setPrize describe a JavaBeans property named prize, while the
	 * field itself is named isPrize. So tools that bind by property name and tools that bind by
	 * field name see different names.
	 */
	public boolean isPrize() {
		return isPrize;
	}
	public void setPrize(boolean isPrize) {
		this.isPrize = isPrize;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getReceivestatus() {
		return receivestatus;
	}
	public void setReceivestatus(String receivestatus) {
		this.receivestatus = receivestatus;
	}
	
}
