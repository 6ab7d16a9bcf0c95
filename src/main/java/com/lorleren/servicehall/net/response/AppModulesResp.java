/*
 * Holds one app module entry as four strings: Chinese name, module name, big type and sort number.
 * It has plain accessors, and its toString prints all four fields.
 */
package com.lorleren.servicehall.net.response;

public class AppModulesResp {

	String moduleCnName;
	String moduleName;
	String bigType;
	/**
	 * sortNum is a String, so ordering by it directly compares text, and "10" sorts before "9".
	 */
	String sortNum;
	public String getModuleCnName() {
		return moduleCnName;
	}
	public void setModuleCnName(String moduleCnName) {
		this.moduleCnName = moduleCnName;
	}
	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	
	public String getBigType() {
		return bigType;
	}
	public void setBigType(String bigType) {
		this.bigType = bigType;
	}
	public String getSortNum() {
		return sortNum;
	}
	public void setSortNum(String sortNum) {
		this.sortNum = sortNum;
	}
	
	@Override
	public String toString() {
		return "AppModulesResp [moduleCnName=" + moduleCnName + ", moduleName=" + moduleName + ", bigType=" + bigType
				+ ", sortNum=" + sortNum + "]";
	}
	
	

}
