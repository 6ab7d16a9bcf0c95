package com.lorleren.servicehall.modle;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One answer of the server: result 1 is success, any other value a failure the message explains.
 * data, rows and extraData hold JSON text that the screens parse into their own classes; records
 * is a total count, jsessionid the session the answer opened.
 * The isList / isToastMsg / isReload flags are not part of the answer: BaseHttpCallbackNew sets
 * them from the request, and the screens' handlers read them to decide how a failure is shown;
 * they are never read from the answer.
 */
public class SimpleJsonData implements Serializable {

	private static final long serialVersionUID = 3580294641757306731L;

	private int result;
	private String message;
	private String data;
	private String rows;
	private String extraData;
	private int records;
	private String jsessionid;

	private boolean list;
	private boolean toastMsg;
	private boolean reload;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getRows() {
		return rows;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public int getRecords() {
		return records;
	}

	public void setRecords(int records) {
		this.records = records;
	}

	public String getJsessionid() {
		return jsessionid;
	}

	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}

	/** A list request: its failure message shows at the top, and no reload picture. */
	public boolean isList() {
		return list;
	}

	@JSONField(deserialize = false)
	public void setList(boolean list) {
		this.list = list;
	}

	/** The failure message is shown as a toast. */
	public boolean isToastMsg() {
		return toastMsg;
	}

	@JSONField(deserialize = false)
	public void setToastMsg(boolean toastMsg) {
		this.toastMsg = toastMsg;
	}

	/** A failure shows the reload picture, which calls the screen's reloadData. */
	public boolean isReload() {
		return reload;
	}

	@JSONField(deserialize = false)
	public void setReload(boolean reload) {
		this.reload = reload;
	}

	@Override
	public String toString() {
		return "SimpleJsonData{result=" + result + ", message=" + message + ", data=" + data
				+ ", rows=" + rows + ", extraData=" + extraData + ", records=" + records + "}";
	}
}
