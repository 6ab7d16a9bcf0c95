/*
 * Carries one money transaction record: string identifiers, payer and payee names, a double
 * amount, dates kept as strings, and several string status and type codes. Every accessor reads or
 * writes one field with no validation. So the status and type values listed beside the fields are
 * not enforced here.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class ChargeRecord implements Serializable {

	/** 单笔充值记录信息
	 */
	private static final long serialVersionUID = 4455921102803887693L;

	private String flowid;		       //交易编号（本地流水号）
	private String ordercode;            //交易订单号
	
	private String totruename ; 		 //收款方名称
	/**
	 * The amount is a binary double, so adding 0.1 and 0.2 gives 0.30000000000000004; round it
	 * before showing or comparing it.
	 */
	private double amount;				//交易金额
	private String username;			 //付款方	
	private String tousername;			//收款方
	
	/**
	 * Dates are kept as unparsed strings, so sorting or comparing them depends on the text format
	 * they were filled with.
	 */
	private String createdate; 			//创建交易单据时间
	/**
	 * ostatus and recordstatus are two separate fields; setting one never changes the other.
	 */
	private String ostatus;				//状态：提交(INSERT)、成功（SUCCESS）、失败(FAIL)、回撤(REBACK)
	private String otype;      			//　类型：充值（RECHARGE）、VIP（VIP）
	
	
	private String modifydate;			//交易时间
	private String transtype;			//交易类型   推广、消费、提现、抵用券、转帐、代理商、银商、现金收益、体现
	private String odesc;				//交易描述
	private String usercomment;			//用户评论
	private String recordstatus;		//交易状态：成功\失败\回滚
	/**
	 * Holds another record's flowid as a plain string; nothing here checks that the linked record
	 * exists.
	 */
	private String assflowid;			//关联的交易流水号
	
	public String getFlowid() {
		return flowid;
	}
	public void setFlowid(String flowid) {
		this.flowid = flowid;
	}
	public String getOrdercode() {
		return ordercode;
	}
	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getTousername() {
		return tousername;
	}
	public void setTousername(String tousername) {
		this.tousername = tousername;
	}
	public String getTotruename() {
		return totruename;
	}
	public void setTotruename(String totruename) {
		this.totruename = totruename;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getOstatus() {
		return ostatus;
	}
	public void setOstatus(String ostatus) {
		this.ostatus = ostatus;
	}
	public String getOtype() {
		return otype;
	}
	public void setOtype(String otype) {
		this.otype = otype;
	}
	public String getModifydate() {
		return modifydate;
	}
	public void setModifydate(String modifydate) {
		this.modifydate = modifydate;
	}
	public String getTranstype() {
		return transtype;
	}
	public void setTranstype(String transtype) {
		this.transtype = transtype;
	}
	public String getOdesc() {
		return odesc;
	}
	public void setOdesc(String odesc) {
		this.odesc = odesc;
	}
	public String getUsercomment() {
		return usercomment;
	}
	public void setUsercomment(String usercomment) {
		this.usercomment = usercomment;
	}
	public String getRecordstatus() {
		return recordstatus;
	}
	public void setRecordstatus(String recordstatus) {
		this.recordstatus = recordstatus;
	}
	public String getAssflowid() {
		return assflowid;
	}
	public void setAssflowid(String assflowid) {
		this.assflowid = assflowid;
	}
}
