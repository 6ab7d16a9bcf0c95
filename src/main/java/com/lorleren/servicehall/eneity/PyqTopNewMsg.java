/*
 * Pairs a new-message count with a pyq_topicclass_id as serializable data, and both ints read 0
 * until set.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 各消息最新提醒bean
 */
public class PyqTopNewMsg  implements Serializable{

	private static final long serialVersionUID = -8699474316169615566L;
    /**
     * 最新消息数量
     */
    private int num;
    /**
     * 更新消息对应ID值
     */
    private int pyq_topicclass_id;
    
    
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getPyq_topicclass_id() {
		return pyq_topicclass_id;
	}
	public void setPyq_topicclass_id(int pyq_topicclass_id) {
		this.pyq_topicclass_id = pyq_topicclass_id;
	}
    
    
}
