/*
 * Holds one sign-in history entry as three strings: sign day, continue day and sign date. Each has
 * a getter and setter, and none is parsed or validated.
 */
package com.lorleren.servicehall.net.response;

public class DaySignHistoryResp {
	
	String signDay;
	String continueDay;
	String signDate;
	
	public String getSignDay() {
		return signDay;
	}
	public void setSignDay(String signDay) {
		this.signDay = signDay;
	}
	public String getContinueDay() {
		return continueDay;
	}
	public void setContinueDay(String continueDay) {
		this.continueDay = continueDay;
	}
	public String getSignDate() {
		return signDate;
	}
	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}
	
	
}
