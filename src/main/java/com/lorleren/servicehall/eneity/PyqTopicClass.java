/*
 * Holds one topic-class record as a plain serializable bean. Each private field is read and
 * written only through its own getter and setter, with no validation, derived values or links
 * between fields. The two counters start at zero and the new-message flag starts false, so an
 * instance that is never filled reports no activity.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class PyqTopicClass implements Serializable {
	/**
	 * Java serialization matches fields by name and type. Keeping this number fixed lets older
	 * streams still load, but renaming or retyping a field still drops that field's value on read.
	 */
	private static final long serialVersionUID = -4924649615277648955L;
	private int pyq_topicclass_id;
	private String pyq_topicclass_name;
	private String pyq_topicclass_image;
	private String pyq_topicclass_type;
	private int pyq_topicclass_quanzi_id;
	/**
	 * Kept as a raw long with no unit or conversion here, and an unset value reads 0.
	 */
	private long pyq_topicclass_createdate;
	private String pyq_topicclass_status;
	/**
	 * The explicit zero equals the int default. Both counters are set independently, and nothing
	 * keeps them consistent with each other.
	 */
	private int pyq_topicclass_discussnum = 0;
	private int pyq_topicclass_msgnum = 0;
	private boolean hasNewMsg = false;

	public String getPyq_topicclass_name() {
		return pyq_topicclass_name;
	}

	public void setPyq_topicclass_name(String pyq_topicclass_name) {
		this.pyq_topicclass_name = pyq_topicclass_name;
	}

	public String getPyq_topicclass_image() {
		return pyq_topicclass_image;
	}

	public void setPyq_topicclass_image(String pyq_topicclass_image) {
		this.pyq_topicclass_image = pyq_topicclass_image;
	}

	public long getPyq_topicclass_createdate() {
		return pyq_topicclass_createdate;
	}

	public void setPyq_topicclass_createdate(long pyq_topicclass_createdate) {
		this.pyq_topicclass_createdate = pyq_topicclass_createdate;
	}

	public int getPyq_topicclass_quanzi_id() {
		return pyq_topicclass_quanzi_id;
	}

	public void setPyq_topicclass_quanzi_id(int pyq_topicclass_quanzi_id) {
		this.pyq_topicclass_quanzi_id = pyq_topicclass_quanzi_id;
	}

	public String getPyq_topicclass_status() {
		return pyq_topicclass_status;
	}

	public void setPyq_topicclass_status(String pyq_topicclass_status) {
		this.pyq_topicclass_status = pyq_topicclass_status;
	}

	public int getPyq_topicclass_discussnum() {
		return pyq_topicclass_discussnum;
	}

	public void setPyq_topicclass_discussnum(int pyq_topicclass_discussnum) {
		this.pyq_topicclass_discussnum = pyq_topicclass_discussnum;
	}

	public int getPyq_topicclass_msgnum() {
		return pyq_topicclass_msgnum;
	}

	public void setPyq_topicclass_msgnum(int pyq_topicclass_msgnum) {
		this.pyq_topicclass_msgnum = pyq_topicclass_msgnum;
	}

	public int getPyq_topicclass_id() {
		return pyq_topicclass_id;
	}

	public void setPyq_topicclass_id(int pyq_topicclass_id) {
		this.pyq_topicclass_id = pyq_topicclass_id;
	}

	/**
	 * The is-prefixed accessor pair makes the bean property name hasNewMsg.
	 */
	public boolean isHasNewMsg() {
		return hasNewMsg;
	}

	public void setHasNewMsg(boolean hasNewMsg) {
		this.hasNewMsg = hasNewMsg;
	}

	public String getPyq_topicclass_type() {
		return pyq_topicclass_type;
	}

	public void setPyq_topicclass_type(String pyq_topicclass_type) {
		this.pyq_topicclass_type = pyq_topicclass_type;
	}
}
