/*
 * Holds one award entry with an int oid, name and type strings, int counts totalnum, arg, rounds
 * and remain, and long created and updated timestamps, all through plain accessors. Unlike the
 * other entities it does not implement Serializable, so it cannot be written with Java object
 * streams.
 */
package com.lorleren.servicehall.eneity;

public class FlopAdwardEntity {
	private int oid ; 
	private String oname ;
	private String otype ; 
	private int totalnum ;
	private int arg ;  //奖励倍数
	private int rounds ;//总共循环轮次
	/**
	 * remain is stored separately from totalnum; nothing here keeps remain between 0 and totalnum
	 * or lowers it.
	 */
	private int remain ;
	private long updated_date ;  //获奖时间戳
	private long created_date ;
	
	public int getOid() {
		return oid;
	}
	public long getUpdated_date() {
		return updated_date;
	}
	public void setUpdated_date(long updated_date) {
		this.updated_date = updated_date;
	}
	public String getOname() {
		return oname;
	}
	public void setOname(String oname) {
		this.oname = oname;
	}
	public void setOid(int oid) {
		this.oid = oid;
	}
	public int getRounds() {
		return rounds;
	}
	public void setRounds(int rounds) {
		this.rounds = rounds;
	}
	
	public int getTotalnum() {
		return totalnum;
	}
	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public int getArg() {
		return arg;
	}
	public void setArg(int arg) {
		this.arg = arg;
	}
	public String getOtype() {
		return otype;
	}
	public void setOtype(String otype) {
		this.otype = otype;
	}
	public int getRemain() {
		return remain;
	}
	public void setRemain(int remain) {
		this.remain = remain;
	}
	public long getCreated_date() {
		return created_date;
	}
	public void setCreated_date(long created_date) {
		this.created_date = created_date;
	}
}
