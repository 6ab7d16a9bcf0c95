/*
 * A serializable bean of seven Strings and one long behind plain get/set pairs with no validation.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 消息，ostaus 为 UNREADED 或 OPENED
 */
public class NewsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupid;
	private String otitle;
	private String ocontent;
	/**
	 * A plain String spelled ostaus, with accessors getOstaus/setOstaus, so bean tools see a
	 * property named ostaus; values other than the listed two are stored unchanged.
	 */
	private String ostaus;
	private String msgtype;
	/**
	 * url and activity are separate Strings, and nothing here picks between them.
	 */
	private String url;
	private String activity;
	/**
	 * A long that reads 0 until set; this class never formats or compares it.
	 */
	private long sendtime;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getOtitle() {
		return otitle;
	}

	public void setOtitle(String otitle) {
		this.otitle = otitle;
	}

	public String getOcontent() {
		return ocontent;
	}

	public void setOcontent(String ocontent) {
		this.ocontent = ocontent;
	}

	public String getOstaus() {
		return ostaus;
	}

	public void setOstaus(String ostaus) {
		this.ostaus = ostaus;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public long getSendtime() {
		return sendtime;
	}

	public void setSendtime(long sendtime) {
		this.sendtime = sendtime;
	}
}
