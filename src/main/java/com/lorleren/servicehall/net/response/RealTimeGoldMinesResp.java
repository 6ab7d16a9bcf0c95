/*
 * One gold mine as the realTimeGoldMines call reports it: a sort number, a mine code, and the
 * points and times left. Every field is a string, so sorting by sortNum as text puts "10" before
 * "2" unless it is parsed first.
 */
package com.lorleren.servicehall.net.response;

public class RealTimeGoldMinesResp {

	private String sortNum;
	private String mineCode;
	private String remainPoints;
	private String remainTimes;

	public String getSortNum() {
		return sortNum;
	}

	public void setSortNum(String sortNum) {
		this.sortNum = sortNum;
	}

	public String getMineCode() {
		return mineCode;
	}

	public void setMineCode(String mineCode) {
		this.mineCode = mineCode;
	}

	public String getRemainPoints() {
		return remainPoints;
	}

	public void setRemainPoints(String remainPoints) {
		this.remainPoints = remainPoints;
	}

	public String getRemainTimes() {
		return remainTimes;
	}

	public void setRemainTimes(String remainTimes) {
		this.remainTimes = remainTimes;
	}
}
