/*
 * Stores sign-in data: signDays as one string, plus int counts continueDays and totalPoints that
 * read zero until set. Nothing here checks that the counts agree with signDays.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class DaySignData implements Serializable {

	private static final long serialVersionUID = -1753802479765309482L;
	private String signDays;
	private int continueDays;
	private int totalPoints;

	public String getSignDays() {
		return signDays;
	}

	public void setSignDays(String signDays) {
		this.signDays = signDays;
	}

	public int getContinueDays() {
		return continueDays;
	}

	public void setContinueDays(int continueDays) {
		this.continueDays = continueDays;
	}

	public int getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}

}
