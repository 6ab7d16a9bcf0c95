/*
 * Holds factory contact data: ids, names, a mobile number and an address. It is marked for the
 * xUtils database layer, and every field except id has plain accessors.
 */
package com.lorleren.servicehall.eneity;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 工厂福分进入对应的工厂信息
 * 
 * 
 */
public class FactoryYoufenInfo implements Serializable {

	private static final long serialVersionUID = 4455921102803887693L;
	@Id
	private  int id;
	private  int factoryid;
	private  String factoryname;
	private  String mobile;
	private  String truename;
	private  String userName;
	private String oaddress;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public int getFactoryid() {
		return factoryid;
	}

	public void setFactoryid(int factoryid) {
		this.factoryid = factoryid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFactoryname() {
		return factoryname;
	}

	public void setFactoryname(String factoryname) {
		this.factoryname = factoryname;
	}

	public String getOaddress() {
		return oaddress;
	}

	public void setOaddress(String oaddress) {
		this.oaddress = oaddress;
	}
}
