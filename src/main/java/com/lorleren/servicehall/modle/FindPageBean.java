/*
 * Serializable data holder for one entry: a module name, an int stateMent, an androidUrl and a
 * type, plus two lists of the same class (findpage and list), so entries can nest into a tree.
 * Each accessor reads or writes its field directly.
 */
package com.lorleren.servicehall.modle;

import java.io.Serializable;
import java.util.List;

public class FindPageBean implements Serializable{
	/**
	 * A fixed id keeps serialized instances readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -7154574633244015248L;
	
	private List<FindPageBean> findpage;
	private List<FindPageBean> list;
	    private String moduleName;
	    private int stateMent;
	    private String androidUrl;
	    private String type;
		public List<FindPageBean> getFindpage() {
			return findpage;
		}
		public void setFindpage(List<FindPageBean> findpage) {
			this.findpage = findpage;
		}
		public List<FindPageBean> getList() {
			return list;
		}
		public void setList(List<FindPageBean> list) {
			this.list = list;
		}
		public String getModuleName() {
			return moduleName;
		}
		public void setModuleName(String moduleName) {
			this.moduleName = moduleName;
		}
		public int getStateMent() {
			return stateMent;
		}
		public void setStateMent(int stateMent) {
			this.stateMent = stateMent;
		}
		public String getAndroidUrl() {
			return androidUrl;
		}
		public void setAndroidUrl(String androidUrl) {
			this.androidUrl = androidUrl;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
	    
	    
}
