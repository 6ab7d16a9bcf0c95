/*
 * Keeps topic and exchange reminder totals alongside two Integer-to-Integer HashMaps, all
 * serializable. The maps start as null and are stored by reference, and the totals are never
 * derived from them.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 最新消息提醒bean 用map存储
 */
public class PyqTopNewMsgMap  implements Serializable{

	private static final long serialVersionUID = -8699474316169615566L;
   
    /**
     * 话题消息总数
     */
    private int tc_allnewnum;
    
	private HashMap<Integer, Integer> tc_list ;
    
	/**
     * 交流消息总数
     */
    private int tx_allnewnum;
    
	private HashMap<Integer, Integer> tx_list ;
	
	public int getTx_allnewnum() {
		return tx_allnewnum;
	}
	public void setTx_allnewnum(int tx_allnewnum) {
		this.tx_allnewnum = tx_allnewnum;
	}
	public int getTc_allnewnum() {
		return tc_allnewnum;
	}
	public void setTc_allnewnum(int tc_allnewnum) {
		this.tc_allnewnum = tc_allnewnum;
	}
	/**
	 * The getter returns the held map itself, so edits made through it change this object's state
	 * without a setter call.
	 */
	public HashMap<Integer, Integer> getTc_list() {
		return tc_list;
	}
	public void setTc_list(HashMap<Integer, Integer> tc_list) {
		this.tc_list = tc_list;
	}
	public HashMap<Integer, Integer> getTx_list() {
		return tx_list;
	}
	public void setTx_list(HashMap<Integer, Integer> tx_list) {
		this.tx_list = tx_list;
	}
    
    
}
