/*
 * Holds the result of a day sign-in as six private strings with plain accessors. Three of the
 * strings are point amounts and three are day or count values. Unlike AppModulesResp and
 * PkgInfoResp, it has no toString.
 */
package com.lorleren.servicehall.net.response;

public class DaySignResp {

	private String signDay;
	/**
	 * The three GainPoints fields are separate strings; nothing here adds them, so a total needs
	 * each one parsed first.
	 */
	private String signGainPoints;
	private String continueGainPoints;
	private String reachTimeGainPoints;
	private String continueSignDay;
	private String reachTimes;

	public String getSignDay() {
		return signDay;
	}

	public void setSignDay(String signDay) {
		this.signDay = signDay;
	}

	public String getSignGainPoints() {
		return signGainPoints;
	}

	public void setSignGainPoints(String signGainPoints) {
		this.signGainPoints = signGainPoints;
	}

	public String getContinueGainPoints() {
		return continueGainPoints;
	}

	public void setContinueGainPoints(String continueGainPoints) {
		this.continueGainPoints = continueGainPoints;
	}

	public String getReachTimeGainPoints() {
		return reachTimeGainPoints;
	}

	public void setReachTimeGainPoints(String reachTimeGainPoints) {
		this.reachTimeGainPoints = reachTimeGainPoints;
	}

	public String getContinueSignDay() {
		return continueSignDay;
	}

	public void setContinueSignDay(String continueSignDay) {
		this.continueSignDay = continueSignDay;
	}

	public String getReachTimes() {
		return reachTimes;
	}

	public void setReachTimes(String reachTimes) {
		this.reachTimes = reachTimes;
	}

}
