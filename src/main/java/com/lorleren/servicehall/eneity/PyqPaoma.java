/*
 * Holds one marquee entry as serializable plain data: an int id, a content string, a long creation
 * time and an int order number, each set and read only through its own accessor.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 跑马灯
 */
public class PyqPaoma  implements Serializable{

	private static final long serialVersionUID = -8699474316169615566L;
	/**
     * 跑马灯ID
     */
    private int pyq_pmd_id;
	/**
     * 跑马灯描述
     */
    private String pyq_pmd_content;
    /**
     * 跑马灯创建时间
     */
    private long pyq_pmd_createtime;
    /**
     * 排序号
     */
    private int pyq_pmd_orderno;
    
    
	public int getPyq_pmd_id() {
		return pyq_pmd_id;
	}
	public void setPyq_pmd_id(int pyq_pmd_id) {
		this.pyq_pmd_id = pyq_pmd_id;
	}
	
	public String getPyq_pmd_content() {
		return pyq_pmd_content;
	}
	public void setPyq_pmd_content(String pyq_pmd_content) {
		this.pyq_pmd_content = pyq_pmd_content;
	}
	public long getPyq_pmd_createtime() {
		return pyq_pmd_createtime;
	}
	public void setPyq_pmd_createtime(long pyq_pmd_createtime) {
		this.pyq_pmd_createtime = pyq_pmd_createtime;
	}
	/**
	 * The order number is only stored here, and no sorting happens in this class.
	 */
	public int getPyq_pmd_orderno() {
		return pyq_pmd_orderno;
	}
	public void setPyq_pmd_orderno(int pyq_pmd_orderno) {
		this.pyq_pmd_orderno = pyq_pmd_orderno;
	}
    
    
    
    
}
