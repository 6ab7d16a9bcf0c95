/*
 * A serializable bean that xUtils DbUtils can map to a table, with oid as its key and oname and
 * sortLetters as ordinary columns named after their fields.
 */
package com.lorleren.servicehall.eneity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import java.io.Serializable;

/**
 * 厂区，缓存在本地数据库中，sortLetters 为名称拼音首字母
 */
public class FactoryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@NoAutoIncrement
	private String oid;
	private String oname;
	private String sortLetters;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getOname() {
		return oname;
	}

	public void setOname(String oname) {
		this.oname = oname;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
