/*
 * Groups three serializable categories of new-message reminders, each made of a list of
 * PyqTopNewMsg entries and a separate total. The lists start as null and are stored by reference
 * through their setters.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;
import java.util.List;

/**
 * 最新消息提醒bean
 */
public class PyqTopNewMsgList implements Serializable {

	private static final long serialVersionUID = -8699474316169615566L;
	
	/**
	 * 
	 * 交流消息列表
	 */
	private List<PyqTopNewMsg> tx_list;
	/**
     * 交流消息总数
     */
    private int tx_allnewnum;
    
    /**
	 * 
	 * 话题消息列表
	 */
	private List<PyqTopNewMsg> tc_list;
	/**
     * 话题消息总数
     */
    private int tc_allnewnum;
    
    /**
	 * 
	 * 广告消息列表
	 */
	private List<PyqTopNewMsg> gg_list;
	/**
     * 广告消息总数
     */
    private int gg_allnewnum;
	
	
	
	
	public List<PyqTopNewMsg> getTx_list() {
		return tx_list;
	}
	public void setTx_list(List<PyqTopNewMsg> tx_list) {
		this.tx_list = tx_list;
	}
	/**
	 * The total is its own field and is never computed from tx_list, so a caller must keep it in
	 * step with the list's counts; the tc and gg totals work the same way.
	 */
	public int getTx_allnewnum() {
		return tx_allnewnum;
	}
	public void setTx_allnewnum(int tx_allnewnum) {
		this.tx_allnewnum = tx_allnewnum;
	}
	
	public List<PyqTopNewMsg> getTc_list() {
		return tc_list;
	}
	public void setTc_list(List<PyqTopNewMsg> tc_list) {
		this.tc_list = tc_list;
	}
	public int getTc_allnewnum() {
		return tc_allnewnum;
	}
	public void setTc_allnewnum(int tc_allnewnum) {
		this.tc_allnewnum = tc_allnewnum;
	}
	public int getGg_allnewnum() {
		return gg_allnewnum;
	}
	public void setGg_allnewnum(int gg_allnewnum) {
		this.gg_allnewnum = gg_allnewnum;
	}
	public List<PyqTopNewMsg> getGg_list() {
		return gg_list;
	}
	public void setGg_list(List<PyqTopNewMsg> gg_list) {
		this.gg_list = gg_list;
	}
    
    
    
    
    
    
    
}
