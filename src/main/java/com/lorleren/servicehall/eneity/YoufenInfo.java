/*
 * Holds one person's summary record as a serializable bean, mixing text fields with int counters.
 * Each value is set and read through plain accessors with no conversion.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class YoufenInfo implements Serializable {
	private static final long serialVersionUID = 4455921102803887693L;

	private String userName;
	private String truename;
	private int factoryid;
	private String oaddress;
	private String alipayaccount;
	private String gender;
	/**
	 * Salary and charge amounts are kept as strings, so any sum or comparison needs parsing by the
	 * caller. An unset one reads null, not zero.
	 */
	private String monthsalary;
	private String totalsalary;
	/**
	 * Both counters are ints that start at 0 and are set independently. Nothing here keeps
	 * monthcounter at or below totalcounter.
	 */
	private int monthcounter;
	private int totalcounter;
	private String monthcharge;
	private String totalcharge;
	/**
	 * Age is a stored int, not computed from joindate or any other field.
	 */
	private int age;
	/**
	 * This class stores the int code without interpreting its values, and an unset one reads 0.
	 */
	private int ostatus;
	/**
	 * Unlike the long dates in the other beans here, this is a string, so it is never parsed or
	 * checked.
	 */
	private String joindate;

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

	public String getOaddress() {
		return oaddress;
	}

	public void setOaddress(String oaddress) {
		this.oaddress = oaddress;
	}

	public String getAlipayaccount() {
		return alipayaccount;
	}

	public void setAlipayaccount(String alipayaccount) {
		this.alipayaccount = alipayaccount;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMonthsalary() {
		return monthsalary;
	}

	public void setMonthsalary(String monthsalary) {
		this.monthsalary = monthsalary;
	}

	public String getTotalsalary() {
		return totalsalary;
	}

	public void setTotalsalary(String totalsalary) {
		this.totalsalary = totalsalary;
	}

	public int getMonthcounter() {
		return monthcounter;
	}

	public void setMonthcounter(int monthcounter) {
		this.monthcounter = monthcounter;
	}

	public int getTotalcounter() {
		return totalcounter;
	}

	public void setTotalcounter(int totalcounter) {
		this.totalcounter = totalcounter;
	}

	public String getMonthcharge() {
		return monthcharge;
	}

	public void setMonthcharge(String monthcharge) {
		this.monthcharge = monthcharge;
	}

	public String getTotalcharge() {
		return totalcharge;
	}

	public void setTotalcharge(String totalcharge) {
		this.totalcharge = totalcharge;
	}

	public int getOstatus() {
		return ostatus;
	}

	public void setOstatus(int ostatus) {
		this.ostatus = ostatus;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getJoindate() {
		return joindate;
	}

	public void setJoindate(String joindate) {
		this.joindate = joindate;
	}

}
