/*
 * Carries one user's profile as a serializable bean: identity and display data, dates, a
 * three-level location, factory data, status text, two boolean flags and a group of
 * receive-prefixed contact strings. Every field moves only through its own getter and setter, and
 * nothing checks, derives or links values. For example, pyq_user_factoryid and
 * pyq_user_factoryname can disagree unless the code that fills them keeps them aligned.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class PyqUserInfo implements Serializable {

	/**
	 * Keeps older serialized forms loadable after edits, but a renamed or retyped field still
	 * loses its value on read, because fields are matched by name and type.
	 */
	private static final long serialVersionUID = -8699474316169615566L;
	private String pyq_user_username;
	/**
	 * The field and both accessors use the pyg spelling. The accessor names fix the bean property
	 * name and the field name fixes the serialized name, so renaming either changes how stored or
	 * mapped data reach this value.
	 */
	private String pyg_user_truename;
	private String pyq_user_headimage;
	private String pyq_user_sex;
	/**
	 * Both dates are raw longs with no unit or conversion here, and an unset one reads 0.
	 */
	private long pyq_user_createdate;
	private long pyq_user_borndate;
	private String pyq_user_provience;
	private String pyq_user_city;
	private String pyq_user_town;
	/**
	 * Defaults to 0 when unset, so within this class a 0 cannot be told apart from a missing
	 * factory id.
	 */
	private int pyq_user_factoryid;
	private String pyq_user_factoryname;
	private String pyq_user_gxqm;
	private String pyq_user_status;
	/**
	 * Both booleans start false. The accessors isPingbi and isCheckUserBaseInfo give the bean
	 * property names pingbi and checkUserBaseInfo.
	 */
	private boolean pingbi;
	private boolean checkUserBaseInfo;
	/**
	 * The numeric id sits alongside the username string, and no code here ties one to the other.
	 * An unset id reads 0.
	 */
	private int pyq_user_id;
	/**
	 * This is a separate string from pyq_user_factoryname, and no code here copies or compares the
	 * two.
	 */
	private String samefactoryname;
	/**
	 * The four receive-prefixed strings are set one by one and stay null until set. Nothing here
	 * requires them to be filled together.
	 */
	private String pyq_user_receiveuser;
	private String pyq_user_receivephone;
	private String pyq_user_receivediqu;
	private String pyq_user_receiveaddress;
	
	public String getPyq_user_username() {
		return pyq_user_username;
	}

	public void setPyq_user_username(String pyq_user_username) {
		this.pyq_user_username = pyq_user_username;
	}

	public long getPyq_user_createdate() {
		return pyq_user_createdate;
	}

	public void setPyq_user_createdate(long pyq_user_createdate) {
		this.pyq_user_createdate = pyq_user_createdate;
	}

	public String getPyq_user_headimage() {
		return pyq_user_headimage;
	}

	public void setPyq_user_headimage(String pyq_user_headimage) {
		this.pyq_user_headimage = pyq_user_headimage;
	}

	public String getPyg_user_truename() {
		return pyg_user_truename;
	}

	public void setPyg_user_truename(String pyg_user_truename) {
		this.pyg_user_truename = pyg_user_truename;
	}

	public String getPyq_user_sex() {
		return pyq_user_sex;
	}

	public void setPyq_user_sex(String pyq_user_sex) {
		this.pyq_user_sex = pyq_user_sex;
	}

	public long getPyq_user_borndate() {
		return pyq_user_borndate;
	}

	public void setPyq_user_borndate(long pyq_user_borndate) {
		this.pyq_user_borndate = pyq_user_borndate;
	}

	public String getPyq_user_provience() {
		return pyq_user_provience;
	}

	public void setPyq_user_provience(String pyq_user_provience) {
		this.pyq_user_provience = pyq_user_provience;
	}

	public String getPyq_user_city() {
		return pyq_user_city;
	}

	public void setPyq_user_city(String pyq_user_city) {
		this.pyq_user_city = pyq_user_city;
	}

	public String getPyq_user_town() {
		return pyq_user_town;
	}

	public void setPyq_user_town(String pyq_user_town) {
		this.pyq_user_town = pyq_user_town;
	}

	public int getPyq_user_factoryid() {
		return pyq_user_factoryid;
	}

	public void setPyq_user_factoryid(int pyq_user_factoryid) {
		this.pyq_user_factoryid = pyq_user_factoryid;
	}

	public String getPyq_user_factoryname() {
		return pyq_user_factoryname;
	}

	public void setPyq_user_factoryname(String pyq_user_factoryname) {
		this.pyq_user_factoryname = pyq_user_factoryname;
	}

	public String getPyq_user_gxqm() {
		return pyq_user_gxqm;
	}

	public void setPyq_user_gxqm(String pyq_user_gxqm) {
		this.pyq_user_gxqm = pyq_user_gxqm;
	}

	public String getPyq_user_status() {
		return pyq_user_status;
	}

	public void setPyq_user_status(String pyq_user_status) {
		this.pyq_user_status = pyq_user_status;
	}

	public boolean isCheckUserBaseInfo() {
		return checkUserBaseInfo;
	}

	public void setCheckUserBaseInfo(boolean checkUserBaseInfo) {
		this.checkUserBaseInfo = checkUserBaseInfo;
	}

	public int getPyq_user_id() {
		return pyq_user_id;
	}

	public void setPyq_user_id(int pyq_user_id) {
		this.pyq_user_id = pyq_user_id;
	}

	public boolean isPingbi() {
		return pingbi;
	}

	public void setPingbi(boolean pingbi) {
		this.pingbi = pingbi;
	}

	public String getSamefactoryname() {
		return samefactoryname;
	}

	public void setSamefactoryname(String samefactoryname) {
		this.samefactoryname = samefactoryname;
	}

	public String getPyq_user_receiveuser() {
		return pyq_user_receiveuser;
	}

	public void setPyq_user_receiveuser(String pyq_user_receiveuser) {
		this.pyq_user_receiveuser = pyq_user_receiveuser;
	}

	public String getPyq_user_receivephone() {
		return pyq_user_receivephone;
	}

	public void setPyq_user_receivephone(String pyq_user_receivephone) {
		this.pyq_user_receivephone = pyq_user_receivephone;
	}

	public String getPyq_user_receivediqu() {
		return pyq_user_receivediqu;
	}

	public void setPyq_user_receivediqu(String pyq_user_receivediqu) {
		this.pyq_user_receivediqu = pyq_user_receivediqu;
	}

	public String getPyq_user_receiveaddress() {
		return pyq_user_receiveaddress;
	}

	public void setPyq_user_receiveaddress(String pyq_user_receiveaddress) {
		this.pyq_user_receiveaddress = pyq_user_receiveaddress;
	}
}
