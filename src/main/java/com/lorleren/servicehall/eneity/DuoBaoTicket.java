/*
 * Describes one ticket. It has string fields for the no, name, key, user name, status, order code,
 * duobaonid, detail and time unit; long fields for the create, start, end and use times; and an
 * int package time. Three more fields sit beside them for selection state, a begin time and a
 * scratch card flag. Every accessor reads or writes one field with no check. So any link between
 * the fields, such as the start time coming before the end time, is up to the code that fills
 * them.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class DuoBaoTicket implements Serializable {

	/** serialVersionUID
	 */
	private static final long serialVersionUID = 4874870981489225237L;

	private String mall_duobao_quan_no;
	private String mall_duobao_quan_name;
	private String mall_duobao_quan_key;
	private String mall_duobao_quan_username;
	/**
	 * The unit of these long time fields is not fixed by this class, and a time that is never set
	 * reads 0.
	 */
	private long mall_duobao_quan_createtime;
	private long mall_duobao_quan_starttime;
	private long mall_duobao_quan_endtime;
	private String mall_duobao_quan_status;
	private long mall_duobao_quan_usetime;
	private String mall_duobao_quan_ordercode;
	private String mall_duobao_quan_duobaonid;
	private String mall_duobao_quan_detail;
	/**
	 * timeunit and packagetime are stored separately; the class never combines them into a
	 * duration.
	 */
	private String mall_duobao_quan_timeunit;
	private int mall_duobao_quan_packagetime;
	
	public String getMall_duobao_quan_no() {
		return mall_duobao_quan_no;
	}
	public void setMall_duobao_quan_no(String mall_duobao_quan_no) {
		this.mall_duobao_quan_no = mall_duobao_quan_no;
	}
	public String getMall_duobao_quan_name() {
		return mall_duobao_quan_name;
	}
	public void setMall_duobao_quan_name(String mall_duobao_quan_name) {
		this.mall_duobao_quan_name = mall_duobao_quan_name;
	}
	public String getMall_duobao_quan_key() {
		return mall_duobao_quan_key;
	}
	public void setMall_duobao_quan_key(String mall_duobao_quan_key) {
		this.mall_duobao_quan_key = mall_duobao_quan_key;
	}
	public String getMall_duobao_quan_username() {
		return mall_duobao_quan_username;
	}
	public void setMall_duobao_quan_username(String mall_duobao_quan_username) {
		this.mall_duobao_quan_username = mall_duobao_quan_username;
	}
	public long getMall_duobao_quan_createtime() {
		return mall_duobao_quan_createtime;
	}
	public void setMall_duobao_quan_createtime(long mall_duobao_quan_createtime) {
		this.mall_duobao_quan_createtime = mall_duobao_quan_createtime;
	}
	public long getMall_duobao_quan_starttime() {
		return mall_duobao_quan_starttime;
	}
	public void setMall_duobao_quan_starttime(long mall_duobao_quan_starttime) {
		this.mall_duobao_quan_starttime = mall_duobao_quan_starttime;
	}
	public long getMall_duobao_quan_endtime() {
		return mall_duobao_quan_endtime;
	}
	public void setMall_duobao_quan_endtime(long mall_duobao_quan_endtime) {
		this.mall_duobao_quan_endtime = mall_duobao_quan_endtime;
	}
	public String getMall_duobao_quan_status() {
		return mall_duobao_quan_status;
	}
	public void setMall_duobao_quan_status(String mall_duobao_quan_status) {
		this.mall_duobao_quan_status = mall_duobao_quan_status;
	}
	public long getMall_duobao_quan_usetime() {
		return mall_duobao_quan_usetime;
	}
	public void setMall_duobao_quan_usetime(long mall_duobao_quan_usetime) {
		this.mall_duobao_quan_usetime = mall_duobao_quan_usetime;
	}
	public String getMall_duobao_quan_ordercode() {
		return mall_duobao_quan_ordercode;
	}
	public void setMall_duobao_quan_ordercode(String mall_duobao_quan_ordercode) {
		this.mall_duobao_quan_ordercode = mall_duobao_quan_ordercode;
	}
	public String getMall_duobao_quan_duobaonid() {
		return mall_duobao_quan_duobaonid;
	}
	public void setMall_duobao_quan_duobaonid(String mall_duobao_quan_duobaonid) {
		this.mall_duobao_quan_duobaonid = mall_duobao_quan_duobaonid;
	}
	public String getMall_duobao_quan_detail() {
		return mall_duobao_quan_detail;
	}
	public void setMall_duobao_quan_detail(String mall_duobao_quan_detail) {
		this.mall_duobao_quan_detail = mall_duobao_quan_detail;
	}
	public String getMall_duobao_quan_timeunit() {
		return mall_duobao_quan_timeunit;
	}
	public void setMall_duobao_quan_timeunit(String mall_duobao_quan_timeunit) {
		this.mall_duobao_quan_timeunit = mall_duobao_quan_timeunit;
	}
	public int getMall_duobao_quan_packagetime() {
		return mall_duobao_quan_packagetime;
	}
	public void setMall_duobao_quan_packagetime(int mall_duobao_quan_packagetime) {
		this.mall_duobao_quan_packagetime = mall_duobao_quan_packagetime;
	}
	
	/**
	 * A new object starts with isSelect false. When Java serialization reads an object back, the
	 * stored value is restored from the stream instead.
	 */
	private boolean isSelect;
	
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	/**
	 * The explicit 0 is the same as the default for a long. beginTime is separate from
	 * mall_duobao_quan_starttime, so setting one leaves the other unchanged.
	 */
	private long beginTime = 0;
	public long getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}
	/**
	 * The explicit false is the same as the default for a boolean field, so leaving it out would
	 * change nothing.
	 */
	private boolean isScratchCard = false;
	public boolean isScratchCard() {
		return isScratchCard;
	}
	public void setScratchCard(boolean isScratchCard) {
		this.isScratchCard = isScratchCard;
	}
}
