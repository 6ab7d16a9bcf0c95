/*
 * Groups topic changes into lists as a serializable bean. Added and edited entries travel as full
 * PyqTopic objects, deleted ones only as Integer values, alongside a separate zdtglist and a
 * count.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;
import java.util.List;

public class ShuoDataBean implements Serializable{
	private static final long serialVersionUID = 1646602386178280908L;
	
	private List<PyqTopic> addlist;
	private List<PyqTopic> editlist;
	private List<Integer> deletelist;
	
	private List<PyqTopic> zdtglist;
	
	/**
	 * Set on its own and never computed from addlist, so it can differ from addlist.size(). An
	 * unset count reads 0, while unset lists read null.
	 */
	private int addlistnum;

	public List<PyqTopic> getAddlist() {
		return addlist;
	}

	public void setAddlist(List<PyqTopic> addlist) {
		this.addlist = addlist;
	}

	public List<PyqTopic> getEditlist() {
		return editlist;
	}

	public void setEditlist(List<PyqTopic> editlist) {
		this.editlist = editlist;
	}

	public List<Integer> getDeletelist() {
		return deletelist;
	}

	public void setDeletelist(List<Integer> deletelist) {
		this.deletelist = deletelist;
	}

	public int getAddlistnum() {
		return addlistnum;
	}

	public void setAddlistnum(int addlistnum) {
		this.addlistnum = addlistnum;
	}

	public List<PyqTopic> getZdtglist() {
		return zdtglist;
	}

	public void setZdtglist(List<PyqTopic> zdtglist) {
		this.zdtglist = zdtglist;
	}
	
}
