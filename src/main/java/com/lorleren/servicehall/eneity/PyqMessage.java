/*
 * Carries one message-center record as plain data: identifiers, sender and receiver details,
 * content and image strings, generic, Android and iOS URLs, read details and push details. Every
 * field is private and reached only through its own getter and setter, and no method reads or
 * changes any other field, so nothing here keeps related fields consistent. The class is
 * Serializable, so instances can go through Java object streams as long as the field types stay
 * serializable.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * Pyq消息
 */
public class PyqMessage implements Serializable{

	/**
	 * Java serialization compares this value with the one stored in the stream, so changing it
	 * makes previously written PyqMessage objects fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = -257141379870910646L;
	/**
	 * 消息id
	 */
	private int pyq_msgcenter_id;
	/**
	 * 创建时间
	 */
	private long pyq_msgcenter_createdate;
	/**
	 * 消息状态
	 */
	private String pyq_msgcenter_status;
	/**
	 * 扩展url
	 */
	private String pyq_msgcenter_url;
	/**
	 * 安卓扩展url
	 */
	private String pyq_msgcenter_androidurl;
	/**
	 * ios扩展url
	 */
	private String pyq_msgcenter_iosurl;
	
	/**
	 * 关联code
	 */
	private int pyq_msgcenter_relcode;
	/**
	 * 打开动作
	 */
	private String pyq_msgcenter_openaction;
	/**
	 * 阅读时间
	 */
	private long pyq_msgcenter_readtime;
	/**
	 * 阅读方式
	 */
	private String pyq_msgcenter_readway;
    /**
     * otype
     */
	private String pyq_msgcenter_otype;
	/**
	 * 头像
	 */
	private String pyq_msgcenter_headimage;
	/**
	 * 收件人姓名
	 */
	private String pyq_msgcenter_receusername;
	/**
	 * 发件人姓名
	 */
	private String pyq_msgcenter_sendusername;
	/**
	 * 发件人id
	 */
	private String pyq_msgcenter_senduserid;
	/**
	 * 收件人id
	 */
	private String pyq_msgcenter_receuserid;
	/**
	 * 发送人
	 */
	private String pyq_msgcenter_sender;
	/**
	 * 消息内容
	 */
	private String pyq_msgcenter_content;
	/**
	 * 照片
	 */
	private String pyq_msgcenter_photo;
	/**
	 * 推送日期
	 */
	private String pyq_msgcenter_pushdate;
	/**
	 * 推送状态
	 */
	private String pyq_msgcenter_pushstatus;
	
	/**
	 * 推送描述
	 */
	private String pyq_msgcenter_pushdesc;
	/**
	 * 推送数据
	 */
	private String pyq_msgcenter_pushdata;
	
	/**
	 * 话题内容
	 */
	private String pyq_msgcenter_topticcontent;


	/**
	 * The id is a primitive int, so a message whose id was never set reports 0 rather than null.
	 */
	public int getPyq_msgcenter_id() {
		return pyq_msgcenter_id;
	}
	public void setPyq_msgcenter_id(int pyq_msgcenter_id) {
		this.pyq_msgcenter_id = pyq_msgcenter_id;
	}
	
	/**
	 * The creation time is a long that stays 0 until set, and this class fixes no unit for it.
	 */
	public long getPyq_msgcenter_createdate() {
		return pyq_msgcenter_createdate;
	}
	public void setPyq_msgcenter_createdate(long pyq_msgcenter_createdate) {
		this.pyq_msgcenter_createdate = pyq_msgcenter_createdate;
	}
	public String getPyq_msgcenter_status() {
		return pyq_msgcenter_status;
	}
	/**
	 * The status is stored exactly as given, with no check against a set of allowed values, and
	 * null is accepted.
	 */
	public void setPyq_msgcenter_status(String pyq_msgcenter_status) {
		this.pyq_msgcenter_status = pyq_msgcenter_status;
	}
	public String getPyq_msgcenter_url() {
		return pyq_msgcenter_url;
	}
	public void setPyq_msgcenter_url(String pyq_msgcenter_url) {
		this.pyq_msgcenter_url = pyq_msgcenter_url;
	}
	/**
	 * The generic, Android and iOS URLs are three independent fields, so setting one leaves the
	 * other two unchanged and a caller must choose which one to read.
	 */
	public String getPyq_msgcenter_androidurl() {
		return pyq_msgcenter_androidurl;
	}
	public void setPyq_msgcenter_androidurl(String pyq_msgcenter_androidurl) {
		this.pyq_msgcenter_androidurl = pyq_msgcenter_androidurl;
	}
	public String getPyq_msgcenter_iosurl() {
		return pyq_msgcenter_iosurl;
	}
	public void setPyq_msgcenter_iosurl(String pyq_msgcenter_iosurl) {
		this.pyq_msgcenter_iosurl = pyq_msgcenter_iosurl;
	}
	/**
	 * The related code is an int defaulting to 0, so an unset value reads the same as a real 0.
	 */
	public int getPyq_msgcenter_relcode() {
		return pyq_msgcenter_relcode;
	}
	public void setPyq_msgcenter_relcode(int pyq_msgcenter_relcode) {
		this.pyq_msgcenter_relcode = pyq_msgcenter_relcode;
	}
	public String getPyq_msgcenter_openaction() {
		return pyq_msgcenter_openaction;
	}
	public void setPyq_msgcenter_openaction(String pyq_msgcenter_openaction) {
		this.pyq_msgcenter_openaction = pyq_msgcenter_openaction;
	}
	/**
	 * The read time is a long that stays 0 until set, while the read way beside it is a free
	 * String, so neither implies the other.
	 */
	public long getPyq_msgcenter_readtime() {
		return pyq_msgcenter_readtime;
	}
	public void setPyq_msgcenter_readtime(long pyq_msgcenter_readtime) {
		this.pyq_msgcenter_readtime = pyq_msgcenter_readtime;
	}
	public String getPyq_msgcenter_readway() {
		return pyq_msgcenter_readway;
	}
	public void setPyq_msgcenter_readway(String pyq_msgcenter_readway) {
		this.pyq_msgcenter_readway = pyq_msgcenter_readway;
	}
	public String getPyq_msgcenter_otype() {
		return pyq_msgcenter_otype;
	}
	public void setPyq_msgcenter_otype(String pyq_msgcenter_otype) {
		this.pyq_msgcenter_otype = pyq_msgcenter_otype;
	}
	public String getPyq_msgcenter_headimage() {
		return pyq_msgcenter_headimage;
	}
	public void setPyq_msgcenter_headimage(String pyq_msgcenter_headimage) {
		this.pyq_msgcenter_headimage = pyq_msgcenter_headimage;
	}
	/**
	 * The receiver's name is stored apart from the receiver's id, so updating one never refreshes
	 * the other.
	 */
	public String getPyq_msgcenter_receusername() {
		return pyq_msgcenter_receusername;
	}
	public void setPyq_msgcenter_receusername(String pyq_msgcenter_receusername) {
		this.pyq_msgcenter_receusername = pyq_msgcenter_receusername;
	}
	public String getPyq_msgcenter_sendusername() {
		return pyq_msgcenter_sendusername;
	}
	public void setPyq_msgcenter_sendusername(String pyq_msgcenter_sendusername) {
		this.pyq_msgcenter_sendusername = pyq_msgcenter_sendusername;
	}
	/**
	 * The sender field is independent of the sender name and sender id fields, so a caller filling
	 * all three must set each one.
	 */
	public String getPyq_msgcenter_sender() {
		return pyq_msgcenter_sender;
	}
	public void setPyq_msgcenter_sender(String pyq_msgcenter_sender) {
		this.pyq_msgcenter_sender = pyq_msgcenter_sender;
	}
	public String getPyq_msgcenter_content() {
		return pyq_msgcenter_content;
	}
	public void setPyq_msgcenter_content(String pyq_msgcenter_content) {
		this.pyq_msgcenter_content = pyq_msgcenter_content;
	}
	public String getPyq_msgcenter_photo() {
		return pyq_msgcenter_photo;
	}
	public void setPyq_msgcenter_photo(String pyq_msgcenter_photo) {
		this.pyq_msgcenter_photo = pyq_msgcenter_photo;
	}
	/**
	 * The push date is held as a String, unlike the long creation and read times, so comparing or
	 * sorting by it needs parsing done outside this class.
	 */
	public String getPyq_msgcenter_pushdate() {
		return pyq_msgcenter_pushdate;
	}
	public void setPyq_msgcenter_pushdate(String pyq_msgcenter_pushdate) {
		this.pyq_msgcenter_pushdate = pyq_msgcenter_pushdate;
	}
	public String getPyq_msgcenter_pushstatus() {
		return pyq_msgcenter_pushstatus;
	}
	public void setPyq_msgcenter_pushstatus(String pyq_msgcenter_pushstatus) {
		this.pyq_msgcenter_pushstatus = pyq_msgcenter_pushstatus;
	}
	public String getPyq_msgcenter_pushdesc() {
		return pyq_msgcenter_pushdesc;
	}
	public void setPyq_msgcenter_pushdesc(String pyq_msgcenter_pushdesc) {
		this.pyq_msgcenter_pushdesc = pyq_msgcenter_pushdesc;
	}
	/**
	 * The push data is kept as an opaque string and is not parsed or validated here.
	 */
	public String getPyq_msgcenter_pushdata() {
		return pyq_msgcenter_pushdata;
	}
	public void setPyq_msgcenter_pushdata(String pyq_msgcenter_pushdata) {
		this.pyq_msgcenter_pushdata = pyq_msgcenter_pushdata;
	}
	public String getPyq_msgcenter_topticcontent() {
		return pyq_msgcenter_topticcontent;
	}
	public void setPyq_msgcenter_topticcontent(String pyq_msgcenter_topticcontent) {
		this.pyq_msgcenter_topticcontent = pyq_msgcenter_topticcontent;
	}
	/**
	 * The sender and receiver ids are Strings, while the message id is an int, so matching them
	 * against numeric ids needs conversion.
	 */
	public String getPyq_msgcenter_receuserid() {
		return pyq_msgcenter_receuserid;
	}
	public void setPyq_msgcenter_receuserid(String pyq_msgcenter_receuserid) {
		this.pyq_msgcenter_receuserid = pyq_msgcenter_receuserid;
	}
	public String getPyq_msgcenter_senduserid() {
		return pyq_msgcenter_senduserid;
	}
	public void setPyq_msgcenter_senduserid(String pyq_msgcenter_senduserid) {
		this.pyq_msgcenter_senduserid = pyq_msgcenter_senduserid;
	}
	
	
	
}
